/*
 * Replacement for the outside MIT sketch toolkit (edu.mit.sketch.geom.Point), written from the
 * project's callers: an integer point that also carries the time it was drawn at.
 */
package edu.mit.sketch.geom;

public class Point extends java.awt.Point {
  private long m_timeStamp;

  public Point(int x, int y) {
    super(x, y);
  }

  public Point(Point p) {
    super(p.x, p.y);
    m_timeStamp = p.m_timeStamp;
  }

  public void setTimeStamp(long timeStamp) {
    m_timeStamp = timeStamp;
  }

  public long getTimeStamp() {
    return m_timeStamp;
  }
}
