/*
 * Widget placed at a single point with zero size: move replaces the point, resize and rotate leave
 * it unchanged, and location and bounds are both built from the point.
 */
package rec.sys;

import java.awt.Graphics;
import java.awt.Rectangle;

import rec.geo.GPoint;
import rec.geo.Location;
import rec.util.Assert;

public abstract class LocatableWidget extends SpatialWidget {
  protected GPoint m_Point;

  public LocatableWidget(GPoint p) {
    m_Point = new GPoint(p);
  }

  public double size() {
    return 0.0;
  }

  public void resize(double scaleFactor) {
    
  }

  public void move(GPoint gp) {
    m_Point = new GPoint(gp);
  }

  public void rotate(GPoint gp, double angle) {

  }

  public Location getLocation() {
    return new Location(m_Point);
  }

  public Rectangle getBounds() {
    return m_Point.getBounds();
  }

  /**
   * Subclasses must override hit tests and drawing; these defaults report an assertion error, and
   * the hit tests return false.
   */
  public boolean includes(GPoint p, double offset) {
    Assert.error("WHY ARE WE HERE?");
    return false;
  }
  
  public boolean contains(GPoint p) {
    Assert.error("WHY ARE WE HERE?");
    return false;
  }

  protected void makeDefaultSuitcase(Surface s) {

  }

  public void draw(Graphics g) {
    Assert.error("must define a draw function for a widget to be drawn");
  }
}
