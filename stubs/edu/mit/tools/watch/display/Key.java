/*
 * Replacement for edu.mit.tools.watch.display.Key of the WATCH timeline tool: the key beside the
 * timeline, the label and colour of each row.
 */
package edu.mit.tools.watch.display;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

public class Key extends JComponent {

    private DataLabels m_labels;
    private int m_rowHeight;

    Key(DataLabels labels, int rowHeight) {
        m_labels = labels;
        m_rowHeight = rowHeight;
        setOpaque(true);
        setPreferredSize(new Dimension(70, labels.getRowCount() * rowHeight));
    }

    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        for (int row = 0; row < m_labels.getRowCount(); row++) {
            int y = row * m_rowHeight;
            g.setColor(m_labels.getColor(row));
            g.fillRect(4, y + m_rowHeight / 2 - 5, 10, 10);
            g.setColor(Color.black);
            g.drawString(m_labels.getLabel(row), 18, y + m_rowHeight / 2 + 5);
        }
    }
}
