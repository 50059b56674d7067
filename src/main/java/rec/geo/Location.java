package rec.geo;

import java.awt.Rectangle;

import rec.util.Assert;

/** Represents a location in a two dimensional coordinate system
  * with a center and a radius.
  */
public class Location {
  private GPoint m_Point;
  private double m_Radius;

  /** Creates a radiusless location.
    * @param point center of the location
    */
  public Location(final GPoint point) {
    this(point, 0.0);
  }

  /** Creates a new location.
    * @param point center of the location
    * @param radius radius of circle around location
    */
  public Location(final GPoint point, double radius) {
    // This constructor requires a non-negative radius.
    Assert.check(radius >= 0.0, "location's radius cannot be negative");
    m_Point = new GPoint(point);
    m_Radius = radius;
  }
  
  /** Creates a new location
    * @param x x-coordinate of location GPoint
    * @param y y-coordinate of location GPoint
    * @param radius radius of circle around location
    */
  public Location(double x, double y, double radius) {
    m_Point = new GPoint(x, y);
    m_Radius = radius;
  }
  
  /**
   * Creates a new location from a rectangle.
   * The point is in the center of the rectangle, and the radius is half of the diagonal.
   */
  public Location(Rectangle r) {
    // Halving uses double division, so odd sizes keep the half pixel. The radius is half the
    // diagonal, so a 6 by 8 rectangle gives radius 5.
    m_Point = new GPoint(r.x + r.width / 2d, r.y + r.height / 2d);
    m_Radius = Geometry.distance(new GPoint(r.x, r.y), m_Point);
  }
  
  /** Return a copy the center point of the location. 
    * @return point at the center of this location
    */
  public GPoint getCenter() {
    // A new point is returned, so callers cannot move this location through it.
    return new GPoint(m_Point);
  }

  /** Return radius of the location 
   * @return `radius' field
   */
  public double getRadius() {
    return m_Radius;
  }

}
