/*
 * Adapts a toolkit Arc to GShape so it can be drawn, moved, bounded and hit-tested like the other
 * shapes. Painting, translation, bounds and point tests pass through to the wrapped arc,
 * converting between GPoint and the toolkit Point. The arc given to the constructor, and the one
 * getToolkitArc returns, is shared, while copy() and clone() give the new shape its own arc.
 */
package rec.geo;

import edu.mit.sketch.geom.Arc;
import edu.mit.sketch.geom.Point;

import java.awt.Graphics;
import java.awt.Rectangle;

import rec.util.Assert;

public class GToolkitArc extends GShape {

  private Arc m_arc;

  public GToolkitArc(Arc arc) {
    super();

    m_arc = arc;
  }
  
  public GToolkitArc(GToolkitArc ga) {
    super();
    
    // The copy gets its own arc, so translating one shape leaves the other unchanged.
    m_arc = (Arc) ga.m_arc.copy();
  }
  
  public Arc getToolkitArc() {
    return m_arc;
  }

  public GShape copy() {
    return new GToolkitArc(this);
  }

  public void reflect() {
  }

  public void translate(double x, double y) {
    m_arc.translate(x, y);
  }

  public void rotate(GPoint point, double radians) {
  }

  public double size() {
    return 0;
  }

  public void resize(double factor) {
  }


  /**
   * The toolkit bounds are rebuilt from their center and int-truncated size, and halving rounds
   * down: a width of 21 puts the left edge 10 left of center.
   */
  public Rectangle getBounds() {
    edu.mit.sketch.geom.Rectangle bounds = m_arc.getRectangularBounds();
    Point center = bounds.getCenter();
    int height = (int) bounds.getHeight();
    int width = (int) bounds.getWidth();
    Point upperLeft = new Point(center.x - width / 2, center.y - height / 2);
    return new Rectangle(upperLeft.x, upperLeft.y, width, height);
  }

  public void display(Graphics g) {
    m_arc.paint(g);
  }

  public GPoint getPoint(double theta) {  
    return new GPoint(0,0);
  }

  public boolean includes(final GPoint p) {
    // Coordinates are cast to int, truncating toward zero, and a 5-pixel tolerance is used.
    return (m_arc.pointIsOn(new Point((int) p.x, (int) p.y), 5));
  }

  public boolean contains(final GPoint p) {
    Assert.error("Not implemented");
    return false;
  }

  public boolean includes(final GPoint p, double radius) {
    return (m_arc.pointIsOn(new Point((int) p.x, (int) p.y), (int) radius));
  }


  public GPoint getCenter() {
    Point p = m_arc.getCenter();
    return new GPoint(p.x, p.y);
  }

  public GPoint getHead() {
    Point p = m_arc.getHeadPoint();
    return new GPoint(p.x, p.y);
  }

  public GPoint getTail() {
    Point p = m_arc.getTailPoint();
    return new GPoint(p.x, p.y);
  }

  public boolean getClockwise() {
    return m_arc.getClockwise();
  }

  /**
   * Sum of both endpoints' coordinates, truncated to int: head (1,2) and tail (3,4) give 10.
   */
  public int hashCode() {
    return (int) (getHead().x + getHead().y + getTail().x + getTail().y);
  }
}
