package rec.geo;

/** Utility class for dealing with degrees
 */
public final class Degree
{

/** Converts a radian angle into a degree, keeping its orientation.
* @param scaleAngle The angle in radians to be converted
* @return The angle in degree [0.0-360.0)
*/
public static double scaleFromRadians(final double scaleAngle)
	{return(reduce(360 * scaleAngle / (2.0 * Math.PI)));
	}

/** Converts a radian angle[n] into a degree. An angle of 0.0 corresponds
* to due north. Increasing angles move in a clockwise direction.
* @param angle The angle to be converted
* @return The angle in degree [0.0-360.0)
**/
public static double fromRadians(final double angle)
	{return(reduce(360 * (2.0 * Math.PI - Radian.reduce(angle
		+ 3.0 * Math.PI / 2.0)) / (2.0 * Math.PI)));
	}

/** Returns the degrees (clockwise from [0,1] to [0,0]) associated with slope.
* @param slope The slope used to calculate degrees
* @return The degrees associated with slope
*/
public static double fromSlope(final double slope)
	{return(fromRadians(Geometry.angle(new GPoint(0, 0), new GPoint(1, slope))));
	}

/** Returns the degrees (clockwise from point 1 to point 2) associated with
* p1 and p2
* @param p1 The point to calculate from
* @param p2 The point to calculate to
* @return The degrees associated with the two points
*/
public static double fromPoints(final GPoint p1, final GPoint p2)
	{return(fromRadians(Geometry.angle(p1, p2)));
	}

/** Indicates whether a given angle is within two other angles
* @param angle1 The first angle to compare against
* @param angle2 The second angle to compare against
* @param value The angle to interrogate
* @return Whether the angle is between the other two angles
*/
public static boolean isBetween(final double angle1, final double angle2,
	final double value)
	{double lowRange, highRange, offset;
	// All three angles are reduced to [0, 360) first, so the comparisons below work no matter how
	// many turns the inputs carry.
	lowRange = reduce(angle1);
	highRange = reduce(angle2);
	offset = reduce(value);
	if (lowRange < highRange)
		{return(offset > lowRange && offset < highRange);
		}
	// The range wraps past 0 here, e.g. 350 to 10: a value of 5 passes because 5 < 10. Both bounds
	// are excluded, and if angle1 equals angle2 every value except that one angle passes.
	return(offset > lowRange || offset < highRange);
	}

/** Reduces angles outside the [0- 360) range back to that range
* @param degrees The angle to reduce
* @return The same angle in degrees contained in [0- 360)
*/
public static double reduce(final double degrees)
	{if (degrees < 0.0)
		{return(reduce(degrees + 360.0));
		}
	// Each call steps by only one 360, so 750 becomes 390 and then 30. NaN fails both tests and
	// comes back as it is.
	if (degrees >= 360.0)
		{return(reduce(degrees - 360.0));
		}
	return(degrees);
	}

}
