/*
 * Replacement for edu.mit.tools.watch.display.Axis of the WATCH timeline tool: the time ruler
 * above the timeline, a tick and label in seconds every getIncrement() pixels.
 */
package edu.mit.tools.watch.display;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

public class Axis extends JComponent {

    static final int HEIGHT = 24;
    /** Timeline units in a second. */
    static final int UNITS_PER_SECOND = 30;

    private int m_scale;

    Axis(int scale) {
        m_scale = scale;
        setPreferredWidth(100);
    }

    public void setPreferredWidth(int width) {
        setPreferredSize(new Dimension(width, HEIGHT));
    }

    /** Pixels between ticks: one second. */
    public int getIncrement() {
        return UNITS_PER_SECOND * m_scale;
    }

    protected void paintComponent(Graphics g) {
        Rectangle clip = g.getClipBounds();
        g.setColor(new Color(235, 235, 235));
        g.fillRect(clip.x, clip.y, clip.width, clip.height);
        g.setColor(Color.black);
        int inc = getIncrement();
        for (int x = (clip.x / inc) * inc; x < clip.x + clip.width; x += inc) {
            g.drawLine(x, HEIGHT - 8, x, HEIGHT - 1);
            g.drawString((x / inc) + "s", x + 2, HEIGHT - 10);
        }
    }
}
