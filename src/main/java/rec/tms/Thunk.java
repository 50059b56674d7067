package rec.tms;

/**
 * Represents a «thunk» or function (delayed-evaluation) closure.
 */
public interface Thunk 
{

  /**
   * Runs the closure.
   */
  void run(Object obj);

}
