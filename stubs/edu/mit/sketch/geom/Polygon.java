/*
 * Replacement for the outside MIT sketch toolkit (edu.mit.sketch.geom.Polygon), written from the
 * project's callers: an integer polyline (closed when its last point repeats its first) that
 * can be moved, rotated, hit-tested and joined end to end with another one.
 */
package edu.mit.sketch.geom;

import java.awt.Graphics;
import java.awt.geom.Line2D;

public class Polygon extends java.awt.Polygon {
  public Polygon() {
  }

  /**
   * A copy with its own point arrays.
   */
  public Polygon(Polygon p) {
    super(p.xpoints, p.ypoints, p.npoints);
  }

  public Point pointAt(int i) {
    return new Point(xpoints[i], ypoints[i]);
  }

  /**
   * Edge i runs from point i to the next point, the last one back to point 0.
   */
  public Line getEdge(int i) {
    int j = (i + 1) % npoints;
    return new Line(xpoints[i], ypoints[i], xpoints[j], ypoints[j]);
  }

  /**
   * The bounds are worked out afresh, since callers change the point arrays directly.
   */
  public java.awt.Rectangle getBounds() {
    invalidate();
    return super.getBounds();
  }

  public java.awt.Rectangle getHorizontalBounds() {
    return getBounds();
  }

  public void paint(Graphics g) {
    g.drawPolyline(xpoints, ypoints, npoints);
  }

  /**
   * True if p lies within tolerance of the polyline.
   */
  public boolean pointIsOn(Point p, int tolerance) {
    if (npoints == 1)
      return p.distance(xpoints[0], ypoints[0]) <= tolerance;
    for (int i = 0; i < npoints - 1; i++) {
      if (Line2D.ptSegDist(xpoints[i], ypoints[i], xpoints[i + 1], ypoints[i + 1], p.x, p.y)
          <= tolerance)
        return true;
    }
    return false;
  }

  public void translate(double dx, double dy) {
    for (int i = 0; i < npoints; i++) {
      xpoints[i] = (int) Math.round(xpoints[i] + dx);
      ypoints[i] = (int) Math.round(ypoints[i] + dy);
    }
    invalidate();
  }

  public void rotateAboutOrigin(double angle) {
    double cos = Math.cos(angle), sin = Math.sin(angle);
    for (int i = 0; i < npoints; i++) {
      int x = xpoints[i], y = ypoints[i];
      xpoints[i] = (int) Math.round(x * cos - y * sin);
      ypoints[i] = (int) Math.round(x * sin + y * cos);
    }
    invalidate();
  }

  /**
   * If o is a polyline one of whose ends lies closer than tolerance to one of this one's ends,
   * its points are joined on at that end (the shared end point kept once, as this one's) and
   * true is returned; otherwise nothing changes.
   */
  public boolean tryCombining(Object o, int tolerance) {
    if (!(o instanceof java.awt.Polygon) || o == this || npoints == 0)
      return false;
    java.awt.Polygon other = (java.awt.Polygon) o;
    int n = other.npoints;
    if (n < 2)
      return false;
    int[] xs = new int[n], ys = new int[n];
    boolean atTail;
    if (meets(npoints - 1, other, 0, tolerance) || meets(0, other, n - 1, tolerance)) {
      atTail = meets(npoints - 1, other, 0, tolerance);
      System.arraycopy(other.xpoints, 0, xs, 0, n);
      System.arraycopy(other.ypoints, 0, ys, 0, n);
    } else if (meets(npoints - 1, other, n - 1, tolerance) || meets(0, other, 0, tolerance)) {
      atTail = meets(npoints - 1, other, n - 1, tolerance);
      for (int i = 0; i < n; i++) {
        xs[i] = other.xpoints[n - 1 - i];
        ys[i] = other.ypoints[n - 1 - i];
      }
    } else {
      return false;
    }
    // xs/ys now run so that their first point meets our tail, or their last point our head
    int[] nx = new int[npoints + n - 1], ny = new int[npoints + n - 1];
    if (atTail) {
      System.arraycopy(xpoints, 0, nx, 0, npoints);
      System.arraycopy(ypoints, 0, ny, 0, npoints);
      System.arraycopy(xs, 1, nx, npoints, n - 1);
      System.arraycopy(ys, 1, ny, npoints, n - 1);
    } else {
      System.arraycopy(xs, 0, nx, 0, n - 1);
      System.arraycopy(ys, 0, ny, 0, n - 1);
      System.arraycopy(xpoints, 0, nx, n - 1, npoints);
      System.arraycopy(ypoints, 0, ny, n - 1, npoints);
    }
    xpoints = nx;
    ypoints = ny;
    npoints = nx.length;
    invalidate();
    return true;
  }

  private boolean meets(int mine, java.awt.Polygon other, int theirs, int tolerance) {
    return Point.distance(xpoints[mine], ypoints[mine],
                          other.xpoints[theirs], other.ypoints[theirs]) < tolerance;
  }
}
