/*
 * Replacement for the outside MIT sketch toolkit (edu.mit.sketch.geom.GeneralPath), written from
 * the project's callers: a path (java.awt.geom.GeneralPath is final, so Path2D) that can be
 * drawn, hit-tested and copied.
 */
package edu.mit.sketch.geom;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;

public class GeneralPath extends Path2D.Double {
  public GeneralPath() {
  }

  public GeneralPath(Shape s) {
    super(s);
  }

  public GeneralPath copy() {
    return new GeneralPath(this);
  }

  /**
   * The point the path starts from (its first moveTo).
   */
  public Point getStartPosition() {
    double[] c = new double[6];
    getPathIterator(null).currentSegment(c);
    return new Point((int) Math.round(c[0]), (int) Math.round(c[1]));
  }

  public void paint(Graphics g) {
    ((Graphics2D) g).draw(this);
  }

  /**
   * True if p lies within tolerance of the path's line.
   */
  public boolean pointIsOn(Point p, int tolerance) {
    double[] c = new double[6];
    double x = 0, y = 0;
    for (PathIterator it = getPathIterator(null, 1.0); !it.isDone(); it.next()) {
      int type = it.currentSegment(c);
      if (type == PathIterator.SEG_LINETO
          && Line2D.ptSegDist(x, y, c[0], c[1], p.x, p.y) <= tolerance)
        return true;
      if (type != PathIterator.SEG_CLOSE) {
        x = c[0];
        y = c[1];
      }
    }
    return false;
  }
}
