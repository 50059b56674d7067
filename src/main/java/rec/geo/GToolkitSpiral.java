/*
 * Adapts a toolkit Spiral to GShape so it can be drawn, moved, bounded and hit-tested like the
 * other shapes. Painting, translation, bounds and point tests pass through to the wrapped spiral,
 * converting between GPoint and the toolkit Point. The constructor keeps the spiral it is given,
 * while copy(), clone() and getToolkitSpiral work through the spiral's copy().
 */
package rec.geo;

import edu.mit.sketch.geom.Point;
import edu.mit.sketch.geom.Spiral;

import java.awt.Graphics;
import java.awt.Rectangle;

import rec.util.Assert;

public class GToolkitSpiral extends GShape {

  private Spiral m_spiral;

  public GToolkitSpiral(Spiral spiral) {
    super();

    m_spiral = spiral;
  }
  
  public GToolkitSpiral(GToolkitSpiral gs) {
    super();
    
    // The copy gets its own spiral, so translating one shape leaves the other unchanged.
    m_spiral = (Spiral) gs.m_spiral.copy();
  }
  
  /**
   * Returns the result of copy() on the held spiral, not the held spiral itself as GToolkitArc
   * does.
   */
  public Spiral getToolkitSpiral() {
    return (Spiral) m_spiral.copy();
  }

  public GShape copy() {
    return new GToolkitSpiral(this);
  }

  public void reflect() {
  }

  public void translate(double x, double y) {
    m_spiral.translate(x, y);
  }

  public void rotate(GPoint point, double radians) {
  }

  public double size() {
    return 0;
  }

  public void resize(double factor) {
  }


  public Rectangle getBounds() {
    edu.mit.sketch.geom.Rectangle bounds = m_spiral.getRectangularBounds();
    Point center = bounds.getCenter();
    int height = (int) bounds.getHeight();
    int width = (int) bounds.getWidth();
    Point upperLeft = new Point(center.x - width / 2, center.y - height / 2);
    return new Rectangle(upperLeft.x, upperLeft.y, width, height);
  }

  public void display(Graphics g) {
    m_spiral.paint(g);
  }

  public GPoint getPoint(double theta) {  
    return new GPoint(0,0);
  }

  public boolean includes(final GPoint p) {
    return (m_spiral.pointIsOn(new Point((int) p.x, (int) p.y), 5));
  }

  public boolean contains(final GPoint p) {
    Assert.error("Not implemented");
    return false;
  }

  /**
   * The radius is truncated as well, so 2.9 pixels acts as 2.
   */
  public boolean includes(final GPoint p, double radius) {
    return (m_spiral.pointIsOn(new Point((int) p.x, (int) p.y), (int) radius));
  }


  public GPoint getCenter() {
    Point p = m_spiral.getCenter();
    return new GPoint(p.x, p.y);
  }

  public double getRotations() {
    return m_spiral.getRotations();
  }

  public boolean getClockwise() {
    return m_spiral.getClockwise();
  }

  /**
   * Only the center is hashed: center (10,20) gives 30, whatever the rotations.
   */
  public int hashCode() {
    return (int) (getCenter().x + getCenter().y);
  }
}
