/*
 * Polygon widget limited to six points, checked after the WPolygon constructor has built the
 * shape.
 */
package rec.core.widgets;

import rec.geo.GPoint;
import rec.geo.GPolygon;
import rec.util.Assert;

/** An Hexagon.  Draws any objects of this type and 6 sides.
    @see rec.core.widgets.WPolygon
*/
public class WHexagon extends WPolygon {

    public WHexagon(GPoint[] points) {
        super(points);
        Assert.check((points.length == 6), "hexagons must have 6 sides");
    }

    public WHexagon(PolygonInfo pi) {
        super(pi);
        Assert.check(pi.getNumberOfSides() == 6, "hexagons must have 6 sides");
    }

    protected WHexagon() {
    }

    /**
     * Copies the polygon into an instance made by the protected no-argument constructor, which
     * skips the side check.
     */
    public Object clone() {
	WHexagon ret = new WHexagon();
	ret.m_Polygon = new GPolygon(m_Polygon);
	return ret;
    }
}
