package rec.core.widgets;

import rec.geo.GPoint;
import rec.geo.GPolygon;
import rec.util.Assert;

/**
 *  WTriangle describes a polygon with three sides.
 *
 */
public class WTriangle extends WPolygon {
  /**
   *
   * @param points
   * @stereotype create
   */
  public WTriangle(GPoint [] points) {
    super(points);
    setEnglishName("Triangle");
    // The count is checked only after the superclass has built the polygon.
    Assert.check(points.length == 3, "triangles must have 3 sides");
  }

  /**
   * @param pi
   * @stereotype create
   */
  public WTriangle(PolygonInfo pi) {
    super(pi);
    setEnglishName("Triangle");
    Assert.check(pi.getNumberOfSides() == 3, "triangles must have 3 sides");
  }

  /**
   * @param pi
   * @stereotype create
   */
  public WTriangle(WPolygon pi) {
    super(pi);
    setEnglishName("Triangle");
    // Checks the side count of the argument's polygon.
    Assert.check(pi.m_Polygon.getNumberOfSides() == 3, "triangles must have 3 sides");
  }

  /**
   * Creates a new instance of WTriangle
   */
  protected WTriangle() {
  }

  /**
   * Return a copy of this object
   *
   * @return a <code>WTriangle</code>
   */
  public Object clone() {
    WTriangle ret = new WTriangle();
    // The copy gets a new GPolygon built from this one instead of sharing the field.
    ret.m_Polygon = new GPolygon(m_Polygon);
    return ret;
  }
}
