/*
 * Replacement for the outside MIT sketch toolkit (edu.mit.sketch.toolkit.StrokeDataReader),
 * written from the project's callers: collects the timed points of a stroke as it is drawn and
 * makes its StrokeData, finding the corners where the direction turns sharply.
 */
package edu.mit.sketch.toolkit;

import java.util.ArrayList;

import edu.mit.sketch.geom.Point;
import edu.mit.sketch.geom.Vertex;

public class StrokeDataReader {
  /** Points closer than this to the last kept one are left out of the thinned path. */
  static final double SPACING = 4;
  /** A turn sharper than this over the corner window makes a corner. */
  static final double CORNER_ANGLE = Math.toRadians(45);

  private ArrayList m_points = new ArrayList();
  private StrokeData m_strokeData;

  public void addPoint(Point p) {
    m_points.add(new Vertex(p));
    m_strokeData = null;
  }

  public void translate(double dx, double dy) {
    // new vertices, so StrokeData already handed out keeps its points
    for (int i = 0; i < m_points.size(); i++) {
      Vertex v = new Vertex((Vertex) m_points.get(i));
      v.setLocation((int) Math.round(v.x + dx), (int) Math.round(v.y + dy));
      m_points.set(i, v);
    }
    m_strokeData = null;
  }

  /**
   * Two points in different places are enough to classify.
   */
  public boolean hasSufficientData() {
    for (int i = 1; i < m_points.size(); i++) {
      if (!m_points.get(i).equals(m_points.get(0)))
        return true;
    }
    return false;
  }

  public StrokeData getStrokeData() {
    if (m_strokeData == null) {
      Vertex[] vertices = (Vertex[]) m_points.toArray(new Vertex[m_points.size()]);
      Vertex[] path = thin(vertices);
      double[] s = arcLengths(path);
      double window = Math.max(6, s[s.length - 1] / 30);
      m_strokeData = new StrokeData(vertices, path, corners(path, s, window), window);
    }
    return m_strokeData;
  }

  private static Vertex[] thin(Vertex[] vertices) {
    ArrayList path = new ArrayList();
    path.add(vertices[0]);
    for (int i = 1; i < vertices.length; i++) {
      Vertex last = (Vertex) path.get(path.size() - 1);
      if (vertices[i].distance(last) >= SPACING)
        path.add(vertices[i]);
      else if (i == vertices.length - 1 && vertices[i].distance(last) > 0 && path.size() > 1)
        path.set(path.size() - 1, vertices[i]);
      else if (i == vertices.length - 1)
        path.add(vertices[i]);
    }
    return (Vertex[]) path.toArray(new Vertex[path.size()]);
  }

  static double[] arcLengths(Vertex[] path) {
    double[] s = new double[path.length];
    for (int i = 1; i < path.length; i++)
      s[i] = s[i - 1] + path[i].distance(path[i - 1]);
    return s;
  }

  /**
   * At each inner point, the turn between the chord from the point a window's arc length
   * back and the chord to the point a window ahead (or the stroke's ends, if nearer). Each run
   * of points turning sharper than CORNER_ANGLE gives one corner, at its sharpest point.
   */
  private static Vertex[] corners(Vertex[] path, double[] s, double window) {
    ArrayList corners = new ArrayList();
    int best = -1;
    double bestAngle = 0;
    int j = 0, k = 0;
    for (int i = 1; i < path.length - 1; i++) {
      while (j + 1 < i && s[i] - s[j + 1] >= window)
        j++;
      if (k <= i)
        k = i + 1;
      while (k < path.length - 1 && s[k] - s[i] < window)
        k++;
      double angle = turn(path[j], path[i], path[k]);
      if (angle > CORNER_ANGLE) {
        if (best < 0 || angle > bestAngle) {
          best = i;
          bestAngle = angle;
        }
      } else if (best >= 0) {
        corners.add(path[best]);
        best = -1;
      }
    }
    if (best >= 0)
      corners.add(path[best]);
    return (Vertex[]) corners.toArray(new Vertex[corners.size()]);
  }

  /**
   * The signed angle (-pi..pi) the direction a->b turns by to become b->c.
   */
  static double signedTurn(Point a, Point b, Point c) {
    double x1 = b.x - a.x, y1 = b.y - a.y, x2 = c.x - b.x, y2 = c.y - b.y;
    return Math.atan2(x1 * y2 - y1 * x2, x1 * x2 + y1 * y2);
  }

  static double turn(Point a, Point b, Point c) {
    return Math.abs(signedTurn(a, b, c));
  }
}
