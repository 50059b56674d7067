/*
 * Holds a piece of speech text with its start and end times, set once in the constructor and only
 * read afterwards.
 */
package rec.speech;

public class TimedResult {

    private long m_startTime;
    private long m_endTime;
    private String m_speech;

    public TimedResult(long startTime, long endTime, String speech){
        m_startTime = startTime;
        m_endTime = endTime;
        m_speech = speech;
    }

    public String getSpeech(){
        return m_speech;
    }

    public long getStartTime(){
        return m_startTime;
    }

    public long getEndTime() {
        return m_endTime;
    }
    

}
