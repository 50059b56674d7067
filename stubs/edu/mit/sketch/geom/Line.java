/*
 * Replacement for the outside MIT sketch toolkit (edu.mit.sketch.geom.Line), written from the
 * project's callers: a line segment that knows its length and whether it crosses an Arc.
 */
package edu.mit.sketch.geom;

import java.awt.geom.Line2D;

public class Line extends Line2D.Double {
  public Line(double x1, double y1, double x2, double y2) {
    super(x1, y1, x2, y2);
  }

  public double length() {
    return getP1().distance(getP2());
  }

  /**
   * The project calls this without a graphics context and never gives one, so there is
   * nothing to draw on.
   */
  public void paint() {
  }

  /**
   * True if this segment crosses or meets the drawn part of the arc.
   */
  public boolean touches(Arc arc) {
    Polygon outline = arc.outline();
    for (int i = 0; i < outline.npoints - 1; i++) {
      if (intersectsLine(outline.xpoints[i], outline.ypoints[i],
                         outline.xpoints[i + 1], outline.ypoints[i + 1]))
        return true;
    }
    return false;
  }
}
