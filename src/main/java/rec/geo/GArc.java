package rec.geo;

import java.awt.Graphics;
import java.awt.Rectangle;

import rec.util.Assert;

/** Class for arc geometry.
*/
public class GArc extends GShape
{
/**
 * All stored angles are in radians and reduced by Radian.reduce. m_ALength lies along m_Rotation
 * and m_BLength is perpendicular to it. m_BeginRadians > m_EndRadians means the arc wraps through
 * 0.
 */
private GPoint m_Center;
private double  m_Rotation, m_ALength, m_BLength,
	m_BeginRadians, m_EndRadians;

//*********************** [ Construction Methods ] *************************
/** Creates an arc characterized by the given angle, axis lengths and angles of
* rotation.  An arc is treated the same as an ellipse with a start and
* end angle added.  Angles are given followed by axis lengths to be
* consistent with the construction of an ellipse.  This can lead to some
* distorted arcs as tan(angle) might not be equal to alen/blen.
* @param center The center of the arc
* @param radians The rotation of the arc
* @param alen The length of the axes in the direction of rotation
* @param blen The length of the opposide axes
* @param begAngle The angle, relative to the center, where the arc begins
* @param endAngle The angle, relative to the center, where the arc ends
*/
public GArc(final GPoint center, final double radians,
	final double alen, final double blen, final double begAngle,
	final double endAngle)
	{Assert.check((alen >= 0.0 && blen >= 0.0),
		"arcs cannot have negative axis lengths");
	m_Center = new GPoint(center);
	m_Rotation = Radian.reduce(radians);
	m_ALength = alen;
	m_BLength = blen;
	// Both ends are reduced, so "begin greater than end" always signals a wrap. The two-loop
	// branches in getBounds, display, includes and isInRange depend on this.
	m_BeginRadians = Radian.reduce(begAngle);
	m_EndRadians = Radian.reduce(endAngle);
	}

/** Copy-constructor
* @param ga the arc to copy into a new arc.
**/
public GArc(final GArc ga)
	{m_Center = new GPoint(ga.m_Center);
	m_Rotation = ga.m_Rotation;
	m_ALength = ga.m_ALength;
	m_BLength = ga.m_BLength;
	m_BeginRadians = ga.m_BeginRadians;
	m_EndRadians = ga.m_EndRadians;
	}

public GShape copy()
	{return(new GArc(this));
	}

/** Reflects the arc once around a fixed point.
* <BR><I>Implementation Note:</I>
* This method cannot simply recall rotate as that would change the center's
* coordinates twice which would in essence undo the reflect.
* @see rotate
*/
public void reflect()
	{double begin = m_BeginRadians;
	m_Center.reflect();
	// The rotation r becomes pi/2 - r, e.g. 0 becomes pi/2 and pi/6 becomes pi/3. Within that
	// rotation a point at angle t lands at pi - t, so the direction reverses: the new begin comes
	// from the old end and the new end from the old begin.
	m_Rotation = Radian.reduce(Radian.reduce(Math.PI/4.0 -
		m_Rotation) + Math.PI/4.0);
	m_BeginRadians = Radian.reduce(Math.PI - m_EndRadians);
	m_EndRadians = Radian.reduce(Math.PI - begin);
	}

/** Translates the arc by the specified amount.
* @param dx The x value to translate by
* @param dy The y value to translate by
*/
public void translate(final double dx, final double dy)
	{m_Center.translate(dx, dy);
	}

/** Rotate the arc by the given angle around the specified point.
* @param radians The angle to rotate by
* @param gp The graphic point to rotate around
*/
public void rotate(final GPoint gp, final double radians)
	{// m_BeginRadians and m_EndRadians are measured from m_Rotation, so they turn with it.
	m_Center.rotate(gp, radians);
	m_Rotation = Radian.reduce(m_Rotation + radians);
	}

/** Returns the size of this arc, as the sum of the axis lengths.
*/
public double size()
	{return(m_ALength + m_BLength);
	}

/** Resizing is not supported for arcs; the arc is left unchanged.
* @param scaleFactor The factor to resize the arc by
*/
public void resize(final double scaleFactor)
	{
	}

/** Returns the bounds of the arc.
* This method examines points along the entire arc.  Thus as the arc
* gets larger, so will the time spent in this method.
*/
public Rectangle getBounds()
	{int minX, minY, maxX, maxY;
	GPoint bp, ep;
	// The step shrinks as the axes grow. For axes 40 and 60 the step is 0.01 rad, so a full turn
	// takes about 628 samples. If both axes are 0 the step is infinite, the loops are skipped and
	// only the endpoints count.
	double incr = 1.0 / (m_ALength + m_BLength);

	// Start with the begin and end points
	bp = getPoint(m_BeginRadians);
	ep = getPoint(m_EndRadians);
	// The endpoints seed the box with one pixel of padding, so the loops can start one step past
	// begin.
	minX = Math.min(bp.getIntX(), ep.getIntX()) - 1;
	minY = Math.min(bp.getIntY(), ep.getIntY()) - 1;
	maxX = Math.max(bp.getIntX(), ep.getIntX()) + 1;
	maxY = Math.max(bp.getIntY(), ep.getIntY()) + 1;
	// Walk the arc
	// Endpoints are taken care of, so skip them
	if (m_BeginRadians <= m_EndRadians)
		{for (double d = m_BeginRadians + incr; d < m_EndRadians; d += incr)
			{GPoint gp = getPoint(d);
			minX = Math.min(minX, (gp.getIntX() - 1));
			maxX = Math.max(maxX, (gp.getIntX() + 1));
			minY = Math.min(minY, (gp.getIntY() - 1));
			maxY = Math.max(maxY, (gp.getIntY() + 1));
			}
		}
	else
		{for (double d = m_BeginRadians + incr; d < 2.0 * Math.PI; d += incr)
			{GPoint gp = getPoint(d);
			minX = Math.min(minX, (gp.getIntX() - 1));
			maxX = Math.max(maxX, (gp.getIntX() + 1));
			minY = Math.min(minY, (gp.getIntY() - 1));
			maxY = Math.max(maxY, (gp.getIntY() + 1));
			}
		for (double d = 0.0; d < m_EndRadians; d += incr)
			{GPoint gp = getPoint(d);
			minX = Math.min(minX, (gp.getIntX() - 1));
			maxX = Math.max(maxX, (gp.getIntX() + 1));
			minY = Math.min(minY, (gp.getIntY() - 1));
			maxY = Math.max(maxY, (gp.getIntY() + 1));
			}
		}
	return(new Rectangle(minX, minY, maxX - minX, maxY - minY));
	}

/** Draws the arc as a series of short lines between points on it.
* @param g The graphics to draw on
*/
public void display(Graphics g)
	{GPoint curr, prev;
	double incr = 1.0 / (m_ALength + m_BLength);

	if (m_BeginRadians <= m_EndRadians)
		{prev = getPoint(m_BeginRadians);
		// With a zero axis sum, d starts at infinity and nothing is drawn.
		for (double d = m_BeginRadians + incr; d <= m_EndRadians; d += incr)
			{curr = getPoint(d);
			g.drawLine(prev.getIntX(), prev.getIntY(),
				curr.getIntX(), curr.getIntY());
			prev = curr;
			}
		}
	else
		{prev = getPoint(m_BeginRadians);
		for (double d = m_BeginRadians + incr; d < 2.0 * Math.PI; d += incr)
			{curr = getPoint(d);
			g.drawLine(prev.getIntX(), prev.getIntY(),
				curr.getIntX(), curr.getIntY());
			prev = curr;
			}
		// prev carries over from the first loop, so the line across the 2*pi/0 seam is drawn.
		for (double d = 0.0; d <= m_EndRadians; d += incr)
			{curr = getPoint(d);
			g.drawLine(prev.getIntX(), prev.getIntY(),
				curr.getIntX(), curr.getIntY());
			prev = curr;
			}
		}
	}

/** gets a point on the arc with the specified radian.
* @param radians The radians of the point
* @return The point on the arc at that radian
* @see rec.geo.GPoint
*/
public GPoint getPoint(final double radians)
	{double x, y, CosR, SinR;
	// Parametric of standard ellipse
	x = m_ALength * Geometry.cos(radians);
	y = m_BLength * Geometry.sin(radians);
	// Rotation of ellipse
	CosR = Geometry.cos(m_Rotation);
	SinR = Geometry.sin(m_Rotation);
	// Rotates the point by m_Rotation about the origin, then shifts it to m_Center.
	return new GPoint((x * CosR) - (y * SinR) + m_Center.x,
		(x * SinR) + (y * CosR) + m_Center.y);
	}

/**
 * The default tolerance is 2.0.
 */
public boolean includes(final GPoint gp)
	{return(includes(gp, 2.0));
	}

/** Indicates whether a given point is inside the arc or not.
* Needed because GObject is a GShape.
* This will always return false.
* @return False (Always)
* @param gp The graphic point to interrogate.
* @see rec.gesture.GObject
*/
public boolean contains(final GPoint gp)
	{Assert.error("Not implemented");
	return(false);
	}

/** Indicates whether a given point is close to an intersection with
* the arc.  The offset specified how close the specified point needs to be
* before it is considered to include the point.  Think of this
* "offset" as radius around the interrogation point.
* <BR><I>Implementation Note:</I> This method checks by selecting points along
* the arc and checking if they fit within the specified offset around the given
* point.
* @param gp The point to interrogate about
* @param offset The buffer around the point to determine inclusion
* @return Whether or not the arc comes "close" to gp within the
* offset of gp.
*/
public boolean includes(final GPoint gp, final double offset)
	{GPoint p;
	Assert.check((offset >= 0.0), "offset cannot be negative");
	double incr = 1.0 / (m_ALength + m_BLength);
	// Only sampled points are tested, and the first one within offset returns true. For offset 0 a
	// hit needs a sample to land exactly on gp.
	if (m_BeginRadians <= m_EndRadians)
		{p = getPoint(m_BeginRadians);
		for (double d = m_BeginRadians; d <= m_EndRadians; d += incr)
			{p = getPoint(d);
			if (Geometry.distance(gp, p) <= offset)
				{return(true);
				}
			}
		}
	else
		{for (double d = m_BeginRadians; d < 2.0 * Math.PI; d += incr)
			{p = getPoint(d);
			if (Geometry.distance(gp, p) <= offset)
				{return(true);
				}
			}
		for (double d = 0.0; d <= m_EndRadians; d += incr)
			{p = getPoint(d);
			if (Geometry.distance(gp, p) <= offset)
				{return(true);
				}
			}
		}
	return(false);
	}

/** Returns the center of this arc.
* @return The center point of this arc
*/
public GPoint getCenter()
	{return(new GPoint(m_Center));
	}

/** Returns the major axis of this arc.
* The 'major' axis is defined as that which runs along the longer dimension.
*/
public GSegment getMajorAxis()
	{// getPoint applies m_Rotation, so the axes are taken at the unrotated angles.
	if (m_ALength >= m_BLength)
		{return(new GSegment(getPoint(Radian.reduce(Math.PI)),
				getPoint(0.0)));
		}
	else
		{return(new GSegment(getPoint(Radian.reduce(Math.PI/2.0)),
				getPoint((3.0*Math.PI)/2.0)));
		}
	}

/** Returns the minor axis of this arc.
* The 'minor' axis is defined as that which runs along the shorter dimension.
*/
public GSegment getMinorAxis()
	{if (m_ALength < m_BLength)
		{return(new GSegment(getPoint(Radian.reduce(Math.PI)),
				getPoint(0.0)));
		}
	else
		{return(new GSegment(getPoint(Radian.reduce(Math.PI/2.0)),
				getPoint((3.0*Math.PI)/2.0)));
		}
	}

/** Indicates whether the <i>radians</i> is within the radian range of an arc
 *
 * @param radians  The radian angle to interrogate
 * @return true if this <i>radians</i> is in the range of the arc
 */
public boolean isInRange(double radians)
	{double reducedRadians = Radian.reduce(radians);
	// Both ends are inclusive. In the wrapping case either side of the 0 seam qualifies.
	if (m_EndRadians >= m_BeginRadians)
		{return((reducedRadians >= m_BeginRadians) &&
			(reducedRadians <= m_EndRadians));
		}
	else
		{return((reducedRadians >= m_BeginRadians) ||
			(reducedRadians <= m_EndRadians));
		}
	}

/** Returns the rotation of the arc.
 *
 * @return the rotation angle in radians
 */
public double getRotation()
	{return(m_Rotation);
	}

/** Returns the length of the A axis.
 *
 * @return the length of the arc in the rotated A dimension
 */
public double getALength()
	{return(m_ALength);
	}

/** Returns the length of the B axis.
 *
 * @return the length of the arc in the rotated B dimension
 */
public double getBLength()
	{return(m_BLength);
	}

/** Returns the begin radians of the arc.
 *
 * @return the begin radians of the arc
 */
public double getBeginRadians()
	{return(m_BeginRadians);
	}

/** Returns the end radians of the arc.
 *
 * @return the end radians of the arc
 */
public double getEndRadians()
	{return(m_EndRadians);
	}

/** Returns a point representing the head of the arc, ie the point
* at the beginning radian.
* @return The acute head of the arc
*/
public GPoint getHead()
	{return(getPoint(m_BeginRadians));
	}

/** Returns a point representing the tail of the arc, ie the point at
* the end radian.
* @return The acute tail of the arc
*/
public GPoint getTail()
	{return(getPoint(m_EndRadians));
	}

/** Returns the midpoint of the arc in the order dictated by (begin, end).
* @return The midpoint of the arc
*/
public GPoint getMidpoint()
	{if (m_BeginRadians <= m_EndRadians)
		{return(getPoint((m_BeginRadians + m_EndRadians) / 2.0));
		}
	// Adding 2*pi unwraps the end before averaging. For begin 3*pi/2 and end pi/2 this gives
	// (3*pi/2 + pi/2 + 2*pi)/2 = 2*pi, which reduces to 0.
	return(getPoint(Radian.reduce((m_BeginRadians + m_EndRadians +
		2.0 * Math.PI) / 2.0)));
	}

}
