package rec.annotate;

public interface Interval
{
  /**
   * IntervalComparator orders by start time, then by end time.
   */
  public long getStartTime();
  public long getEndTime();
}
