/*
 * Replacement for edu.mit.tools.watch.timeline.BreakTimelineDataElement of the WATCH timeline
 * tool: a break, the quiet stretch that separates two groups of events.
 */
package edu.mit.tools.watch.timeline;

public class BreakTimelineDataElement extends TimelineDataElement {

    public BreakTimelineDataElement(int startTime, int endTime) {
        super("break", startTime, endTime, "break");
    }
}
