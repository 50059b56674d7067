/*
 * Replacement for the outside MIT sketch toolkit (edu.mit.sketch.geom.Spiral), written from the
 * project's callers: an Archimedean spiral, an Arc whose radius changes evenly from its start
 * radius to its end radius over an extent that may run past a full turn.
 */
package edu.mit.sketch.geom;

public class Spiral extends Arc {
  private double m_endRadius;

  public Spiral(double centerX, double centerY, double startRadius, double endRadius,
                double startAngle, double extent) {
    super(centerX, centerY, startRadius, startAngle, extent);
    m_endRadius = endRadius;
  }

  public Spiral copy() {
    return new Spiral(m_centerX, m_centerY, m_radius, m_endRadius, m_startAngle, m_extent);
  }

  protected double radiusAt(double t) {
    return m_radius + (m_endRadius - m_radius) * t;
  }
}
