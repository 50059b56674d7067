package rec.geo;

import java.awt.Graphics;
import java.awt.Rectangle;

import rec.util.Assert;

/** 
 * A 2D drawable segment.<p>
 *
 * For a segment with a slope which is infinite, its intercept is set to
 * a value of positive infinity.
 */
public class GSegment extends GShape {
  private GPoint m_Point1;
  private GPoint m_Point2;
  
  /** Creates a segment based on two points. 
    * @param p1 either side of the segment
    * @param p2 either side of the segment
    */
  public GSegment(final GPoint p1, final GPoint p2) {
    // Distinct endpoints are required because getSlope, getAngle and perpendicular all need a
    // direction between the two points.
    Assert.check(!p1.equals(p2), 
		 "two distinct points needed to determine a segment");
    // Fresh points are built here rather than keeping p1 and p2, because reflect, translate and
    // rotate act on the stored points.
    m_Point1 = new GPoint(p1);
    m_Point2 = new GPoint(p2);
  }

  /** Creates a segment based on two points. 
    * @param x1 one coordinate of the first point
    * @param y1 the other coordinate of the first point
    * @param x2 one coordinate of the second point
    * @param y2 the other coordinate of the second point
    */
  public GSegment(double x1, double y1, double x2, double y2) {
    this(new GPoint(x1, y1), new GPoint(x2, y2));
  }
  
  /** Creates a segment based on a point and its intercept. 
    * @param p one point, drawn from either side of the segment
    * @param intercept the point where the segment crosses the y-axis
    */
  public GSegment(final GPoint p, double intercept) {
    // The second endpoint is (0, intercept) on the y-axis, so a p equal to that point fails the
    // distinct-points check.
    this(p, new GPoint(0, intercept));
  }
  
  /** Copy constructor. 
    * @param s segment to copy
    */
  public GSegment(final GSegment s) {
    // Going through the two-point constructor gives the copy its own GPoint objects instead of
    // sharing those of s.
    this(s.m_Point1, s.m_Point2);
  }

  // from GShape
  public GShape copy() {
    // GShape.clone returns this, so clones also get separate endpoints.
    return new GSegment(this);
  }

  /** Reflects about the point (0, 0). */
  public void reflect() {
    m_Point1.reflect();
    m_Point2.reflect();
  }

  /** Move this shape. 
    * @param x move in the x direction
    * @param y move in the y direction
    */
  public void translate(double x, double y) {
    m_Point1.translate(x, y);
    m_Point2.translate(x, y);
  }

  /** Rotate the segment and its points.
    * @param point the center of rotation
    * @param radians the radians to rotate by
    */
  public void rotate(GPoint point, double radians) {
    m_Point1.rotate(point, radians);
    m_Point2.rotate(point, radians);
  }

  /** Returns the size (length) of the segment. */
  public double size() {
    return getLength();
  }

  /** Resize the segment by setting the length based on a
    * scaling factor.  The segment is scaled about its midpoint.
    * @param scaleFactor the amount to scale the length
    */
  public void resize(double scaleFactor) {
    // Each endpoint keeps its direction from the midpoint, with its distance multiplied by
    // scaleFactor. For example, (0,0)-(4,0) with factor 2 becomes (-2,0)-(6,0). A factor of 0 puts
    // both endpoints on the midpoint, and a negative factor swaps their sides.
    GPoint mp = getMidpoint();
    double x1 = scaleFactor * (m_Point1.x - mp.x) + mp.x;
    double y1 = scaleFactor * (m_Point1.y - mp.y) + mp.y;
    double x2 = scaleFactor * (m_Point2.x - mp.x) + mp.x;
    double y2 = scaleFactor * (m_Point2.y - mp.y) + mp.y;
    m_Point1 = new GPoint(x1, y1);
    m_Point2 = new GPoint(x2, y2);
  }

  /** Returns a java.awt.Rectangle which completely contains this segment. 
    * @return rectangle which contains the entire figure
    */
  public Rectangle getBounds() {
    // The box is padded by one pixel on every side, so a horizontal or vertical segment still has
    // non-zero area. For example, (5,5)-(5,9) gives Rectangle(4,4,2,6).
    int x1 = m_Point1.getIntX(); int y1 = m_Point1.getIntY();
    int x2 = m_Point2.getIntX(); int y2 = m_Point2.getIntY();
    Rectangle r; 
    // The branches only choose the smaller corner. Equal coordinates fall into the ">=" branches
    // and give a width or height of 2.
    if (x1 < x2 && y1 < y2)
      r = new Rectangle(x1-1, y1-1, x2-x1+2, y2-y1+2);
    else if (x1 < x2 && y1 >= y2)
      r = new Rectangle(x1-1, y2-1, x2-x1+2, y1-y2+2);
    else if (x1 >= x2 && y1 < y2)
      r = new Rectangle(x2-1, y1-1, x1-x2+2, y2-y1+2);
    else
      r = new Rectangle(x2-1, y2-1, x1-x2+2, y1-y2+2);
    return r;
  }

  public void display(Graphics g) {
    g.drawLine(m_Point1.getIntX(), m_Point1.getIntY(), 
	       m_Point2.getIntX(), m_Point2.getIntY());
  }

  public boolean contains(final GPoint p) {
    return includes(p);
  }
  
  /** Does the given point lie on this segment? Endpoints match
    * exactly; other points are accepted within 2 pixels.
    * @param p point to check
    * @return true if the point lies on the segment
    */
  public boolean includes(final GPoint p) {
    // Only the endpoints match exactly. Any other point gets the fixed 2-pixel tolerance.
    if (m_Point1.equals(p) || m_Point2.equals(p))
      return true;
    else 
      return includes(p, 2.0);
  }

  /** Does the given point lie within radius tolerance pixels of
    * this segment?
    * @param p point to check
    * @param tolerance given in pixels
    * @return true if the point lies on the segment
    */
  public boolean includes(final GPoint p, double tolerance) {
    Assert.check(tolerance >= 0.0, "offset cannot be negative");
    // Endpoints are tested first so that points just beyond the ends are accepted, where the
    // perpendicular foot lies off the segment.
    if (Geometry.distance(p, m_Point1) <= tolerance) {
      return true;
    } else if (Geometry.distance(p, m_Point2) <= tolerance) {
      return true;
    } else {
      // The foot of the perpendicular lies on the infinite line. The padded bounds test limits it
      // to the segment plus one pixel.
      GPoint pp = perpendicular(p);
      if (getBounds().contains(pp.getPoint())) {
        if (Geometry.distance(p, pp) <= tolerance) {
          return true;
        }
      }
    }
    return false;
  }

  /** Checks if a given point lies between (or on one of) the two 
    * points which define the segment endpoints.  Returns false if
    * p is null.
    * @param p the point to check
    * @return true if p is between endpoint and endpoint
    */
  public boolean onSegment(final GPoint p) {
    // Only the box spanned by the endpoints is tested, and its edges count as inside. The result
    // means "on the segment" only for points already on the line, such as results of
    // getIntersection.
    if (p==null)
      return false;
    double max_x, max_y, min_x, min_y;
    if (getHeadPoint().x < getTailPoint().x) {
      max_x = getTailPoint().x;
      min_x = getHeadPoint().x;
    } else {
      max_x = getHeadPoint().x;
      min_x = getTailPoint().x;
    }
    if (getHeadPoint().y < getTailPoint().y) {
      max_y = getTailPoint().y;
      min_y = getHeadPoint().y;
    } else {
      max_y = getHeadPoint().y;
      min_y = getTailPoint().y;
    }
    if (p.x > max_x || p.x < min_x || p.y > max_y || p.y < min_y) {
      return false;
    } else {
      return true;
    }
  }

  ///////////////////////////////////////////////////////////////////////

  /** Switches point1 with point2. */
  public void flip() {
    // Swapping head and tail turns getAngle by pi and changes which endpoint getIntersection and
    // perpendicular read.
    GPoint tmp = m_Point1;
    m_Point1 = m_Point2; m_Point2 = tmp;
  }

  /**
   * Returns length of the segment in pixels.
   * @return length of segment
   */
  public double getLength() { 
    return Geometry.distance(m_Point1, m_Point2);
  }

  /** Return the top most endpoint. 
    * @return the point with larger y value
    */
  public GPoint getTopPoint() {
    // In java.awt coordinates y grows downward, so the "top" point is drawn lower on screen. When
    // y is equal, top gives point2 and bottom gives point1.
    if (m_Point1.y > m_Point2.y) return m_Point1; 
    else return m_Point2;
  }

  /** Return the bottom most endpoint. 
    * @return the point with smaller y value
    */
  public GPoint getBottomPoint() {
    if (m_Point1.y > m_Point2.y) return m_Point2; 
    else return m_Point1;
  }

  /** Return the right most endpoint. 
    * @return the point with larger x value
    */
  public GPoint getRightPoint() {
    if (m_Point1.x > m_Point2.x) return m_Point1; 
    else return m_Point2;
  }

  /** Return the left most endpoint. 
    * @return the point with smaller x value
    */
  public GPoint getLeftPoint() {
    if (m_Point1.x > m_Point2.x) return m_Point2; 
    else return m_Point1;
  }

  /** Returns point1.
    * @return return point1
    */
  public GPoint getHeadPoint() { return m_Point1; }

  /** Returns point2.
    * @return return point2
    */
  public GPoint getTailPoint() { return m_Point2; }

  /** Returns the <code>GPoint</code> that is the midpoint of the segment
    * @return returns a new <code>GPoint</code> that has the average coordinates of the segment's endpoints
    */
  public GPoint getMidpoint() {
    return new GPoint((m_Point1.x + m_Point2.x)/2, (m_Point1.y + m_Point2.y)/2);
  }

  /** Get the angle of the segment from point1 to point2, measured
    * about the positive x-axis.
    * @return angle between -pi and pi
    */
  public double getAngle() {
    // atan2 returns values in (-pi, pi] on raw coordinates. Since screen y grows downward,
    // positive angles point down on screen.
    return Math.atan2(m_Point2.y - m_Point1.y, m_Point2.x - m_Point1.x);
  }

  /** Returns the slope of the line. 
    * @return slope of the segment
    */
  public double getSlope() {
    // Vertical segments return positive infinity whichever way they point, so every vertical
    // segment has the same slope.
    if (m_Point1.x == m_Point2.x) {
      return Double.POSITIVE_INFINITY;
    }
    return (m_Point2.y - m_Point1.y) / (m_Point2.x - m_Point1.x);
  }

  /** Returns true if the slope of the line is 0. 
    * @return true if the slope is zero
    */
  public boolean isSlopeZero() {
    // A horizontal segment going left gives -0.0, which still compares equal to 0.0.
    return getSlope() == 0.0; 
  }  

  /** Returns true if the slope of the line is infinite. 
    * @return true if the slope is infinite
    */
  public boolean isSlopeInfinite() {
    return Double.isInfinite(getSlope()); 
  }  

  /** Return the y-intercept of the segment. Returns positive infinity
    * for an infinite slope.
    * @return y-intercept of segment
    */
  public double getIntercept() {
    double slope = getSlope();
    if (Double.isInfinite(slope))
      return Double.POSITIVE_INFINITY;
    // The intercept is b = y1 - m*x1. For example, (1,3)-(3,7) has slope 2 and intercept 1.
    return (m_Point1.y - slope * m_Point1.x);
  }

  /** Returns false if the slope is infinite. 
    * @return true if the intercept is finite
    */
  public boolean isInterceptValid() {
    return !Double.isInfinite(getIntercept());
  }  

  /** Return the point along a segment that is perpendicular 
    * to a given point. 
    * @param p the external point
    * @return the point of perpendicular
    */
  public GPoint perpendicular(final GPoint p) {
    double slope = getSlope();
    // Vertical and horizontal segments are handled apart because the perpendicular slope -1/slope
    // would be 0 or infinite.
    if (Double.isInfinite(slope)) {
      return new GPoint(m_Point1.x, p.y);
    } else if (slope == 0.0) {
      return new GPoint(p.x, m_Point1.y);
    } else {
      // This solves y = slope*x + b together with y - p.y = m*(x - p.x). The divisor d = -(1 +
      // slope^2)/slope is never zero. For example, the segment (0,0)-(2,2) and p = (2,0) give the
      // foot (1,1).
      double m = (-1.0) / slope;
      double d = (m - slope);
      double b = getIntercept();
      double x = (m*p.x - p.y + b) / d;
      double y = (m*b + slope*(m*p.x - p.y)) / d;
      return new GPoint(x, y);
    }
  }  

  /** Returns true if this segment is parallel to another s segment,
    * i.e. if both slopes are the same.
    * @param s the other segment
    * @return true if this segment is parallel to s
    */
  public boolean isParallel(GSegment s) {
    // The slopes are compared as exact doubles. Two vertical segments both give positive infinity
    // and so count as parallel.
    return (s.getSlope() == getSlope());
  }

  /** Return the endpoint of this segment that lies closest to an
    * endpoint of the other segment, if that distance is below tolerance.
    * @param s the other segment
    * @param tolerance how far apart can two points be for a match
    * @return a copy of the connecting endpoint, or null if segments are too far apart
    */
  public GPoint connects(GSegment s, double tolerance) {
    // rmin1 is the nearest distance from this head to either end of s, and rmin2 is the same for
    // this tail. Ties go to the tail, and tolerance is a strict bound. The result is a copy of
    // this segment's endpoint, never one of s's.
    double dist11 = Geometry.distance(this.getHeadPoint(),s.getHeadPoint());
    double dist12 = Geometry.distance(this.getHeadPoint(),s.getTailPoint());
    double dist21 = Geometry.distance(this.getTailPoint(),s.getHeadPoint());
    double dist22 = Geometry.distance(this.getTailPoint(),s.getTailPoint());
    double rmin1 = dist11; 
    double rmin2 = dist21;

    if (dist12 < rmin1) { rmin1 = dist12; }
    if (dist22 < rmin2) { rmin2 = dist22; }
    if (rmin1 < rmin2) {
      if (rmin1 < tolerance)
	return new GPoint(this.getHeadPoint());
      else 
	return null;
    } else {
      if (rmin2 < tolerance)
	return new GPoint(this.getTailPoint());
      else 
	return null;
    }
  }  

  /** Return the intersection point of this segment and `other' segment,
    * if it lies on both segments.
    * @param s the segment to intersect with
    * @return the intersection point, or null if there is none on both segments
    */
  public GPoint getIntersectionOnSegment(GSegment s) {
    // The intersection is of the infinite lines, so it is kept only if it lies within the endpoint
    // box of both segments.
    GPoint p = getIntersection(s);
    if (p == null) return null;
    if (!s.onSegment(p)) return null; 
    if (!this.onSegment(p)) return null; 
    return p; 
  }

  /** Return the intersection point of this segment and 'other' segment
    * if it lies close to the midpoints of both segments. 
    * @param s the segment to intersect with
    * @param radius how far from either midpoint is accepted
    * @return the intersection point, or null if it is too far from either midpoint
    */
  public GPoint getIntersectionAtMidpoint(GSegment s, int radius) {
    GPoint point = getIntersectionOnSegment(s);
    if (point == null)
      return null;

    // Both midpoints are computed as in getMidpoint. Both distances must be strictly less than
    // radius.
    double midX = (m_Point1.x + m_Point2.x)/2;
    double midY = (m_Point1.y + m_Point2.y)/2;

    GPoint sPoint1 = new GPoint(midX, midY);

    midX = ((s.getHeadPoint().x + s.getTailPoint().x)/2);
    midY = ((s.getHeadPoint().y + s.getTailPoint().y)/2);
    GPoint sPoint2 = new GPoint(midX, midY);
    if ((Geometry.distance(sPoint1, point) < radius) && 
	(Geometry.distance(sPoint2, point) < radius))
      return point;
    else
      return null;
  }

  /** Return the intersection point of the lines through this segment
    * and `other' segment, solved from their slopes and intercepts.
    * @param s the segment to intersect with
    * @return the intersection point, or null if the slopes are equal
    */
  public GPoint getIntersection(GSegment s) {
    double m1 = getSlope();
    double m2 = s.getSlope();
    // Equal slopes give null, including collinear segments that overlap.
    if (m1 == m2) {
      return null;
    } else if (m1 == 0.0 && Double.isInfinite(m2)) {
      return new GPoint(s.getHeadPoint().x, m_Point1.y);
    } else if (Double.isInfinite(m1) && m2 == 0.0) {
      return new GPoint(m_Point1.x, s.getHeadPoint().y);
    } else {
      // For a vertical segment the intercept is positive infinity. No branch below uses the
      // intercept of a vertical segment.
      double b1 = getIntercept();
      double b2 = s.getIntercept();
      if (m1 == 0.0) {
	return new GPoint((m_Point1.y - b2)/m2, m_Point1.y);
      } else if (m2 == 0.0) {
	return new GPoint((s.getHeadPoint().y - b1)/m1, s.getHeadPoint().y);
      } else if (Double.isInfinite(m1)) {
	return new GPoint(m_Point1.x, m_Point1.x*m2 + b2);
      } else if (Double.isInfinite(m2)) {
	return new GPoint(s.getHeadPoint().x, s.getHeadPoint().x*m1 + b1);
      } else {
	// Example: y = x and y = -x + 4 give x = (0-4)/(-2) = 2 and y = (0-4)/(-2) = 2.
	return new GPoint((b1-b2)/(m2-m1), (m2*b1-m1*b2)/(m2-m1));
      }
    }
  }

  /** Return the intersection point of this segment and `other' segment if
    * the point is not at an endpoint of either segment.
    * @param s the segment to intersect with
    * @return the intersection point or null if any conditions met
    */
  public GPoint getSafeIntersection(GSegment s) {
    // Unlike getIntersectionOnSegment, this does not check that the point lies on either segment.
    // It only rejects a point that equals one of the four endpoints.
    GPoint p = getIntersection(s);
    if (p == null) return null;
    if (p.equals(getHeadPoint())) return null;
    if (p.equals(getTailPoint())) return null;
    if (p.equals(s.getHeadPoint())) return null;
    if (p.equals(s.getTailPoint())) return null;
    return p;
  }

  public String toString() {
    return "[" + m_Point1 + "," + m_Point2 + "]";
  }  
}
