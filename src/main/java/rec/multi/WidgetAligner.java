/*
 * Lines up a list of simulator bodies along one screen axis. The constructor measures the list
 * once. It records the outer extent of all bounding boxes, the summed widths and heights, and the
 * average center. The other methods read only those stored figures, so a widget moved afterwards
 * is not reflected until a new aligner is built. An axis and gap are chosen from the extent, a new
 * center is computed for each widget, and alignWidgets moves the widgets there.
 */
package rec.multi;

import edu.mit.tools.watch.Logging;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import org.apache.log4j.Logger;

import rec.geo.GOval;
import rec.geo.GPoint;
import rec.geo.GShape;
import rec.simulate.widgets.WSimBody;

public class WidgetAligner {

	private static final Logger LOG = Logging.SPEECH;
	
	/**
	 * The caller's list itself is kept; its order fixes the order of the returned centers, and
	 * every element is cast to WSimBody.
	 */
	private ArrayList m_listOfWidgets;

	// these are in x and y of screen coordinates.
	private double m_maxX, m_minX, m_maxY, m_minY;
	private double m_averageCenterX, m_averageCenterY;
	private double m_totalHeight, m_totalWidth;

	public static final int UNKNOWN_ALIGNMENT = 0;
	public static final int HORIZONTAL_ALIGNMENT = 1;
	public static final int VERTICAL_ALIGNMENT = 2;


	public WidgetAligner( ArrayList setOfWidgets ) {
		m_listOfWidgets = setOfWidgets;

		calculate( m_listOfWidgets );
	}

	private void calculate( ArrayList widgets ) {
		Iterator widgetIterator = widgets.iterator();
		double numWidgets = widgets.size();
		
		// set max to very small number to start
		m_maxX = -Double.MAX_VALUE;
		m_minX = Double.MAX_VALUE;
		m_maxY = -Double.MAX_VALUE;
		m_minY = Double.MAX_VALUE;
		
		m_averageCenterX = 0.0;
		m_averageCenterY = 0.0;
		
		m_totalWidth = 0.0;
		m_totalHeight = 0.0;

		while ( widgetIterator.hasNext() ) {
			WSimBody wsb = (WSimBody) widgetIterator.next();

			// x2 and y2 are the box's right and bottom edges, so the min and max below grow to
			// cover every box.
			Rectangle bounds = wsb.getBounds();

			double x1 = bounds.getX();
			double x2 = x1 + bounds.getWidth();
			double y1 = bounds.getY();
			double y2 = y1 + bounds.getHeight();

			m_minX = Math.min( x1, m_minX );
			m_maxX = Math.max( x2, m_maxX );
			m_minY = Math.min( y1, m_minY );
			m_maxY = Math.max( y2, m_maxY );

			m_totalWidth += bounds.getWidth();
			m_totalHeight += bounds.getHeight();
			
			GShape shape = wsb.getShape();
			// Ovals contribute their geometric center; other shapes contribute the middle of their
			// bounding box rounded to whole pixels, the same rule getAlignedWidgetCenters uses for
			// the old center.
			if ( shape instanceof GOval ) {
				GOval oval = ( GOval ) shape;
				GPoint center = oval.getCenter();
				m_averageCenterX += center.getX();
				m_averageCenterY += center.getY();
			}
			else {
				// find center of bounding box, just rough center
				m_averageCenterX += Math.rint( x1 + bounds.getWidth() / 2.0 );
				m_averageCenterY += Math.rint( y1 + bounds.getHeight() / 2.0 );
			}
		}

		// Averages are rounded to whole pixels: centers 10, 20 and 31 sum to 61, and 61 / 3 =
		// 20.33 is stored as 20.
		m_averageCenterX = Math.rint( m_averageCenterX / numWidgets );
		m_averageCenterY = Math.rint( m_averageCenterY / numWidgets );
		
		LOG.debug("average center is " + m_averageCenterX + ", " + m_averageCenterY );
	}

	/**
	 * Picks the axis along which the widgets already spread farther, and a tie goes vertical: an
	 * extent 300 wide by 80 tall gives horizontal.
	 */
	public int getBestAlignmentDirection() {
		double xDiff = m_maxX - m_minX;
		double yDiff = m_maxY - m_minY;
		LOG.debug("xDiff " + xDiff );
		LOG.debug("yDiff " + yDiff );
		if ( xDiff > yDiff ) {
			return WidgetAligner.HORIZONTAL_ALIGNMENT;
		}
		else {
			return WidgetAligner.VERTICAL_ALIGNMENT;
		}
	}
	
	/**
	 * Gives the gap that fills the current extent evenly: the extent minus the summed sizes, over
	 * one fewer than the widget count, floored at 0 when boxes overlap, then rounded. Boxes 10, 20
	 * and 30 wide spanning x 0 to 100 give (100 − 60) / 2 = 20.
	 */
	public double getEqualSpacing( int alignmentDirection ) {
		if ( alignmentDirection == HORIZONTAL_ALIGNMENT ) {
			double xDiff = m_maxX - m_minX;
			return Math.rint( Math.max( 0, (xDiff - m_totalWidth ) / ( m_listOfWidgets.size() - 1 ) ) );
		}
		else if ( alignmentDirection == VERTICAL_ALIGNMENT ) {
			double yDiff = m_maxY - m_minY;
			return Math.rint( Math.max( 0, ( yDiff - m_totalHeight ) / ( m_listOfWidgets.size() - 1 ) ) );
		}
		else {
			return 0;
		}
	}
	
	// spacing is the empty gap left between neighbouring widgets.
	public void alignWidgets( int alignmentDirection, double spacing ) {
		// A null list means the direction was neither horizontal nor vertical, and nothing moves;
		// otherwise both iterators advance together because centers follow the widget list's
		// order.
		ArrayList centers = getAlignedWidgetCenters( alignmentDirection, spacing );
		
		if ( centers == null ) {
			return;
		}

		Iterator it = m_listOfWidgets.iterator();
		
		Iterator centerIt = centers.iterator();

		while ( it.hasNext() ) {
			if ( ! centerIt.hasNext() ) {
				// shouldn't get here
				LOG.error( "Not enough elements in center list" );
				return;
			}
			WSimBody wsb = (WSimBody) it.next();
			GPoint newLoc = (GPoint) centerIt.next();
			LOG.debug( "Moving to " + newLoc );
			wsb.move( newLoc );
			wsb.getSurface().getScreen().repaint();
		}
	}

	// spacing is the empty gap left between neighbouring widgets; with a spacing of 0
	// the widgets are packed together around the middle of their current extent.
	public ArrayList getAlignedWidgetCenters( int alignmentDirection, double spacing ) {
		
		// Widgets are visited in the comparator's order along the axis, but each result is written
		// back at that widget's index in the original list.
		TreeSet sortedWidgets = null;

		if ( alignmentDirection == HORIZONTAL_ALIGNMENT ) {
			LOG.info("aligning widgets in a horizontal alignment with spacing " + spacing );
			sortedWidgets = new TreeSet( new HorizontalWidgetComparator() );
		}
		else if ( alignmentDirection == VERTICAL_ALIGNMENT ) {
			LOG.info("aligning widgets in a vertical alignment with spacing " + spacing );
			sortedWidgets = new TreeSet( new VerticalWidgetComparator() );
		}
		else {
			LOG.error( "don't know what to do, returning" );
			return null;
		}
		LOG.debug( "adding widgets to sorted set" );
		sortedWidgets.addAll( m_listOfWidgets );
		
		Iterator sortedIterator = sortedWidgets.iterator();
		
		ArrayList centers = new ArrayList();
		
		// Nulls pre-fill every slot so set() can place a center at any index.
		for ( int i = 0; i < m_listOfWidgets.size(); i++ ) {
			centers.add( null );
		}
		
		LOG.debug( "about to enter loop" );
		
		// this will keep track of the previous location in the loop
		double previousEndLocation = 0;

		// previousEndLocation stays 0 until a widget is placed, so 0 marks the first widget;
		// afterwards it holds the far edge of the last placed one.
		while ( sortedIterator.hasNext() ) {
			LOG.debug( "in sorted loop" );
			WSimBody wsb = (WSimBody) sortedIterator.next();
			Rectangle bound = wsb.getBounds();
			GShape shape = wsb.getShape();


			double oldCenterX, oldCenterY;
			// find the center
			if ( shape instanceof GOval ) {
				GOval oval = ( GOval ) shape;
				GPoint oldCenter = oval.getCenter();
				oldCenterX = oldCenter.getX();
				oldCenterY = oldCenter.getY();
			}
			else {
				oldCenterX = Math.rint( bound.getX() + bound.getWidth() / 2.0 );
				oldCenterY = Math.rint( bound.getY() + bound.getHeight() / 2.0 );
			}

			double newCenterX = 0.0, newCenterY = 0.0;

			if ( alignmentDirection == HORIZONTAL_ALIGNMENT ) {
				double newX = 0;

				// Giving every widget the stored average as its cross-axis center puts all centers
				// on one line.
				newCenterY = m_averageCenterY;

				if ( previousEndLocation == 0 ) {
					if ( spacing == 0 ) {
						// With zero spacing the packed row is centered on the current extent:
						// extent 0 to 100 with total width 60 starts at 50 − 30 = 20 and ends at
						// 80.
						double centerOfDist = ( m_maxX + m_minX ) / 2;
						newX = Math.rint( centerOfDist - m_totalWidth / 2 );
					}
					else {
						newX = bound.getX();
					}

					// this makes it so that there's no quantization error for the first widget
					if ( Math.abs( newCenterY - oldCenterY ) <= 1.0 ) {// FIXME: why <= 1 instead of == 0?
						LOG.debug( "not moving the center" );
						newCenterY = oldCenterY;
					}
				}
				else {
					newX = previousEndLocation + spacing;
				}

				// The center moves by the same amount as the left edge. A box at x 30 with center
				// 35, moved to newX 45, gets center 50. With spacing 5 after a right edge of 40,
				// that is where the next widget lands.
				newCenterX = newX - bound.getX() + oldCenterX;

				previousEndLocation = newX + bound.getWidth();
			}
			else {
				double newY = 0;

				newCenterX = m_averageCenterX;

				if ( previousEndLocation == 0 ) {
					if ( spacing == 0 ) {
						double centerOfDist = ( m_maxY + m_minY ) / 2;
						newY = Math.rint( centerOfDist - m_totalHeight / 2 );
					}
					else {
						newY = bound.getY();
					}


					// this makes it so that there's no quantization error for the first widget
					if ( Math.abs( newCenterX - oldCenterX ) <= 1.0 ) {
						newCenterX = oldCenterX;
					}
				}
				else {
					newY = previousEndLocation + spacing;
				}

				newCenterY = newY - bound.getY() + oldCenterY;

				previousEndLocation = newY + bound.getHeight();
			}

			LOG.debug( "old center is " + oldCenterX + ", " + oldCenterY );
			LOG.debug( "new center is " + newCenterX + ", " + newCenterY );
			GPoint newLoc = new GPoint( newCenterX, newCenterY );

			centers.set( m_listOfWidgets.indexOf( wsb ), newLoc );
		}
		return centers;
	}
}
