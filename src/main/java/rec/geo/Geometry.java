package rec.geo;

import java.awt.Rectangle;

import rec.util.Assert;

final public class Geometry {

  /** Return the angle between p1 and p2 (and the between center of 
    * rotation mp). 
    * @return angle between two points
    */
  static public double angleBetween(final GPoint p1, final GPoint mp, 
				    final GPoint p2) {
    // This gives the sweep from p1 to p2 around mp, in [0, 2*pi). For example, ang1 = 3*pi/2 and
    // ang2 = pi/2 give 2*pi + pi/2 - 3*pi/2 = pi.
    double ang1 = angle(mp, p1);
    double ang2 = angle(mp, p2);
    if (ang1 <= ang2)
      return ang2 - ang1;
    else
      return (2*Math.PI + ang2 - ang1);
  }

  /** Return the midpoint between two points p1 and p2. 
    * @param p1 one point
    * @param p2 other point
    * @return point in the middle of the two given points
    */
  static public GPoint midpoint(final GPoint p1, GPoint p2) {
    return new GPoint((p1.x + p2.x)/2, (p1.y + p2.y)/2);
  }

  /**
   * The angle from AB (points q,r) between 0 and 2pi in radians.  
   * @param q reference point
   * @param r subject point
   * @return the angle between 0 and 2pi
   */
  static public double angle(GPoint q, GPoint r) {
    // The y difference is negated so that up on screen (smaller y) gives angles in (0, pi). For
    // example, q = (0,0) and r = (0,-1) give pi/2.
    return Radian.reduce(Math.atan2(q.y - r.y, r.x - q.x));
  }
 
  /** Return the Euclidian distance between points p1 and p2. 
    * @param p1 one of the two points to measure distance between
    * @param p2 the other of the two is used to measure distance
    * @return distance between the given points
    */
  static public double distance(final GPoint p1, final GPoint p2) {
    return Math.sqrt(Math.pow(p2.x - p1.x, 2) + Math.pow(p2.y - p1.y, 2));
  }
  
  /** Return the Euclidian distance between two points given as
    * four coordinates.
    * @param x1 x-coordinate of the first point
    * @param y1 y-coordinate of the first point
    * @param x2 x-coordinate of the second point
    * @param y2 y-coordinate of the second point
    * @return distance between the given points
    */
  static public double distance(final double x1, final double y1, final double x2, final double y2) {
    return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
  }

  /** Transform this GPoint into rectangular coordinates
    * @param magnitude the point's magnitude 
    * @param angle the point's angle
    * @return the rectangular coordinates of the given polar coordinates
    */
  static public GPoint toRectangular(double magnitude, double angle) {
    return new GPoint(magnitude * Geometry.cos(angle), 
		      magnitude * Geometry.sin(angle));
  }

  /** Get a new point at a given distance and angle from a reference point
    * @param ref the reference point
    * @param dist the distance of the point from the reference point
    * @param angle the angle of the point from the reference point
    * @return GPoint at a given distance and angle from the reference point
    */
  static public GPoint locatePoint(final GPoint ref, 
				   double dist, double angle) {
    GPoint diff = toRectangular(dist, angle);
    return new GPoint(ref.x + diff.x, ref.y + diff.y);
  }

  /** Wrapper for the Java's cosine method.
    * @param angle the angle to take the cosine of
    * @return the cosine of angle
    */
  static public double cos(double angle) {
    return Math.cos(angle);
  }

  /** Wrapper for Java's sine method with the same returned values
    * as Java's graphics methods, such that the sine is positive if
    * the angle is in the first two quadrants.
    * @see Math.sin
    * @param angle the angle to take the sin of
    * @return the sine of angle
    */
  static public double sin(double angle) {
    // The sign is flipped to match angle(), so locatePoint(ref, d, pi/2) lands d pixels above ref,
    // at smaller y.
    return -1.0 * Math.sin(angle);
  }

  /** Returns the unsigned difference between two angles.
    * @param alpha get the absolute value of delta from this 
    * @param beta get the absolute value of delta to this
    * @return non-negative difference between alpha and beta
    */
  static public double delta(double alpha, double beta) {
    // The plain difference is not wrapped around the circle, so delta(0.1, 2*pi - 0.1) is about
    // 6.08 rather than 0.2.
    if (alpha > beta) {
      return (alpha - beta);
    } else {
      return (beta - alpha);
    }
  }

  /** Returns the angle in degrees formed at b by the segments AB and BC.
    * @param a the first point
    * @param b the middle point
    * @param c the ending point
    * @return angle created between a, b, and c
    */
  static public int delta_angle(GPoint a, GPoint b, GPoint c) {
    // The directions a->b and b->c are truncated to whole degrees in 0..359.
    int angle1 = (int) (360.0*Geometry.angle(a, b)/(2*Math.PI));
    int angle2 = (int) (360.0*Geometry.angle(b, c)/(2*Math.PI));
    Assert.check(angle1 <= 360, "bad angle1");
    Assert.check(angle2 <= 360, "bad angle2");
    Assert.check(angle1 >= 0, "bad angle1 (neg)");
    Assert.check(angle1 >= 0, "bad angle2 (neg)");
    // The value 180 + a1 - a2 lies in -179..539 before folding. Equal directions, meaning a
    // straight path through b, give 180. The result always lies in 0..180.
    angle1 = Math.abs(180 + angle1 - angle2);
    while (angle1 >= 360) {
      angle1 -= 360;
    }
    if (angle1 > 180) {
      return (360 - angle1);
    } else {
      return angle1;
    }
  }
  
  /**
   * Return the angle in radians by the line from l (origin) 
   * to l2 (endpoint measured against the horizontal x-axis).
   * @param `l' head point 
   * @param `l2' tail point (endpoint)
   * @return the angle from 'l' to 'l2' in radians
   */
  static public double theta(GPoint l, GPoint l2) {
    // This uses raw y, unlike angle(), and returns values in (-pi/2, 3*pi/2). For example, (0,0)
    // to (-1,-1) gives pi/4 + pi = 5*pi/4. Equal points give -pi/2.
    double x = l2.x - l.x;
    double y = l2.y - l.y;
    if (x == 0) {
      return (y > 0) ? (Math.PI/2.0) : (-1.0*Math.PI/2.0);
    } else {
      return Math.atan(y/x) + ((x > 0) ? 0.0 : Math.PI);
    }
  }
  
  /**
   * Tests if any edge of the rectangle crosses this segment.
   * @param seg The segment to test for intersection.
   * @param b The rectangle to region to check against.
   * @return true if an intersection was found between the segment and the rectangle.
   */
  public static boolean intersects(GSegment seg, Rectangle b) {
    // have to test each line of each rectangle
    GSegment l1 = new GSegment(b.x, b.y, b.x, b.y + b.height);
    // A rectangle with zero width or height makes an edge with equal endpoints, which fails
    // GSegment's distinct-points check. Only edge crossings count, so a segment lying wholly
    // inside, or parallel to and along an edge, does not intersect.
    GSegment l2 = new GSegment(b.x, b.y + b.height, b.x + b.width, b.y + b.height);
    GSegment l3 = new GSegment(b.x+b.width, b.y + b.height, b.x + b.width, b.y);
    GSegment l4 = new GSegment(b.x+b.width, b.y, b.x, b.y);
    
    // see if the line intersects any
    return seg.getIntersectionOnSegment(l1) != null
    || seg.getIntersectionOnSegment(l2) != null
    || seg.getIntersectionOnSegment(l3) != null
    || seg.getIntersectionOnSegment(l4) != null;
  }
}
