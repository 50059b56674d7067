/*
 * Replacement for the outside MIT sketch toolkit (edu.mit.sketch.geom.Rectangle), written from
 * the project's callers: a rectangle that can give its center as a toolkit Point.
 */
package edu.mit.sketch.geom;

import java.awt.geom.Rectangle2D;

public class Rectangle extends Rectangle2D.Double {
  public Rectangle(Rectangle2D r) {
    super(r.getX(), r.getY(), r.getWidth(), r.getHeight());
  }

  public Point getCenter() {
    return new Point((int) Math.round(getCenterX()), (int) Math.round(getCenterY()));
  }
}
