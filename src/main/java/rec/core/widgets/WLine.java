/*
 * Line widget wrapping one GSegment, with drawing, hit tests, bounds and motion all delegated to
 * it. The segment can also be built from the first and last points of a squiggle, and its head and
 * tail can be reshaped in place.
 */
package rec.core.widgets;

import java.awt.Graphics;
import java.awt.Rectangle;

import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.geo.Location;
import rec.sys.Squiggle;
import rec.sys.VisibleWidget;

/** A line segment.  Draws an objects of its type.
    @see rec.geo.GSegment
    @see rec.sys.VisibleWidget
    @see rec.sys.Squiggle
*/
public class WLine extends VisibleWidget {
    private GSegment m_Segment;

    public WLine(GPoint p1, GPoint p2) {
	setEnglishName("Line");
	m_Segment = new GSegment(p1, p2);
    }

    /**
     * Keeps only the squiggle's end points; any points in between are dropped.
     */
    public WLine(Squiggle s) {
        this(s.getFirstPoint(), s.getLastPoint());
    }

    public double size() {
	return m_Segment.size();
    }

    public void resize(double scaleFactor) {
    	m_Segment.resize(scaleFactor);
    }

    public void draw(Graphics g) {
	m_Segment.display(g);
    }

    public boolean includes(GPoint gp, double offset) {
	return m_Segment.includes(gp, offset);
    }

    public boolean contains(GPoint gp) {
	return m_Segment.contains(gp);
    }

    /**
     * Unlike translate below, which passes gp's coordinates as a shift, this passes the segment's
     * midpoint together with gp.
     */
    public void move(GPoint gp) {
	m_Segment.translate(m_Segment.getMidpoint(), gp);
    }

    public void translate(GPoint gp) {
	m_Segment.translate(gp.x, gp.y);
    }

    public void rotate(GPoint gp, double angle) {
	m_Segment.rotate(gp, angle);
    }

    public Location getLocation() {
	return new Location(m_Segment.getBounds());
    }

    public Rectangle getBounds() {
	return m_Segment.getBounds();
    }

    public double getLength() {
	return m_Segment.getLength();
    }

    public GPoint getMidpoint() {
	return m_Segment.getMidpoint();
    }

    /**
     * Copies gp's coordinates into the point returned by getHeadPoint instead of storing gp, so
     * the caller's point stays separate; setTail works the same way.
     */
    public void setHead(GPoint gp) {
        GPoint head = m_Segment.getHeadPoint();
	head.x = gp.x;
	head.y = gp.y;
    }

    public GPoint getHead() {
	return m_Segment.getHeadPoint();
    }

    public void setTail(GPoint gp) {
        GPoint tail = m_Segment.getTailPoint();
	tail.x = gp.x;
	tail.y = gp.y;
    }

    public GPoint getTail() {
	return m_Segment.getTailPoint();
    }

    /**
     * Builds a new segment from the current head and tail points.
     */
    public Object clone() {
	return new WLine(getHead(), getTail());
    }

    public GSegment getLine() {
	return (GSegment) m_Segment.copy();
    }
}
