/*
 * Widget around a sketch-library Polygon drawn as an open polyline. The Polygon passed in is kept
 * rather than copied, and getPolyLine hands back that same object, so changes made through either
 * show in both. Hit tests use the library's point-on-line check with an integer tolerance. Motion
 * uses the library's translate and its rotation about the origin.
 */
package rec.core.widgets;

import edu.mit.sketch.geom.Point;
import edu.mit.sketch.geom.Polygon;

import java.awt.Graphics;
import java.awt.Rectangle;

import rec.geo.GPoint;
import rec.geo.Location;
import rec.sys.VisibleWidget;
import rec.util.Assert;

/** just draws a simple polyline with little intelligence
 */
public class WPolyLine extends VisibleWidget {
    private Polygon m_polyline;
    
    public WPolyLine(Polygon polyline) {
        Assert.notNull(polyline, 
                       "Can't have a polyline with a null polyline");
        m_polyline = polyline;
    }
    
    public double size() {
        // Diagonal length of the bounds, e.g. 5 for width=3, height=4.
        Rectangle bounds = m_polyline.getBounds();
        return Math.sqrt(((double) bounds.width * bounds.width) +
                         ((double) bounds.height * bounds.height)); 
    }

    public void resize(double scaleFactor) {
        throw new UnsupportedOperationException("Unimplimented resize method");
    }

    public void draw(Graphics g) {
        m_polyline.paint(g);
    }

    /**
     * gp and offset are truncated to int, so an offset of 2.9 tests with a tolerance of 2.
     */
    public boolean includes(GPoint gp, double offset) {
        return m_polyline.pointIsOn(new Point((int)gp.getX(), (int)gp.getY()),
                                   (int) offset);
    }

    /**
     * Uses a fixed tolerance of 3, so a point counts only when it lies near a segment.
     */
    public boolean contains(GPoint gp) {
        // this m_polyline doesn't fill in, so this doesn't seem like
        // a good thing to return.
        return includes(gp, 3.0d);
    }
                                   

    /**
     * Shifts by the distance from the bounds center to gp; e.g. center (10,10) and gp (15,12)
     * shift by (5,2).
     */
    public void move(GPoint gp) {
        GPoint center = getLocation().getCenter();
        m_polyline.translate((gp.getX() - center.getX()),
                             (gp.getY() - center.getY()));
    }

    public void translate(GPoint gp) {
        m_polyline.translate(gp.x, gp.y);
    }

    public void rotate(GPoint gp, double angle) {
        // shift gp to the origin, rotate, then shift back
        m_polyline.translate(-1.0d * gp.getX(), -1.0d * gp.getY());
        // Order matters: rotating before the first shift would turn the shape about the origin
        // rather than about gp.
        m_polyline.rotateAboutOrigin(angle);
        m_polyline.translate(gp.getX(), gp.getY());
    } 

    public Location getLocation() {
        return new Location(getBounds());
    }

    /**
     * Uses getHorizontalBounds, while size measures the library's getBounds.
     */
    public Rectangle getBounds() {
        return m_polyline.getHorizontalBounds();
    }

    public double getLength() {
        double length = 0.0;
        for (int i = 0; i < m_polyline.npoints; i++) {
            length += m_polyline.getEdge(i).length();
        }
        return length;
    }

    public Polygon getPolyLine() {
        return m_polyline;
    }
    
}
