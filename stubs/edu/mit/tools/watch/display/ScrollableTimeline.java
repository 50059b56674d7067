/*
 * Replacement for edu.mit.tools.watch.display.ScrollableTimeline of the WATCH timeline tool: the
 * component that draws a TimelineDisplay's elements, scrolling by at most the given unit
 * increment in pixels.
 */
package edu.mit.tools.watch.display;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class ScrollableTimeline extends JComponent implements Scrollable {

    private int m_maxUnitIncrement;
    private TimelineDisplay m_display;

    public ScrollableTimeline(int maxUnitIncrement, TimelineDisplay display) {
        m_maxUnitIncrement = maxUnitIncrement;
        m_display = display;
        setOpaque(true);
        setPreferredSize(display.getTimelineSize());
    }

    public void setMaxUnitIncrement(int pixels) {
        m_maxUnitIncrement = pixels;
    }

    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(getBackground());
        g2.fill(g.getClipBounds());
        for (Iterator i = m_display.getDisplayElements(); i.hasNext();) {
            TimelineDisplayElement e = (TimelineDisplayElement) i.next();
            g2.setColor(e.getColor());
            g2.fill(e.getDisplayObject());
            g2.setColor(Color.black);
            g2.draw(e.getDisplayObject());
        }
    }

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
        return m_maxUnitIncrement;
    }

    public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
        return (orientation == SwingConstants.HORIZONTAL ? visible.width : visible.height) - m_maxUnitIncrement;
    }

    public boolean getScrollableTracksViewportWidth() {
        return false;
    }

    public boolean getScrollableTracksViewportHeight() {
        return false;
    }
}
