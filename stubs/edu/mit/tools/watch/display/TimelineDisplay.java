/*
 * Replacement for edu.mit.tools.watch.display.TimelineDisplay of the WATCH timeline tool: lays
 * out timeline elements as shapes, one row per event type (DataLabels), x in time; breaks are
 * grey bands over all rows. It makes the key (row header) and axis (column header) to match.
 */
package edu.mit.tools.watch.display;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import edu.mit.tools.watch.timeline.BreakTimelineDataElement;
import edu.mit.tools.watch.timeline.TimelineDataElement;

public class TimelineDisplay {

    static final int ROW_HEIGHT = 40;
    /** Pixels per timeline unit (a unit is about 1/30 s). */
    static final int SCALE = 2;

    private List m_elements = new ArrayList();
    private Key m_key;
    private Axis m_axis;
    private Dimension m_size = new Dimension(100, ROW_HEIGHT);

    public void loadTimelineData(Iterator data, DataLabels labels) {
        List breaks = new ArrayList();
        List events = new ArrayList();
        int end = 0;
        int height = labels.getRowCount() * ROW_HEIGHT;
        while (data.hasNext()) {
            TimelineDataElement tde = (TimelineDataElement) data.next();
            int x = tde.getStartTime() * SCALE;
            int w = Math.max((tde.getEndTime() - tde.getStartTime()) * SCALE, 2);
            end = Math.max(end, tde.getEndTime());
            if (tde instanceof BreakTimelineDataElement) {
                breaks.add(new TimelineDisplayElement(new Rectangle(x, 0, w, height), Color.lightGray,
                        tde.toString()));
            } else if (labels.getRow(tde.getType()) >= 0) {
                int row = labels.getRow(tde.getType());
                events.add(new TimelineDisplayElement(new Rectangle(x, row * ROW_HEIGHT + 8, w, ROW_HEIGHT - 16),
                        labels.getColor(row), tde.toString()));
            }
        }
        // breaks first, so they are drawn under the events and found after them
        m_elements.addAll(events);
        m_elements.addAll(0, breaks);
        m_size = new Dimension(Math.max(end * SCALE + 60, 100), height);
        m_key = new Key(labels, ROW_HEIGHT);
        m_axis = new Axis(SCALE);
    }

    public Key getKey() {
        return m_key;
    }

    public Axis getAxis() {
        return m_axis;
    }

    public Dimension getTimelineSize() {
        return m_size;
    }

    /** The elements, breaks first. */
    public Iterator getDisplayElements() {
        return m_elements.iterator();
    }
}
