/*
 * Gathers static tolerance tests for the sketch recognizers. They check whether points or segment
 * ends lie close together, whether crossing segments meet near 90 or 45 degrees, whether sizes or
 * directions roughly match, and whether a segment enters a rectangle. Angles are in radians unless
 * a parameter names degrees, and several overloads fill in a default of 20.
 */
package rec.meche;

import rec.core.widgets.WRectangle;
import rec.core.widgets.WSquare;
import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.geo.GShape;
import rec.geo.Geometry;
import rec.geo.Radian;

public final class Estimator
{
	/**
	 * Returns the midpoint when the points are within 20 units and null otherwise. For example,
	 * (0,0) and (10,0) give (5,0).
	 */
	public static GPoint connects(GPoint p1, GPoint p2)
	{
		if (Geometry.distance(p1, p2) <= 20)
			return new GPoint((p1.x + p2.x) / 2, (p1.y + p2.y) / 2);
		else
			return null;
	}

	public static boolean connects(GPoint p1, GPoint p2, double distance)
	{
		return Geometry.distance(p1, p2) <= distance;
	}

	public static boolean connects(GPoint p1, GPoint p2, GSegment s, double distance)
	{
		//the points may connect to the segment's ends in either order
		return (Estimator.connects(p1, s.getHeadPoint(), distance) &&
				Estimator.connects(p2, s.getTailPoint(), distance))
			|| (Estimator.connects(p1, s.getTailPoint(), distance) &&
				Estimator.connects(p2, s.getHeadPoint(), distance));
	}

	/**
	 * Finds the closest of the four end pairings and, if it is within distance, returns s1's end
	 * from that pair, never an end of s2. On a tie, s1's head is preferred.
	 */
	public static GPoint connects(GSegment s1, GSegment s2, double distance)
	{
		double d1 = Geometry.distance(s1.getHeadPoint(), s2.getHeadPoint());
		double d2 = Geometry.distance(s1.getHeadPoint(), s2.getTailPoint());
		double d3 = Geometry.distance(s1.getTailPoint(), s2.getHeadPoint());
		double d4 = Geometry.distance(s1.getTailPoint(), s2.getTailPoint());

		double min = d1;
		if (d2 < min) min = d2;
		if (d3 < min) min = d3;
		if (d4 < min) min = d4;

		if (min <= distance) {
			if (min == d1 || min == d2)
				return s1.getHeadPoint();
			else if (min == d3 || min == d4)
				return s1.getTailPoint();
		}
		return null;
	}

	/**
	 * Only the two ends are tested against the shape through GShape.includes, so a segment that
	 * crosses the shape with both ends outside is not near.
	 */
	public static boolean isNear(GShape shape, GSegment segment, double tolerance)
	{
		return shape.includes(segment.getHeadPoint(), tolerance) ||
			shape.includes(segment.getTailPoint(), tolerance);
	}

	public static boolean isNear(GShape shape, GSegment segment)
	{
		return isNear(shape, segment, 20);
	}

	/**
	 * With the default of 20, angles from 70 to 110 or from 250 to 290 degrees pass. The angle is
	 * compared exactly as given, so -pi/2 matches neither range.
	 */
	public static boolean isPerpendicular(double angleRads, double tolerDegrees)
	{
		return  angleRads >= Radian.scaleFromDegrees(90 - tolerDegrees) &&
			angleRads <= Radian.scaleFromDegrees(90 + tolerDegrees) ||

			angleRads >= Radian.scaleFromDegrees(270 - tolerDegrees) &&
			angleRads <= Radian.scaleFromDegrees(270 + tolerDegrees);
	}

	public static boolean isPerpendicular(double angle)
	{
		return isPerpendicular(angle, 20);
	}

	public static boolean arePerpendicular(GSegment s1, GSegment s2)
	{
		return arePerpendicular(s1, s2, 20);
	}

	public static boolean arePerpendicular(GSegment s1, GSegment s2, double tolerDegrees)
	{
		GPoint intersection;
		if ((intersection = s1.getIntersection(s2)) == null)
			return false;

		GPoint p1 = s1.getHeadPoint();
		GPoint p2 = s2.getHeadPoint();

		// When a head is the crossing point itself, the tail is used instead so that the angle is
		// not measured along a zero-length arm.
		if (intersection.equals(p1))
			p1 = s1.getTailPoint();
		if (intersection.equals(p2))
			p2 = s2.getTailPoint();

		double angle = Geometry.angleBetween(p1, intersection, p2);
		return isPerpendicular(angle, tolerDegrees);
	}

	public static boolean isAngle45(double angle)
	{
		// Accepts a 20 degree window on each side of 45 and of 315 degrees.
		return angle >= Radian.scaleFromDegrees(25) && angle <= Radian.scaleFromDegrees(65) ||
			angle >= Radian.scaleFromDegrees(295) && angle <= Radian.scaleFromDegrees(335);
	}

	public static boolean areAngle45(GSegment s1, GSegment s2)
	{
		GPoint intersection;
		if ((intersection = s1.getIntersection(s2)) == null)
			return false;

		GPoint p1 = s1.getHeadPoint();
		GPoint p2 = s2.getHeadPoint();

		if (intersection.equals(p1))
			p1 = s1.getTailPoint();
		if (intersection.equals(p2))
			p2 = s2.getTailPoint();

		double angle = Geometry.angleBetween(p1, intersection, p2);
		return isAngle45(angle);
	}

	/**
	 * A zero height gives infinity, which counts as oblong, while 0/0 gives NaN, which does not.
	 */
	public static boolean isOblong(double width, double height)
	{
		return isOblong(width / height);
	}

	public static boolean isOblong(double ratio)
	{
		//.66 - 1.5, allow a lenient 33%
		return ratio < .66 || ratio > 1.5;
	}

	/**
	 * Sizes 30 and 40 give 0.75 and just pass, while 30 and 41 give about 0.73 and fail. Infinity
	 * and NaN fail both bounds.
	 */
	public static boolean isSameSize(double s1, double s2)
	{
		double ratio = s1 / s2;

		//3/4 - 4/3, allow a lenient 33%
		return ratio >= .75 && ratio <= 4 / 3d;
	}

	public static boolean isSameAngle(GPoint head1, GPoint tail1, GPoint head2, GPoint tail2)
	{
	    // The difference from angle1 to angle2 is wrapped by adding 2 pi when negative, then
	    // folded above pi to the smaller turn, and it matches up to pi/8. For example, 350 and 10
	    // degrees differ by 20 degrees and match.
	    double angle1 = Geometry.angle(head1, tail1);
	    double angle2 = Geometry.angle(head2, tail2);
	    double rad = -1;

	    if (angle1 <= angle2)
			rad = angle2 - angle1;
	    else
			rad = (Math.PI*2) + angle2 - angle1;
		if (rad > Math.PI)
			rad = Math.PI*2 - rad;
	    if (rad >= -Math.PI/8 && rad <= Math.PI/8)
			return true;
	    else
			return false;
	}

	public static boolean isSameAngle(double angle1, double angle2)
	{
		double rad = -1;

	    if (angle1 <= angle2)
			rad = angle2 - angle1;
	    else
			rad = (Math.PI*2) + angle2 - angle1;
		if (rad > Math.PI)
			rad = Math.PI*2 - rad;
	    if (rad >= -Math.PI/8 && rad <= Math.PI/8)
			return true;
	    else
			return false;
	}

	//squares are rejected
	public static GPoint rectOverlap(WRectangle r, GSegment s)
	{
		if (r instanceof WSquare)
			return null;
	    else {
		// A point counts as inside when it is closer than the major axis length to both major axis
		// ends, here min1 and min2, and closer than the minor axis length to both minor axis ends.
		// This overlap of four disks approximates the rectangle.
		GSegment maj = r.getMajorAxis();
		GPoint min1 = maj.getHeadPoint();
		GPoint min2 = maj.getTailPoint();
		double len = maj.getLength();

		double len11 = Geometry.distance(min1, s.getHeadPoint());
		double len12 = Geometry.distance(min2, s.getHeadPoint());

		boolean insideHead = len11 < len && len12 < len;

		double len21 = Geometry.distance(min1, s.getTailPoint());
		double len22 = Geometry.distance(min2, s.getTailPoint());

		boolean insideTail = len21 < len && len22 < len;

		GSegment min = r.getMinorAxis();
		GPoint maj1 = min.getHeadPoint();
		GPoint maj2 = min.getTailPoint();
		len = min.getLength();

		len11 = Geometry.distance(maj1, s.getHeadPoint());
		len12 = Geometry.distance(maj2, s.getHeadPoint());

		insideHead = insideHead && len11 < len && len12 < len;

		len21 = Geometry.distance(maj1, s.getTailPoint());
		len22 = Geometry.distance(maj2, s.getTailPoint());

		insideTail = insideTail && len21 < len && len22 < len;

		//reminder that the segment is in the same direction as the rect
		if (insideHead && !insideTail) {
		    // Only a segment with exactly one end inside counts. If the direction from the inside
		    // end to the outside end matches min1 to min2, the min2 end it points toward is
		    // returned, and otherwise min1 is returned.
		    if (isSameAngle(s.getHeadPoint(), s.getTailPoint(), min1, min2))
			return min2;
		    else
			return min1;
		}
		else if (!insideHead && insideTail) {
		    if (isSameAngle(s.getTailPoint(), s.getHeadPoint(), min1, min2))
			return min2;
		    else
			return min1;
		}
		else
		    return null;
	    }
	}

	//similar but does not check for direction
	public static GPoint rectInside(WRectangle r, GSegment s)
	{
		if (r instanceof WSquare)
			return null;
	    else {
		GSegment maj = r.getMajorAxis();
		GPoint min1 = maj.getHeadPoint();
		GPoint min2 = maj.getTailPoint();
		double len = maj.getLength();

		double len11 = Geometry.distance(min1, s.getHeadPoint());
		double len12 = Geometry.distance(min2, s.getHeadPoint());

		boolean insideHead = len11 < len && len12 < len;

		double len21 = Geometry.distance(min1, s.getTailPoint());
		double len22 = Geometry.distance(min2, s.getTailPoint());

		boolean insideTail = len21 < len && len22 < len;

		GSegment min = r.getMinorAxis();
		GPoint maj1 = min.getHeadPoint();
		GPoint maj2 = min.getTailPoint();
		len = min.getLength();

		len11 = Geometry.distance(maj1, s.getHeadPoint());
		len12 = Geometry.distance(maj2, s.getHeadPoint());

		insideHead = insideHead && len11 < len && len12 < len;

		len21 = Geometry.distance(maj1, s.getTailPoint());
		len22 = Geometry.distance(maj2, s.getTailPoint());

		insideTail = insideTail && len21 < len && len22 < len;

		// Uses the same inside test as rectOverlap but returns the segment's own inside end
		// instead of an axis end.
		if (insideHead && !insideTail)
		    return s.getHeadPoint();
		else if (!insideHead && insideTail)
		    return s.getTailPoint();
		else
		    return null;
	    }
	}
}
