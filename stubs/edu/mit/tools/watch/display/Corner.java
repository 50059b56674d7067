/*
 * Replacement for edu.mit.tools.watch.display.Corner of the WATCH timeline tool: fills a corner
 * of the timeline's scroll pane in the axis colour.
 */
package edu.mit.tools.watch.display;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

public class Corner extends JComponent {

    protected void paintComponent(Graphics g) {
        g.setColor(new Color(235, 235, 235));
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
