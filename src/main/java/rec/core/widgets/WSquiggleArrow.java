package rec.core.widgets;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Collection;
import java.util.LinkedList;

import rec.geo.GPoint;
import rec.geo.GPolySegment;
import rec.geo.GSegment;
import rec.geo.GShape;
import rec.geo.Geometry;
import rec.geo.Location;
import rec.sys.SpatialWidget;
import rec.sys.Squiggle;
import rec.sys.VisibleWidget;
import rec.util.Assert;

/**
 * WSquiggleArrow is a polygonal line with two feather lines at one end; used to serve as an arrow
 *
 */
public class WSquiggleArrow extends VisibleWidget
{
    protected GPolySegment m_PolySeg;
    protected GSegment     m_Seg1, m_Seg2;


    /**
     * Goes through the main constructor, so the copy gets its own polyline and feathers.
     */
    public WSquiggleArrow(WSquiggleArrow arrow)
    {
        this(arrow.m_PolySeg,
             arrow.m_Seg1, arrow.m_Seg2);
    }

    /**
     * @param polySeg
     * @param seg1
     * @param seg2
     * @stereotype create
     */
    public WSquiggleArrow(GPolySegment polySeg, GSegment seg1, GSegment seg2)
    {
        setEnglishName("Arrow");
        m_PolySeg = new GPolySegment(polySeg);
        m_Seg1 = new GSegment(seg1);
        m_Seg2 = new GSegment(seg2);
    }

    /**
     * Creates a WSquiggleArrow given a squiggle and a point for the head. The head point must be
     * one of the endpoints of the squiggle. The size is the lengths of the feathers. If the head
     * point is not an endpoint of the squiggle, the assertion check fails.
     *
     * @param squiggle The squiggle.
     * @param head GPoint for head of arrow.
     * @param size Double for size of feathers.
     * @stereotype create
     */
    public WSquiggleArrow(Squiggle squiggle, GPoint head, double size)
    {
        setEnglishName("Arrow");
        m_PolySeg = new GPolySegment(squiggle.getPolygon());
        // Endpoints count as matching within 2 pixels. When the head matches the tail, the
        // polyline is reversed so that its head point is the arrow head. When neither endpoint
        // matches, the assertion fails.
        if (m_PolySeg.getTailPoint().includes(head, 2))
        {
            m_PolySeg.reverse();
        } else
        {
            Assert.check(m_PolySeg.getHeadPoint().includes(head, 2),
                         "Bad head point for arrow: " + head);
        }

        // essentially we have a ray coming into head from a
        // point p (p itself does not have to lie along the squiggle)
        // the two feather lines stem out from theta + 45 and
        // theta - 45
        GPoint p = m_PolySeg.getPointFromHead(1);
        // Feathers of length size are placed 45 degrees either side of the direction from head to
        // the second point from the head.
        double angle = Geometry.angle(head, p);

        GPoint head1 = Geometry.locatePoint(head, size, angle + Math.PI / 4);
        GPoint head2 = Geometry.locatePoint(head, size, angle - Math.PI / 4);

        m_Seg1 = new GSegment(head, head1);
        m_Seg2 = new GSegment(head, head2);
    }

    /**
     * @return the head point of the arrow
     */
    public GPoint getHeadPoint()
    {
        return m_PolySeg.getHeadPoint();
    }

    /**
     * @return the tail point of the arrow
     */
    public GPoint getTailPoint()
    {
        return m_PolySeg.getTailPoint();
    }

    /**
     * @return Returns a copy of the polygon segment.
     */
    public GPolySegment getPolySegment()
    {
        return new GPolySegment(m_PolySeg);
    }

    /**
     *@return    Collection of the geometric parts of this squiggle arrow
     */
    public Collection getParts()
    {
      // The list holds the live parts, not copies.
      LinkedList list = new LinkedList();
      list.add(m_PolySeg);
      list.add(m_Seg1);
      list.add(m_Seg2);
      return list;
    }

    /**
     * A geometric measure of the size of this object
     *
     * @return area, length, etc. used to represent size
     */
    public double size()
    {
        return m_PolySeg.size();
    }

    /**
     * Resize the object by a scale factor.
     *
     * @param scaleFactor the value to resize the object by
     */
    public void resize(double scaleFactor)
    {
        m_PolySeg.resize(scaleFactor);
        m_Seg1.resize(scaleFactor);
        m_Seg2.resize(scaleFactor);
    }

    /**
     * @return Returns the angle of the tail.
     */
    public double getTailAngle()
    {
        // Both angles take the point nearer the tail first, so for a straight arrow they are
        // equal.
        return Geometry.angle(m_PolySeg.getPointFromTail(0), m_PolySeg.getPointFromTail(1));
    }

    /**
     * @return Returns the angle of the head.
     */
    public double getHeadAngle()
    {
        return Geometry.angle(m_PolySeg.getPointFromHead(1), m_PolySeg.getPointFromHead(0));
    }

    /**
     * Renders the object on the given context
     *
     * @param g the graphics context
     */
    public void draw(Graphics g)
    {
        m_PolySeg.display(g);
        m_Seg1.display(g);
        m_Seg2.display(g);
    }

    /**
     * Determines if point is closer than "offset" pixels away from this.
     *
     * @param gp the point to test
     * @param offset the tolerance in pixels
     *
     * @return true if the line or one of the feathers includes the point
     */
    public boolean includes(GPoint gp, double offset)
    {
        return (m_PolySeg.includes(gp, offset) ||
                m_Seg1.includes(gp, offset) ||
                m_Seg2.includes(gp, offset));
    }

    /**
     * Determines whether or not the location specified is within the bounds of the object.
     *
     * @param gp GPoint to test.
     *
     * @return boolean indicating whether or not point(x,y) was located within the widget.
     */
    public boolean contains(GPoint gp)
    {
        // Uses a fixed tolerance of 2 pixels.
        return (this.includes(gp, 2));
    }

    /**
     * Determines if the polygon intersects a spatial widget
     * 
     * @param w the SpatialWidget
     * @return true if they overlap; false otherwise
     */
    public boolean intersects(SpatialWidget w)
    {
        // Only the polyline is tested against w's bounds; the feathers are not.
        return m_PolySeg.intersects(w.getBounds());
    }

    /**
     * Determines if the line of the arrow passes near a shape.
     *
     * @param shape the shape to test
     * @param tolerance the allowed distance
     * @return true if the line passes within the tolerance of the shape
     */
    public boolean passesBy(GShape shape, double tolerance)
    {
        // Only the polyline is tested; the feathers are ignored.
        return m_PolySeg.isNear(shape, tolerance);
    }


    /**
     * Move the center of the object to the given GPoint. Note: this code uses getCenter to
     * determine the original location.
     *
     * @param p GPoint to move center to.
     */
    public void move(GPoint p)
    {
        // The center comes from the polyline bounds. All three parts move by the same offset, so
        // the feathers stay attached.
        GPoint c = getCenter();
        m_PolySeg.translate(c, p);
        m_Seg1.translate(c, p);
        m_Seg2.translate(c, p);
    }

    /**
     * @return a GPoint giving the center of the squiggle arrow (the center of bounds)
     */
    public GPoint getCenter()
    {
        Rectangle r = getBounds();
        // Dividing by 2.0 keeps odd sizes exact, e.g. x 10 and width 5 give 12.5.
        return new GPoint(r.x + r.width / 2.0, r.y + r.height / 2.0);
    }

    /**
     * Rotates the polygon and the feathers a specified angle around a specified anchor point.
     *
     * @param gp GPoint to rotate around.
     * @param angle Radian value to rotate by.
     */
    public void rotate(GPoint gp, double angle)
    {
        m_PolySeg.rotate(gp, angle);
        m_Seg1.rotate(gp, angle);
        m_Seg2.rotate(gp, angle);
    }

    /**
     * @return the location based on the bounding rectangle
     */
    public Location getLocation()
    {
        return new Location(getBounds());
    }

    /**
     * Gets the bounding rectangle.
     * @return  Rectangle enclosing this.
     */
    public Rectangle getBounds()
    {
        // Bounds cover the polyline only, so the feathers may reach outside them.
        return m_PolySeg.getBounds();
    }

    /**
     * Returns a copy of this object
     *
     * @return a copy of this arrow
     */
    public Object clone()
    {
        return new WSquiggleArrow(m_PolySeg, m_Seg1, m_Seg2);
    }

}
