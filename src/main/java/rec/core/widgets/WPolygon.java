/*
 * Polygon widget holding a GPolygon that subclasses reach directly through the protected field.
 * Constructors build the shape from an array, a vector, the first N points, a PolygonInfo or
 * another WPolygon. Drawing, hit tests and motion pass straight through to it. hasEqualAngles and
 * hasEqualSides measure the spread of the angles and side lengths, and isRegular requires both to
 * pass.
 */
package rec.core.widgets;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Vector;

import rec.geo.Degree;
import rec.geo.GAngle;
import rec.geo.GPoint;
import rec.geo.GPolygon;
import rec.geo.GSegment;
import rec.geo.Location;
import rec.sys.VisibleWidget;
import rec.util.Analyzer;
import rec.util.Assert;

/** A polygon.  Draws an object of this type.
    @see rec.geo.GPolygon
    @see rec.sys.VisibleWidget
*/
public class WPolygon extends VisibleWidget {
    /** The polygon on the screen.
     */
    protected GPolygon m_Polygon;

    /**
    Constructs a WPolygon out of a collection of points.  If there are 
    less that 3 sides, the assertion check fails.
    @param points an array of points
    */
    public WPolygon(GPoint[] points) {
	// Only this constructor sets a default color.
	setDefaultColor("polygon");
        setEnglishName("Polygon");
        Assert.check((points.length >= 3), 
            "polygons must have at least 3 sides");

	m_Polygon = new GPolygon(points);
    }

    /**
     * Every element must be a GPoint, since each is cast while copying into the array.
     */
    protected WPolygon(Vector points) {
        setEnglishName("Polygon");
        Assert.check((points.size() >= 3),
            "polygons must have at least 3 sides");

        GPoint[] arrPoints = new GPoint[points.size()];
        for (int i=0; i<arrPoints.length; i++)
            arrPoints[i] = (GPoint)points.elementAt(i);
        m_Polygon = new GPolygon(arrPoints);
    }

    /**
     * Uses only the first N points; e.g. six points with N=4 give a quadrilateral from points 0 to
     * 3.
     */
    public WPolygon(GPoint[] points, int N) {
        setEnglishName("Polygon");
        Assert.check((N >= 3),
            "polygons must have at least 3 sides");
        Assert.check(points.length >= N, "not enough points passed.");
        GPoint[] arrPoints = new GPoint[N];
        for (int i=0; i<N; i++)
            arrPoints[i] = points[i];
        m_Polygon = new GPolygon(arrPoints);
    }

    /**
     * Takes its point count from pi with no minimum check, unlike the array and vector
     * constructors.
     */
    public WPolygon(PolygonInfo pi) {
        setEnglishName("Polygon");
        GPoint[] arrPoints = new GPoint[pi.getNumberOfSides()];
        for (int i=0; i<arrPoints.length; i++)
            arrPoints[i] = pi.getPointAt(i);
        m_Polygon = new GPolygon(arrPoints);
    }
    
    protected WPolygon(WPolygon poly) {
        setEnglishName("Polygon");
        m_Polygon = new GPolygon(poly.m_Polygon);
    }

    public double size() {
	return m_Polygon.size();
    }

    public void resize(double scaleFactor) {
        m_Polygon.resize(scaleFactor);
    }

    protected WPolygon() { }

    public void draw(Graphics graph) {
        Graphics2D g = (Graphics2D)graph;
        m_Polygon.display(g);
    }

    public boolean includes(GPoint gp, double offset) { 
	return m_Polygon.includes(gp, offset);
    }

    /**
     * Tests a copy of the line's segment against the polygon with the given tolerance.
     */
    public boolean includes(WLine l, double offset) {
        return m_Polygon.includes(l.getLine(), offset);
    }

    public boolean contains(GPoint gp, double offset) {
        return m_Polygon.contains(gp, offset);
    }

    public boolean contains(GPoint gp) {
        return m_Polygon.contains(gp);
    }

    /**
     * The bounds center serves as the reference point for the move to gp.
     */
    public void move(GPoint gp) {
        m_Polygon.translate(getLocation().getCenter(), gp);
    }
    
    public void rotate(GPoint gp, double angle) {
        m_Polygon.rotate(gp, angle);
    }
    
    public Location getLocation() {
	return new Location(m_Polygon.getBounds());
    }
    
    public Rectangle getBounds() {
        // overestimates bound.
        // may want to write own algorithm to compute a tighter bound.
        return m_Polygon.getBounds();
    }

    /** Shift this polygon's points by dx and dy.
        @arg dx the amount to shift by in the x direction
        @arg dy the amount to shift by in the y direction
     */
    public void translate(int dx, int dy) {
	m_Polygon.translate(dx, dy);
    }

    /**
     * Gives the copy its own GPolygon built from this one.
     */
    public Object clone() {
	WPolygon ret = new WPolygon();
	ret.m_Polygon = new GPolygon(m_Polygon);
	return ret;
    }

    /**
     * Returns a new GPolygon built from this one rather than the field itself.
     */
    public GPolygon getPolygon() {
	return new GPolygon(m_Polygon);
    }
    
    /**
     * Each angle is scaled with Degree.scaleFromRadians, and the test passes when the standard
     * deviation of those values is at most 12; equal angles give 0 and pass.
     */
    public boolean hasEqualAngles() {
        GAngle[] arrAngles = m_Polygon.getAngles();
        int num = m_Polygon.getNumberOfAngles();
        double[] angles = new double[num];
        for (int i=0; i<num; i++)
            angles[i] = Degree.scaleFromRadians(arrAngles[i].getAngle());
        double stdDev = Analyzer.standardDeviation(angles);
        if (stdDev <= 12.0)
            return true;
        else 
            return false;
    }
    
    /**
     * Divides the standard deviation by the mean side length, so the 0.1 limit scales with size;
     * sides 10, 10, 20, 20 give about a third and fail, while equal sides give 0 and pass.
     */
    public boolean hasEqualSides() {
        GSegment[] arrSides = m_Polygon.getSides();
        int num = m_Polygon.getNumberOfSides();
        double[] lines = new double[num];
        for (int i=0; i<num; i++)
            lines[i] = arrSides[i].getLength();
        double stdDev = Analyzer.standardDeviation(lines);
        double sddm = stdDev / Analyzer.mean(lines);
        if (sddm <= 0.1)
            return true;
        else
            return false;
    }
    
    public boolean isRegular() {
        return (hasEqualAngles() && hasEqualSides());
    }
    
    /**
     * Counts points, which for a closed polygon equals the number of sides.
     */
    public int numSides() {
        return m_Polygon.getNumberOfPoints();
    }
}
