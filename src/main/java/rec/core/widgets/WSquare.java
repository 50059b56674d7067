/*
 * Turns a rectangle into a square whose side is the mean of the four sides. Corner 0 stays where
 * it is, and the other corners are placed at 90-degree steps around the centre.
 */
package rec.core.widgets;

import rec.geo.Degree;
import rec.geo.GPoint;
import rec.geo.GPolygon;
import rec.geo.GSegment;
import rec.geo.Geometry;
import rec.geo.Radian;

/**
 *  WSquare describes a rectangle with equal sized sides.
 *
 * @see    WRectangle
 *@see    WQuadrilateral
 */
public class WSquare extends WRectangle
{

    public WSquare(WRectangle r)
    {
        setEnglishName("Square");
        GPolygon gp = r.getPolygon();
        GSegment[] sides = gp.getSides();
        GPoint[] points = gp.getPoints();
        // Sides 10, 10, 12 and 8 average to 10.
        double sideLength = 0.0;
        for (int i = 0; i < 4; i++)
        {
            sideLength += sides[i].getLength();
        }
        sideLength/=4;
        GPoint center = r.getLocation().getCenter();
        double firstAngle = Degree.fromPoints(center, points[0]);
        // The radius is half the diagonal, s·√2/2, which is about 7.07 for s = 10.
        double radius = Math.sqrt(Math.pow(sideLength, 2) + Math.pow(sideLength, 2)) / 2;
        GPoint[] arrPoints = new GPoint[4];
        arrPoints[0] = new GPoint(points[0]);
        // The angle from Degree.fromPoints is in degrees, so it is offset by 90, 180 and 270 and
        // converted to radians for locatePoint.
        arrPoints[1] = new GPoint(Geometry.locatePoint(center, radius, Radian.fromDegrees(firstAngle + 90)));
        arrPoints[2] = new GPoint(Geometry.locatePoint(center, radius, Radian.fromDegrees(firstAngle + 180)));
        arrPoints[3] = new GPoint(Geometry.locatePoint(center, radius, Radian.fromDegrees(firstAngle + 270)));
        m_Polygon = new GPolygon(arrPoints);
    }
    
    /**
     *  Creates a new instance of WSquare
     */
    protected WSquare()
    {
    }
}
