/*
 * Replacement for edu.mit.tools.watch.timeline.TimelineData of the WATCH timeline tool: turns
 * the facts of the extraction rules into timeline elements. Facts (sketch ...) and (speech ...)
 * become events, (break ...) facts breaks; other facts are the rules' own working facts.
 */
package edu.mit.tools.watch.timeline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jess.Fact;
import jess.JessException;

public class TimelineData {

    private List m_elements = new ArrayList();

    public TimelineData(Iterator jessFacts) {
        while (jessFacts.hasNext()) {
            Fact f = (Fact) jessFacts.next();
            try {
                String name = f.getName();
                if (name.equals("break")) {
                    m_elements.add(new BreakTimelineDataElement(f.getSlotValue("startTime").intValue(null),
                            f.getSlotValue("endTime").intValue(null)));
                } else if (name.equals("sketch") || name.equals("speech")) {
                    String text = f.getSlotValue("text").stringValue(null);
                    if (name.equals("sketch")) {
                        text = f.getSlotValue("objType").stringValue(null) + " " + text;
                    }
                    m_elements.add(new TimelineDataElement(name, f.getSlotValue("startTime").intValue(null),
                            f.getSlotValue("endTime").intValue(null), text));
                }
            } catch (JessException e) {
                throw new IllegalArgumentException("Not a timeline fact: " + f + " (" + e.getMessage() + ")");
            }
        }
        Collections.sort(m_elements, new TimelineDataElementComparator());
    }

    /** A new iterator over the elements, in time order. */
    public Iterator getTimelineData() {
        return m_elements.iterator();
    }
}
