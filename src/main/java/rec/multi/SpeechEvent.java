/*
 * Holds one utterance's text with its start and end times; the values are set only by the
 * constructor and read back through getters, with no setters.
 */
package rec.multi;

/**
 * Simple container class to store information about speech
 * events.
 */
public class SpeechEvent  {

  private int m_startTime;
  private int m_endTime;
  private String m_speech;

  public SpeechEvent(int startTime, int endTime, String speech) {
    m_startTime = startTime;
    m_endTime = endTime;
    m_speech = speech;
  }

  public String getSpeech() {
    return m_speech;
  }

  public int getStartTime() {
    return m_startTime;
  }

  public int getEndTime() {
    return m_endTime;
  }

}
