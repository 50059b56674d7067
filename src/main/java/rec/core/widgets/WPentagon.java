/*
 * Polygon widget limited to five points, checked after the WPolygon constructor has built the
 * shape.
 */
package rec.core.widgets;

import rec.geo.GPoint;
import rec.geo.GPolygon;
import rec.util.Assert;

/** A Pentagon.  Draws any objects of this type and 5 sides.
    @see rec.core.widgets.WPolygon
*/
public class WPentagon extends WPolygon {

    public WPentagon(GPoint[] points) {
        super(points);
        Assert.check((points.length == 5), "pentagons must have 5 sides");
    }

    public WPentagon(PolygonInfo pi) {
        super(pi);
        Assert.check(pi.getNumberOfSides() == 5, "pentagons must have 5 sides");
    }

    protected WPentagon() {
    }

    /**
     * Copies the polygon into an instance made by the protected no-argument constructor, which
     * skips the side check.
     */
    public Object clone() {
	WPentagon ret = new WPentagon();
	ret.m_Polygon = new GPolygon(m_Polygon);
	return ret;
    }
}
