/*
 * Puts a TimelineDisplay in a scroll pane with its axis as column header and its key as row
 * header. Left-clicking a display element shows that element's text in a read-only, word-wrapped
 * area below. The view-corner and size accessors let callers save and restore the scroll position
 * and the scroller size.
 */
package rec.multi;

import edu.mit.tools.watch.display.Axis;
import edu.mit.tools.watch.display.Corner;
import edu.mit.tools.watch.display.Key;
import edu.mit.tools.watch.display.ScrollableTimeline;
import edu.mit.tools.watch.display.TimelineDisplay;
import edu.mit.tools.watch.display.TimelineDisplayElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

public class DynamicDrawTimeline extends JPanel {

	private TimelineDisplay m_timelineDisplay;
	private JScrollPane m_scroller;
	private JTextArea m_elementDescription;
	private boolean m_enabled = true;


	public DynamicDrawTimeline(TimelineDisplay td) {
	    super();
	    setOpaque(true);

	    m_timelineDisplay = td;
	    ScrollableTimeline st = new ScrollableTimeline(5, td);
		st.setBackground(Color.white);

		st.addMouseListener(new MouseClickListener());

		Key key = td.getKey();
		key.setBackground(Color.white);

		Axis axis = td.getAxis();
		// The axis gets the timeline's width so the column header, which scrolls sideways with the
		// view, spans the same extent as the timeline.
		axis.setPreferredWidth((int)td.getTimelineSize().getWidth());
		st.setMaxUnitIncrement(axis.getIncrement());

		m_elementDescription = new JTextArea(10, 15);
		m_elementDescription.setEditable(false);
		m_elementDescription.setLineWrap(true);
		m_elementDescription.setWrapStyleWord(true);

	    m_scroller = new JScrollPane(st);

		m_scroller.setPreferredSize(new Dimension(350, 350));
		m_scroller.setViewportBorder(BorderFactory.createLineBorder(Color.black));

		m_scroller.setColumnHeaderView(axis);
		m_scroller.setRowHeaderView(key);
		m_scroller.setCorner(JScrollPane.UPPER_RIGHT_CORNER,new Corner());
		m_scroller.setBackground(Color.white);

		setLayout(new BorderLayout());
	    add(m_scroller,BorderLayout.CENTER);
	    add(m_elementDescription,BorderLayout.SOUTH);

	}

	public Point getViewCorner() {
		return m_scroller.getViewport().getViewPosition();
	}

	public void setViewCorner(Point oldView) {
		m_scroller.getViewport().setViewPosition(oldView);
	}

	/**
	 * Overrides the panel's getSize, so callers asking this panel for its size get the scroller's
	 * size; setSize below only sets the scroller's preferred size, which applies at the next
	 * layout.
	 */
	public Dimension getSize() {
		return m_scroller.getSize();
	}

	public void setSize(Dimension oldSize) {
		m_scroller.setPreferredSize(oldSize);
	}

	class MouseClickListener extends MouseInputAdapter {


		public MouseClickListener() {
		}

		public void mouseReleased(MouseEvent e) {
			if (SwingUtilities.isLeftMouseButton(e)) {
				int x = e.getX();
				int y = e.getY();
				Iterator i = m_timelineDisplay.getDisplayElements();
				boolean found = false;
				TimelineDisplayElement tde = null;
				// Exact hit test first: elements are tried in the display's order and the first
				// whose shape contains the point wins.
				while(i.hasNext() && !found) {
					tde = (TimelineDisplayElement)(i.next());
					found = tde.getDisplayObject().contains(x,y);
				}
				//expand the search area if object in bound not clicked on
				if (!found) {
					// With no exact hit, the search widens sideways one pixel at a time up to
					// four, trying x+d then x-d on each element; a click at x 100 tests 101 and
					// 99, then 102 and 98, up to 104 and 96.
					for(int x_diff = 1; x_diff < 5 && !found; x_diff ++) {
						i = m_timelineDisplay.getDisplayElements();
						while(i.hasNext() && !found) {
							tde = (TimelineDisplayElement)(i.next());
							found = tde.getDisplayObject().contains(x+x_diff,y);
							if (!found) {
								found = tde.getDisplayObject().contains(x-x_diff,y);
							}
						}
					}
				}
				// After a failed search tde holds the last element tried, so found, not tde,
				// decides what to show.
				if (found) {
					m_elementDescription.setText(tde.getText());
				} else {
					m_elementDescription.setText("");
				}
			}
		}
	}


}
