/*
 * Replacement for edu.mit.tools.watch.display.GroupList of the WATCH timeline tool: one named
 * group of timeline elements, kept in time order; it shows as its name.
 */
package edu.mit.tools.watch.display;

import java.util.TreeSet;

import edu.mit.tools.watch.timeline.TimelineDataElementComparator;

public class GroupList extends TreeSet {

    private String m_name;

    public GroupList(String name) {
        super(new TimelineDataElementComparator());
        m_name = name;
    }

    public String toString() {
        return m_name;
    }
}
