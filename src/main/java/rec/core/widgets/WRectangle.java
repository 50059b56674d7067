/*
 * Turns a roughly rectangular quadrilateral into a true rectangle and draws it with optional guide
 * marks. The converting constructor averages each pair of opposite sides, aligns the result with
 * the input's orientation, and centres it on the input's location. getMajorAxis and getMinorAxis
 * split the two mid-side axes by comparing sides 0 and 1, and draw uses both axes to place its
 * guide oval.
 */
package rec.core.widgets;

import java.awt.Color;
import java.awt.Graphics;

import rec.geo.GOval;
import rec.geo.GPoint;
import rec.geo.GPolygon;
import rec.geo.GSegment;
import rec.geo.Geometry;
import rec.util.Display;

/**
 *  WRectangle describes a quadrilateral with opposing equal width sides. A
 *  square is a special case of a rectangle.
 *
 *@see    WQuadrilateral
 *@see    WSquare
 */
public class WRectangle extends WQuadrilateral
{
    /**
     *@param q A WQuadrilateral
     */
    public WRectangle(WQuadrilateral q)
    {
        // Opposite sides are averaged: sides 0 and 2 give sideLength1, and sides 1 and 3 give
        // sideLength2. For example, sides 10, 6, 12 and 4 give 11 and 5.
        setEnglishName("Rectangle");
        GPolygon gp = q.getPolygon();
        GSegment[] sides = gp.getSides();
        GPoint[] points = gp.getPoints();
        double sideLength1 = 0.0;
        for (int i = 0; i < 4; i+=2)
        {
            sideLength1 += sides[i].getLength();
        }
        sideLength1/=2;
        double sideLength2 = 0.0;
        for (int i = 1; i < 4; i+=2)
        {
            sideLength2 += sides[i].getLength();
        }
        sideLength2/=2;
        
        GPoint midPoint0To3 = new GSegment(points[0], points[3]).getMidpoint();
        GPoint midPoint1To2 = new GSegment(points[1], points[2]).getMidpoint();
        // The orientation runs from the midpoint of points 1–2 to the midpoint of points 0–3, and
        // the rebuilt rectangle lies along that direction.
        double angle = Geometry.angle(midPoint1To2, midPoint0To3);
        GPoint center = q.getLocation().getCenter();
        GPoint[] arrPoints = new GPoint[4];
        // From the centre, the code steps sideLength2/2 perpendicular to the orientation to reach
        // a side midpoint, then steps sideLength1/2 both ways along the orientation to get corners
        // 0 and 1.
        GPoint mp0To1 = Geometry.locatePoint(center, (sideLength2 / 2), angle - (Math.PI / 2));
        arrPoints[0] = new GPoint(Geometry.locatePoint(mp0To1, (sideLength1 / 2), angle));
        arrPoints[1] = new GPoint(Geometry.locatePoint(mp0To1, (sideLength1 / 2), angle + Math.PI));
        // The opposite midpoint gives corners 2 and 3 in reverse direction, so the corners run
        // around the outline.
        GPoint mp3To4 = Geometry.locatePoint(center, (sideLength2 / 2), angle + (Math.PI / 2));
        arrPoints[2] = new GPoint(Geometry.locatePoint(mp3To4, (sideLength1 / 2), angle + Math.PI));
        arrPoints[3] = new GPoint(Geometry.locatePoint(mp3To4, (sideLength1 / 2), angle));
        m_Polygon = new GPolygon(arrPoints);
    }

    /**
     *  Creates a new instance of WRectangle
     */
    protected WRectangle()
    {
    }
    
    /**
     *  Renders the rectangle; with output enabled, its axes and inscribed
     *  oval are drawn as well.
     *
     *@param  g  the graphics context
     */
    public void draw(Graphics g)
    {
        // Each guide block saves and restores the caller's colour, so super.draw sees the colour
        // it was given.
        if (Display.isOutputEnabled())
        {
            Color oldColor = g.getColor();
            g.setColor(Color.blue);
            getMajorAxis().display(g);
            g.setColor(Color.green);
            (getMinorAxis()).display(g);
            g.setColor(oldColor);
        }

        if (Display.isOutputEnabled()) {
            Color oldColor = g.getColor();
            g.setColor(Color.red);
            GSegment maj = getMajorAxis();
            GSegment min = getMinorAxis();
            // The oval's radii are half the axis lengths, rounded to whole pixels, and it is
            // tilted along the major axis.
            GOval rect = new GOval(new GPoint(getLocation().getCenter()),
                    Geometry.angle(maj.getTailPoint(),
                                    maj.getHeadPoint()),
                    (int)Math.rint(maj.getLength()/2), (int)Math.rint(min.getLength()/2));
            rect.display(g);
            g.setColor(oldColor);
        }

        super.draw(g);
    }

    /**
     *@return The majorAxis value
     */
    public GSegment getMajorAxis()
    {
        GSegment[] lines = m_Polygon.getSides();
        // The axis joining the midpoints of sides 0 and 2 is as long as side 1, so it is the major
        // axis when side 0 is not longer. On a tie, this method uses sides 0 and 2 while
        // getMinorAxis uses sides 1 and 3, so the two axes stay distinct.
        if (lines[0].getLength() <= lines[1].getLength())
        {
            return (new GSegment(lines[0].getMidpoint(), lines[2].getMidpoint()));
        }
        else
        {
            return (new GSegment(lines[1].getMidpoint(), lines[3].getMidpoint()));
        }
    }

    /**
     *@return The minorAxis value
     */
    public GSegment getMinorAxis()
    {
        GSegment[] lines = m_Polygon.getSides();
        if (lines[0].getLength() > lines[1].getLength())
        {
            return (new GSegment(lines[0].getMidpoint(), lines[2].getMidpoint()));
        }
        else
        {
            return (new GSegment(lines[1].getMidpoint(), lines[3].getMidpoint()));
        }
    }

    /**
     * Return a copy of this object
     *
     * @return    a <code>WRectangle</code>
     */
    public Object clone()
    {
        // The protected constructor sets no name, so the name is set here, and a new GPolygon is
        // built from m_Polygon.
        WRectangle ret = new WRectangle();
        ret.setEnglishName("Rectangle");
        ret.m_Polygon = new GPolygon(m_Polygon);
        return ret;
    }
}
