/*
 * Replacement for the outside MIT sketch toolkit (edu.mit.sketch.geom.Arc), written from the
 * project's callers: a circular arc given by its center, radius, start angle and signed extent
 * (angles in screen coordinates, y down, so a positive extent runs clockwise on screen).
 */
package edu.mit.sketch.geom;

import java.awt.Graphics;

public class Arc {
  protected double m_centerX, m_centerY, m_radius, m_startAngle, m_extent;

  public Arc(double centerX, double centerY, double radius, double startAngle, double extent) {
    m_centerX = centerX;
    m_centerY = centerY;
    m_radius = radius;
    m_startAngle = startAngle;
    m_extent = extent;
  }

  public Arc copy() {
    return new Arc(m_centerX, m_centerY, m_radius, m_startAngle, m_extent);
  }

  public double getRadius() {
    return m_radius;
  }

  public Point getCenter() {
    return new Point((int) Math.round(m_centerX), (int) Math.round(m_centerY));
  }

  public Point getHeadPoint() {
    return pointAt(0);
  }

  public Point getTailPoint() {
    return pointAt(1);
  }

  /** How many full turns the extent makes. */
  public double getRotations() {
    return Math.abs(m_extent) / (2 * Math.PI);
  }

  public boolean getClockwise() {
    return m_extent > 0;
  }

  public void translate(double dx, double dy) {
    m_centerX += dx;
    m_centerY += dy;
  }

  public Rectangle getRectangularBounds() {
    return new Rectangle(outline().getBounds());
  }

  public void paint(Graphics g) {
    outline().paint(g);
  }

  public boolean pointIsOn(Point p, int tolerance) {
    return outline().pointIsOn(p, tolerance);
  }

  /** The radius at fraction t of the way along; a Spiral changes it. */
  protected double radiusAt(double t) {
    return m_radius;
  }

  protected Point pointAt(double t) {
    double angle = m_startAngle + m_extent * t, r = radiusAt(t);
    return new Point((int) Math.round(m_centerX + r * Math.cos(angle)),
                     (int) Math.round(m_centerY + r * Math.sin(angle)));
  }

  /**
   * The drawn curve as a polyline, about one point every 6 degrees.
   */
  Polygon outline() {
    int n = Math.max(2, (int) Math.ceil(Math.abs(m_extent) / Math.toRadians(6)) + 1);
    Polygon p = new Polygon();
    for (int i = 0; i < n; i++) {
      Point q = pointAt(i / (double) (n - 1));
      p.addPoint(q.x, q.y);
    }
    return p;
  }
}
