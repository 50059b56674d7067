/*
 * Replacement for edu.mit.tools.watch.timeline.TimelineDataElement of the WATCH timeline tool:
 * one event of the timeline (type "sketch" or "speech"), from its start to its end time in
 * timeline units, with its text.
 */
package edu.mit.tools.watch.timeline;

public class TimelineDataElement {

    private String m_type;
    private int m_startTime;
    private int m_endTime;
    private String m_text;

    public TimelineDataElement(String type, int startTime, int endTime, String text) {
        m_type = type;
        m_startTime = startTime;
        m_endTime = endTime;
        m_text = text;
    }

    public int getStartTime() {
        return m_startTime;
    }

    public int getEndTime() {
        return m_endTime;
    }

    public String getType() {
        return m_type;
    }

    public String getText() {
        return m_text;
    }

    public String toString() {
        return m_type + " " + m_startTime + "-" + m_endTime + ": " + m_text;
    }
}
