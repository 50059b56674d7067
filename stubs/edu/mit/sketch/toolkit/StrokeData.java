/*
 * Replacement for the outside MIT sketch toolkit (edu.mit.sketch.toolkit.StrokeData), written
 * from the project's callers: the timed points of one stroke, with the corners that
 * StrokeDataReader found in it.
 */
package edu.mit.sketch.toolkit;

import edu.mit.sketch.geom.Vertex;

public class StrokeData {
  /** Every point of the stroke, in drawing order, each with its time stamp. */
  public Vertex[] vertices;

  /** The points thinned to a few pixels apart, which the corners and turning are read from. */
  Vertex[] m_path;
  /** The corner vertices inside the stroke (not its two ends), in drawing order. */
  Vertex[] m_corners;
  /** The arc length over which the corners were looked for. */
  double m_window;

  StrokeData(Vertex[] vertices, Vertex[] path, Vertex[] corners, double window) {
    this.vertices = vertices;
    m_path = path;
    m_corners = corners;
    m_window = window;
  }

  public Vertex[] getVertices() {
    return vertices;
  }

  public long getStartTime() {
    return vertices[0].getTimeStamp();
  }

  public long getEndTime() {
    return vertices[vertices.length - 1].getTimeStamp();
  }
}
