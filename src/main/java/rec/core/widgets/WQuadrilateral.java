/*
 * Polygon widget for four-point shapes, with the count checked after construction except when
 * copying another WPolygon.
 */
package rec.core.widgets;

import rec.geo.GPoint;
import rec.util.Assert;

public class WQuadrilateral extends WPolygon {
    public WQuadrilateral(GPoint[] points) {
        super(points);
        setEnglishName("Quadrilateral");
        Assert.check((points.length == 4), "quadrilaterals must have 4 sides");
    }

    public WQuadrilateral(PolygonInfo pi) {
        super(pi);
        setEnglishName("Quadrilateral");
        Assert.check(pi.getNumberOfSides() == 4, "quadrilaterals must have 4 sides");
    }
    
    /**
     * No side-count check here, so any WPolygon is accepted.
     */
    public WQuadrilateral(WPolygon pi) {
        super(pi);
        setEnglishName("Quadrilateral");
    }

    protected WQuadrilateral() {
    }
    
    /**
     * Clones through the copy constructor, which builds a new GPolygon from this one.
     */
    public Object clone() {
	WQuadrilateral ret = new WQuadrilateral(this);
	return ret;
    }
    
}
