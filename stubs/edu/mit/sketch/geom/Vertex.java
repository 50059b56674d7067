/*
 * Replacement for the outside MIT sketch toolkit (edu.mit.sketch.geom.Vertex), written from the
 * project's callers: a timed point of a stroke.
 */
package edu.mit.sketch.geom;

public class Vertex extends Point {
  public Vertex(Point p) {
    super(p);
  }
}
