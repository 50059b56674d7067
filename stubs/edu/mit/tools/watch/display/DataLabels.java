/*
 * Replacement for edu.mit.tools.watch.display.DataLabels of the WATCH timeline tool: the rows of
 * the timeline display, one per event type, with their labels and colours.
 */
package edu.mit.tools.watch.display;

import java.awt.Color;

public class DataLabels {

    private String[] m_types = { "sketch", "speech" };
    private String[] m_labels = { "Sketch", "Speech" };
    private Color[] m_colors = { new Color(90, 140, 220), new Color(230, 150, 60) };

    public int getRowCount() {
        return m_types.length;
    }

    /** The row of the type, or -1 when it has none. */
    public int getRow(String type) {
        for (int i = 0; i < m_types.length; i++) {
            if (m_types[i].equalsIgnoreCase(type)) {
                return i;
            }
        }
        return -1;
    }

    public String getLabel(int row) {
        return m_labels[row];
    }

    public Color getColor(int row) {
        return m_colors[row];
    }
}
