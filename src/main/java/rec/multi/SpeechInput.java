package rec.multi;

/**
 * A general interface for a source of speech input that can be aborted.
 */
public interface SpeechInput {
  /**
   * Stops the source from taking more speech. What actually stops depends on the implementation.
   */
  public void abort();
}
