/*
 * Replacement for edu.mit.tools.watch.timeline.TimelineDataElementComparator of the WATCH
 * timeline tool: orders timeline elements by start time, then end time, type and text.
 */
package edu.mit.tools.watch.timeline;

import java.util.Comparator;

public class TimelineDataElementComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        TimelineDataElement a = (TimelineDataElement) o1;
        TimelineDataElement b = (TimelineDataElement) o2;
        if (a.getStartTime() != b.getStartTime()) {
            return a.getStartTime() < b.getStartTime() ? -1 : 1;
        }
        if (a.getEndTime() != b.getEndTime()) {
            return a.getEndTime() < b.getEndTime() ? -1 : 1;
        }
        int c = a.getType().compareTo(b.getType());
        return c != 0 ? c : String.valueOf(a.getText()).compareTo(String.valueOf(b.getText()));
    }
}
