/*
 * Replacement for the outside MIT sketch toolkit (edu.mit.sketch.toolkit.SimpleClassifier3),
 * written from the project's callers: fits a stroke with a line, an ellipse, a polygon through
 * its corners, a circular arc, a spiral and a general path, and classifies it as the one that
 * fits (line first, then spiral; closed strokes as polygon or ellipse, open ones as polyline
 * or arc; anything else is complex).
 */
package edu.mit.sketch.toolkit;

import java.util.ArrayList;

import edu.mit.sketch.geom.Arc;
import edu.mit.sketch.geom.Ellipse;
import edu.mit.sketch.geom.GeneralPath;
import edu.mit.sketch.geom.Line;
import edu.mit.sketch.geom.Point;
import edu.mit.sketch.geom.Polygon;
import edu.mit.sketch.geom.Spiral;
import edu.mit.sketch.geom.Vertex;

public class SimpleClassifier3 implements SimpleClassifier, SimpleClassifier2 {
  private static final int LINE = 1, ELLIPSE = 2, POLYGON = 3, ARC = 4, SPIRAL = 5, COMPLEX = 6;

  private StrokeData m_data;
  private int m_type;
  private Line m_line;
  private Ellipse m_ellipse;
  private Polygon m_polygon;
  private Arc m_arc;
  private Spiral m_spiral;
  private GeneralPath m_path;
  private double m_lineError, m_ellipseError, m_polygonError;
  /** How far along the fitted line the stroke's points reach, from the lowest to the highest. */
  private double m_lineSpan;
  private double m_arcError = Double.MAX_VALUE, m_spiralError = Double.MAX_VALUE;

  public SimpleClassifier3(StrokeData data) {
    m_data = data;
  }

  public void classify() {
    Vertex[] v = m_data.vertices, path = m_data.m_path;
    double length = StrokeDataReader.arcLengths(path)[path.length - 1];
    double gap = v[0].distance(v[v.length - 1]);
    boolean closed = gap <= 0.15 * length;

    java.awt.Rectangle box = bounds(v);
    double size = Math.max(1, Math.hypot(box.width, box.height));
    fitLine(v);
    fitEllipse(v, box);
    // how many times the stroke goes round the middle of its bounding box
    double[] a = Fit.angles(path, box.getCenterX(), box.getCenterY());
    double rotations = Math.abs(a[a.length - 1] - a[0]) / (2 * Math.PI);
    fitPolygon(v, closed);
    fitArc(v, path);
    m_path = new GeneralPath();
    m_path.moveTo(v[0].x, v[0].y);
    for (int i = 1; i < v.length; i++)
      m_path.lineTo(v[i].x, v[i].y);

    int corners = closed ? m_polygon.npoints - 1 : m_polygon.npoints - 2;
    // a line: points close to the fitted line, which they run along from one end to the other
    if (m_lineError <= 1 + 0.02 * m_lineSpan && gap >= 0.9 * m_lineSpan)
      m_type = LINE;
    else if (m_spiral != null && m_spiral.getRotations() >= 1.1
             && m_spiralError <= 1.5 + 0.04 * size)
      m_type = SPIRAL;
    else if (closed && corners >= 3 && m_polygonError < m_ellipseError
             && m_polygonError <= 1.5 + 0.025 * size)
      m_type = POLYGON;
    else if (closed && rotations >= 0.75 && m_ellipseError <= 0.05 * size)
      m_type = ELLIPSE;
    else if (!closed && corners >= 1 && m_polygonError < m_arcError
             && m_polygonError <= 1.5 + 0.025 * size)
      m_type = POLYGON;
    else if (!closed && m_arc != null && m_arc.getRotations() < 0.95
             && m_arcError <= 1 + 0.03 * size)
      m_type = ARC;
    else
      m_type = COMPLEX;
  }

  /**
   * The least-squares line, from where the stroke's first point meets it to where its last does.
   */
  private void fitLine(Vertex[] v) {
    double[] l = Fit.line(v);
    double t1 = (v[0].x - l[0]) * l[2] + (v[0].y - l[1]) * l[3];
    double t2 = (v[v.length - 1].x - l[0]) * l[2] + (v[v.length - 1].y - l[1]) * l[3];
    m_line = new Line(l[0] + t1 * l[2], l[1] + t1 * l[3], l[0] + t2 * l[2], l[1] + t2 * l[3]);
    m_lineError = Fit.lineError(v, l);
    double min = Math.min(t1, t2), max = Math.max(t1, t2);
    for (int i = 1; i < v.length - 1; i++) {
      double t = (v[i].x - l[0]) * l[2] + (v[i].y - l[1]) * l[3];
      min = Math.min(min, t);
      max = Math.max(max, t);
    }
    m_lineSpan = max - min;
  }

  /**
   * The ellipse filling the bounding box; its error compares each point's distance from the
   * center with the ellipse's radius in that direction.
   */
  private void fitEllipse(Vertex[] v, java.awt.Rectangle box) {
    m_ellipse = new Ellipse(box.x, box.y, box.width, box.height);
    double a = box.width / 2.0, b = box.height / 2.0, sum = 0;
    for (int i = 0; i < v.length; i++) {
      double dx = v[i].x - m_ellipse.getCenterX(), dy = v[i].y - m_ellipse.getCenterY();
      double d = Math.hypot(dx, dy), den = Math.hypot(b * dx, a * dy);
      double r = den == 0 ? Math.max(a, b) : a * b * d / den;
      sum += Math.abs(d - r);
    }
    m_ellipseError = sum / v.length;
  }

  /**
   * Open strokes: first point, corners, last point. Closed strokes run through the corners and
   * back to the first; the start point counts as a corner when the stroke turns sharply there.
   */
  private void fitPolygon(Vertex[] v, boolean closed) {
    ArrayList points = new ArrayList();
    Vertex[] corners = m_data.m_corners, path = m_data.m_path;
    Vertex first = v[0];
    if (!closed) {
      points.add(first);
      for (int i = 0; i < corners.length; i++)
        points.add(corners[i]);
      points.add(v[v.length - 1]);
    } else {
      double[] s = StrokeDataReader.arcLengths(path);
      double w = m_data.m_window;
      int before = path.length - 1, after = 0;
      while (before > 0 && s[s.length - 1] - s[before] < w)
        before--;
      while (after < path.length - 1 && s[after] < w)
        after++;
      boolean startIsCorner =
        StrokeDataReader.turn(path[before], first, path[after]) > StrokeDataReader.CORNER_ANGLE;
      if (startIsCorner)
        points.add(first);
      for (int i = 0; i < corners.length; i++) {
        if (!startIsCorner || corners[i].distance(first) >= w)
          points.add(corners[i]);
      }
      if (points.isEmpty())
        points.add(first);
      points.add(points.get(0));
    }
    m_polygon = new Polygon();
    for (int i = 0; i < points.size(); i++)
      m_polygon.addPoint(((Point) points.get(i)).x, ((Point) points.get(i)).y);
    m_polygonError = Fit.polylineError(v, m_polygon);
  }

  /**
   * The least-squares circle gives the arc, from the first point round to the last. The spiral
   * takes the better of that circle's center and the bounding box's, with the radius fitted as
   * a straight function of the angle turned.
   */
  private void fitArc(Vertex[] v, Vertex[] path) {
    double[] c = Fit.circle(v);
    if (c != null) {
      double[] a = Fit.angles(path, c[0], c[1]);
      double sum = 0;
      for (int i = 0; i < v.length; i++)
        sum += Math.abs(v[i].distance(c[0], c[1]) - c[2]);
      m_arc = new Arc(c[0], c[1], c[2], a[0], a[a.length - 1] - a[0]);
      m_arcError = sum / v.length;
      fitSpiral(path, c[0], c[1]);
    }
    java.awt.Rectangle box = bounds(path);
    fitSpiral(path, box.getCenterX(), box.getCenterY());
  }

  private void fitSpiral(Vertex[] path, double cx, double cy) {
    double[] a = Fit.angles(path, cx, cy);
    int n = path.length;
    double ma = 0, mr = 0, saa = 0, sar = 0;
    double[] r = new double[n];
    for (int i = 0; i < n; i++) {
      r[i] = path[i].distance(cx, cy);
      ma += a[i] / n;
      mr += r[i] / n;
    }
    for (int i = 0; i < n; i++) {
      saa += (a[i] - ma) * (a[i] - ma);
      sar += (a[i] - ma) * (r[i] - mr);
    }
    if (saa == 0)
      return;
    double slope = sar / saa, error = 0;
    for (int i = 0; i < n; i++)
      error += Math.abs(r[i] - (mr + slope * (a[i] - ma))) / n;
    double r0 = Math.max(0, mr + slope * (a[0] - ma)), r1 = Math.max(0, mr + slope * (a[n - 1] - ma));
    // a spiral's radius must really change; an overtraced circle is an ellipse
    if (error < m_spiralError && Math.abs(r1 - r0) >= 0.3 * Math.max(r0, r1)) {
      m_spiral = new Spiral(cx, cy, r0, r1, a[0], a[n - 1] - a[0]);
      m_spiralError = error;
    }
  }

  public Polygon getPolygonApproximation(double errorFactor) {
    Polygon p = new Polygon(m_polygon);
    boolean dropped = true;
    while (dropped && p.npoints > 2) {
      dropped = false;
      Polygon best = null;
      double bestError = errorFactor * m_polygonError;
      for (int i = 1; i < p.npoints - 1; i++) {
        Polygon q = new Polygon();
        for (int j = 0; j < p.npoints; j++) {
          if (j != i)
            q.addPoint(p.xpoints[j], p.ypoints[j]);
        }
        double e = Fit.polylineError(m_data.vertices, q);
        if (e <= bestError) {
          best = q;
          bestError = e;
        }
      }
      if (best != null) {
        p = best;
        dropped = true;
      }
    }
    return p;
  }

  private static java.awt.Rectangle bounds(Vertex[] v) {
    java.awt.Rectangle r = new java.awt.Rectangle(v[0]);
    for (int i = 1; i < v.length; i++)
      r.add(v[i]);
    return r;
  }

  public boolean isLine() { return m_type == LINE; }
  public boolean isEllipse() { return m_type == ELLIPSE; }
  public boolean isPolygon() { return m_type == POLYGON; }
  public boolean isArc() { return m_type == ARC; }
  public boolean isSpiral() { return m_type == SPIRAL; }
  public boolean isComplex() { return m_type == COMPLEX; }

  public Line getLineApproximation() { return m_line; }
  public Ellipse getEllipseApproximation() { return m_ellipse; }
  public Polygon getPolygonApproximation() { return m_polygon; }
  public Arc getArcApproximation() { return m_arc; }
  public Spiral getSpiralApproximation() { return m_spiral; }
  public GeneralPath getComplexApproximation() { return m_path; }

  public double getLineError() { return m_lineError; }
  public double getEllipseError() { return m_ellipseError; }
  public double getPolygonError() { return m_polygonError; }
}
