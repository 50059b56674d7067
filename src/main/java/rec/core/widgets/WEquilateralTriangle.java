package rec.core.widgets;

import java.awt.Graphics;

import rec.geo.Degree;
import rec.geo.GPoint;
import rec.geo.GPolygon;
import rec.geo.GSegment;
import rec.sys.Colors;
import rec.util.Assert;

/** A triangle with equal sides.  Draws an objects of its type
    and equal sides.
    @see rec.core.widgets.WTriangle
    @see rec.core.widgets.WPolygon
*/
public class WEquilateralTriangle extends WTriangle {

    /**
     * The cast picks the WPolygon constructor; this(t) with a WTriangle argument would invoke this
     * same constructor again, which Java rejects as recursive.
     */
    public WEquilateralTriangle(WTriangle t) {
	this((WPolygon)t);
    }

    public WEquilateralTriangle(WPolygon t) {

        setEnglishName("Equilateral Triangle");

        // Exactly three sides are required before sides[0..2] and points[0] are indexed below.
        Assert.check((t.numSides() == 3),
            "making triangle with wrong number of sides.");

        GPolygon gp = t.getPolygon();
        GSegment[] sides = gp.getSides();
        GPoint[] points = gp.getPoints();
        double sideLength = 0.0d;

        // Mean side length, e.g. sides 9, 10 and 11 give 10.
        for (int i=0; i<3; i++) {
            sideLength += sides[i].getLength();
        }
        sideLength /= 3; // get average size of sides

        GPoint center = t.getLocation().getCenter();

        // points[0] is "top" point, so compute angle from center to
        // points[0], which should be 30 degrees more than the angle of
        // the first point of the equilateral triangle

        double firstAngle = Degree.fromPoints(center, points[0]) + 30.0d;

        // radius of circle that equilateral triangle is inscribed in
        double radius = 
            Math.sqrt(3)*sideLength/3;

        // ok.  Shift points[0] to origin, then rotate by 120
        // and 240 degrees, then shift back.

        GPoint firstAtOrigin = 
          new GPoint(points[0].x - center.x, points[0].y - center.y);
        // The first vertex is kept exactly. The other two are it rotated about the bounding-box
        // center by 120 and 240 degrees, so all three stay at the same distance from that center.
        GPoint[] arrPoints = new GPoint[3];
        arrPoints[0] = new GPoint(points[0]);

        // cos120 = -0.5 and sin120 ≈ 0.866. For example, (0, -10) rotates to about (8.66, 5).
        double rad120 = Math.toRadians(120.0d);
        double sin120 = Math.sin(rad120);
        double cos120 = Math.cos(rad120);

        GPoint secondAtOrigin = new GPoint(
            firstAtOrigin.x * cos120 - firstAtOrigin.y * sin120,
            firstAtOrigin.x * sin120 + firstAtOrigin.y * cos120);

        arrPoints[1] = new GPoint(secondAtOrigin.x + center.x,
                                  secondAtOrigin.y + center.y);

        // Rotating the second point by another 120 degrees gives 240 degrees from the first, so
        // the same sin and cos serve both steps.
        GPoint thirdAtOrigin = new GPoint(
            secondAtOrigin.x * cos120 - secondAtOrigin.y * sin120,
            secondAtOrigin.x * sin120 + secondAtOrigin.y * cos120);

        arrPoints[2] = new GPoint(thirdAtOrigin.x + center.x, 
                                  thirdAtOrigin.y + center.y);

	// This replaces whatever polygon the superclass constructor left in m_Polygon.
	m_Polygon = new GPolygon(arrPoints);
    }

    /**
     * Used only by clone, which assigns m_Polygon itself. No English name is set here.
     */
    protected WEquilateralTriangle() {
    }

    /**
     * The "E" is drawn after the triangle so it sits on top. drawString treats the center as the
     * text baseline, so the letter appears just above it.
     */
    public void draw(Graphics graph) {
	super.draw(graph);
	graph.setColor(Colors.getColor("text"));
	GPoint p = getLocation().getCenter();
	graph.drawString("E",(int)p.x,(int)p.y);
    }

    /**
     * Builds a new GPolygon from this one's, so the clone does not hold this widget's polygon
     * reference.
     */
    public Object clone() {
	WEquilateralTriangle ret = new WEquilateralTriangle();
	ret.m_Polygon = new GPolygon(m_Polygon);
	return ret;
    }
}
