/*
 * Replacement for the outside MIT sketch toolkit (edu.mit.sketch.geom.Ellipse), written from the
 * project's callers: an axis-aligned ellipse given by its bounding box.
 */
package edu.mit.sketch.geom;

import java.awt.geom.Ellipse2D;

public class Ellipse extends Ellipse2D.Double {
  public Ellipse(double x, double y, double width, double height) {
    super(x, y, width, height);
  }
}
