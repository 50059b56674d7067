/*
 * Part of the replacement for the outside MIT sketch toolkit, written from the project's
 * callers: the least-squares fits and distances SimpleClassifier3 classifies with.
 */
package edu.mit.sketch.toolkit;

import java.awt.geom.Line2D;

import edu.mit.sketch.geom.Point;
import edu.mit.sketch.geom.Polygon;

class Fit {
  /**
   * The line nearest the points in the least-squares sense (perpendicular distances):
   * {centroid x, centroid y, direction cos, direction sin}.
   */
  static double[] line(Point[] p) {
    double mx = 0, my = 0, sxx = 0, syy = 0, sxy = 0;
    for (int i = 0; i < p.length; i++) {
      mx += p[i].x;
      my += p[i].y;
    }
    mx /= p.length;
    my /= p.length;
    for (int i = 0; i < p.length; i++) {
      double dx = p[i].x - mx, dy = p[i].y - my;
      sxx += dx * dx;
      syy += dy * dy;
      sxy += dx * dy;
    }
    double theta = 0.5 * Math.atan2(2 * sxy, sxx - syy);
    return new double[] {mx, my, Math.cos(theta), Math.sin(theta)};
  }

  static double lineError(Point[] p, double[] l) {
    double sum = 0;
    for (int i = 0; i < p.length; i++)
      sum += Math.abs(-(p[i].x - l[0]) * l[3] + (p[i].y - l[1]) * l[2]);
    return sum / p.length;
  }

  /**
   * The circle x^2+y^2+Dx+Ey+F=0 nearest the points in the algebraic least-squares sense:
   * {center x, center y, radius}, or null for points on one line.
   */
  static double[] circle(Point[] p) {
    // normal equations of sum (x^2+y^2 + D x + E y + F)^2, taken about the first point
    double ox = p[0].x, oy = p[0].y;
    double sxx = 0, sxy = 0, syy = 0, sx = 0, sy = 0, sxz = 0, syz = 0, sz = 0;
    for (int i = 0; i < p.length; i++) {
      double x = p[i].x - ox, y = p[i].y - oy, z = x * x + y * y;
      sxx += x * x; sxy += x * y; syy += y * y; sx += x; sy += y;
      sxz += x * z; syz += y * z; sz += z;
    }
    double n = p.length;
    double[][] a = {{sxx, sxy, sx}, {sxy, syy, sy}, {sx, sy, n}};
    double[] b = {-sxz, -syz, -sz};
    double det = det(a);
    if (Math.abs(det) < 1e-9 * Math.max(1, sxx * syy * n))
      return null;
    double[] s = new double[3];
    for (int c = 0; c < 3; c++) {
      double[][] m = {a[0].clone(), a[1].clone(), a[2].clone()};
      for (int r = 0; r < 3; r++)
        m[r][c] = b[r];
      s[c] = det(m) / det;
    }
    double cx = -s[0] / 2, cy = -s[1] / 2, rr = cx * cx + cy * cy - s[2];
    if (rr <= 0)
      return null;
    return new double[] {cx + ox, cy + oy, Math.sqrt(rr)};
  }

  private static double det(double[][] m) {
    return m[0][0] * (m[1][1] * m[2][2] - m[1][2] * m[2][1])
      - m[0][1] * (m[1][0] * m[2][2] - m[1][2] * m[2][0])
      + m[0][2] * (m[1][0] * m[2][1] - m[1][1] * m[2][0]);
  }

  /**
   * The angle of each point about (cx, cy), unwrapped so that it changes continuously.
   */
  static double[] angles(Point[] p, double cx, double cy) {
    double[] a = new double[p.length];
    for (int i = 0; i < p.length; i++) {
      a[i] = Math.atan2(p[i].y - cy, p[i].x - cx);
      if (i > 0)
        a[i] = a[i - 1] + Math.IEEEremainder(a[i] - a[i - 1], 2 * Math.PI);
    }
    return a;
  }

  /**
   * Mean distance of the points from the polyline.
   */
  static double polylineError(Point[] p, Polygon poly) {
    double sum = 0;
    for (int i = 0; i < p.length; i++) {
      double d = p[i].distance(poly.xpoints[0], poly.ypoints[0]);
      for (int j = 0; j < poly.npoints - 1; j++)
        d = Math.min(d, Line2D.ptSegDist(poly.xpoints[j], poly.ypoints[j],
                                         poly.xpoints[j + 1], poly.ypoints[j + 1], p[i].x, p[i].y));
      sum += d;
    }
    return sum / p.length;
  }
}
