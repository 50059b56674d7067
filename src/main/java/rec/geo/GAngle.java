package rec.geo;

import java.awt.Graphics;
import java.awt.Rectangle;

import rec.util.Assert;

/** Tab angle class for geometry.
*/
public class GAngle extends GShape
{
/**
 * m_MiddlePoint is the vertex that both rays share; m_Point1 and m_Point2 are the far ends of the
 * two rays.
 */
private GPoint m_Point1;
private GPoint m_MiddlePoint;
private GPoint m_Point2;

//*********************** [ Construction Methods ] *************************
/** Constructs an angle with the specified graphic points
* @param gp1 The point for the beginning of the angle.  Must not be
* collinear with gp2 and mp.
* @param mp The point for the middle of the angle.  Must not be collinear
* with gp1 and gp2.
* @param gp2 The point for the end of the angle.  Must not be collinear with
* gp1 and mp.
*/
public GAngle(final GPoint gp1, final GPoint mp, final GPoint gp2)
    {initialize(gp1, mp, gp2);
    }

/** Constructs an angle with the specified graphic segments.
* @param gs1 the first segment for the angle.  Must connect with gs2
* @param gs2 the second segment for the angle.  Must connect with gs1
*/
public GAngle(final GSegment gs1, final GSegment gs2)
    {if (gs1.getHeadPoint().equals(gs2.getHeadPoint()))
        {initialize(gs1.getTailPoint(), gs1.getHeadPoint(),
        	gs2.getTailPoint());
        // The matching endpoints become the vertex, the other end of gs1 becomes m_Point1 and the
        // other end of gs2 becomes m_Point2. Pairs are tried head-head, head-tail, tail-head,
        // tail-tail, and the first exact equals() match wins.
        return;
        }
    if (gs1.getHeadPoint().equals(gs2.getTailPoint()))
        {initialize(gs1.getTailPoint(), gs1.getHeadPoint(),
        	gs2.getHeadPoint());
        return;
        }
    if (gs1.getTailPoint().equals(gs2.getHeadPoint()))
        {initialize(gs1.getHeadPoint(), gs1.getTailPoint(),
        	gs2.getTailPoint());
        return;
        }
    if (gs1.getTailPoint().equals(gs2.getTailPoint()))
        {initialize(gs1.getHeadPoint(), gs1.getTailPoint(),
        	gs2.getHeadPoint());
        return;
        }
    // Reached only when no endpoint of gs1 equals an endpoint of gs2.
    Assert.error("segments do not connect");
    }

/** Constructs a copy of an angle.  Created in accordance with the
* requirements of GObject.
* @param ga The angle to copy
* @see rec.gesture.GObject
*/
public GAngle(final GAngle ga)
    {this(ga.m_Point1, ga.m_MiddlePoint, ga.m_Point2);
    }

/**
 * New GPoint objects are built here, so the transform methods below move these objects and not the
 * ones the caller passed in.
 */
private void initialize(final GPoint gp1, final GPoint mp, final GPoint gp2)
    {m_Point1 = new GPoint(gp1);
    m_MiddlePoint = new GPoint(mp);
    m_Point2 = new GPoint(gp2);
    }

/** Returns a copy of this angle.
* @return A copy of the angle object.
*/
public GShape copy()
    {return(new GAngle(this));
    }

//*********************** [ Transformation Methods ] **********************
/** Reflects the angle by reflecting each of its three points.
*/
public void reflect()
    {m_Point1.reflect();
    m_MiddlePoint.reflect();
    m_Point2.reflect();
    }

/** Translates the tab angle by the specified amount.
* @param dx The x value to translate by
* @param dy The y value to translate by
*/
public void translate(final double dx, final double dy)
    {m_Point1.translate(dx, dy);
    m_MiddlePoint.translate(dx, dy);
    m_Point2.translate(dx, dy);
    }

/** Rotate the angle by the given angle around the specified point.
* @param gp The graphic point to rotate around
* @param theta The angle to rotate by
*/
public void rotate(final GPoint gp, final double theta)
    {m_Point1.rotate(gp, theta);
    m_MiddlePoint.rotate(gp, theta);
    m_Point2.rotate(gp, theta);
    }

//*********************** [ Determination Methods ] *****************************
/** Returns the size of an angle.
* Average size is measured as the average of the length of the two rays that
* make up the angle.
* @return The average length of the angle.
*/
public double size()
    {return((Geometry.distance(m_Point1, m_MiddlePoint)
    	+ Geometry.distance(m_MiddlePoint, m_Point2)) / 2);
    }

/** Scales the size of the angle by a certain amount.
* @param scaleFactor The factor by which to increase (or decrease)
* the size of the angle by
*/
public void resize(final double scaleFactor)
    {double x1, y1, x2, y2;
    // Both rays are scaled about the vertex, which stays fixed. With the vertex at (0,0), a point
    // at (2,0) and a factor of 1.5, the new point is (3,0). A negative factor flips the ray
    // through the vertex.
    x1 = scaleFactor * (m_Point1.x - m_MiddlePoint.x) + m_MiddlePoint.x;
    y1 = scaleFactor * (m_Point1.y - m_MiddlePoint.y) + m_MiddlePoint.y;
    x2 = scaleFactor * (m_Point2.x - m_MiddlePoint.x) + m_MiddlePoint.x;
    y2 = scaleFactor * (m_Point2.y - m_MiddlePoint.y) + m_MiddlePoint.y;
    m_Point1 = new GPoint(x1, y1);
    m_Point2 = new GPoint(x2, y2);
    }

/** Returns the bounds of the angle around its three points.
* @return The bounds of the angle.
*/
public Rectangle getBounds()
    {int tlx, tly, brx, bry;
    // The bounds are taken over the integer coordinates of all three points, because any one of
    // them can be the extreme point.
    tlx = Math.min(m_Point1.getIntX(),
    	Math.min(m_MiddlePoint.getIntX(), m_Point2.getIntX()));
    tly = Math.min(m_Point1.getIntY(),
    	Math.min(m_MiddlePoint.getIntY(), m_Point2.getIntY()));
    brx = Math.max(m_Point1.getIntX(),
    	Math.max(m_MiddlePoint.getIntX(), m_Point2.getIntX()));
    bry = Math.max(m_Point1.getIntY(),
    	Math.max(m_MiddlePoint.getIntY(), m_Point2.getIntY()));
    // Adds one pixel of margin on each side. For x from 3 to 7 this gives x = 2 and width = 6,
    // which covers 2 to 8.
    return(new Rectangle(tlx - 1, tly - 1, brx - tlx + 2, bry - tly + 2));
    }

/** Draws the two rays of the angle.
* @param g The graphics to draw on
*/
public void display(Graphics g)
    {g.drawLine(m_Point1.getIntX(), m_Point1.getIntY(),
    	m_MiddlePoint.getIntX(), m_MiddlePoint.getIntY());
    g.drawLine(m_MiddlePoint.getIntX(), m_MiddlePoint.getIntY(),
    	m_Point2.getIntX(), m_Point2.getIntY());
    }

//*********************** [ Boolean Methods ] *********************************
/** Indicates whether a given point is inside the angle strokes or not.
* @return false (Always)
* @param gp The graphic point to interrogate.
*/
public boolean contains(final GPoint gp)
    {Assert.error("Not implemented");
    return(false);
    }

/** Indicates whether a given point is inside or on the edge of the angle.
**/
public boolean includes(final GPoint gp)
    {return((new GSegment(m_Point1, m_MiddlePoint)).includes(gp)
	    || (new GSegment(m_MiddlePoint, m_Point2)).includes(gp));
    }

/** Indicates whether a given point is inside or on the edge of the angle.
* @param gp The point to interrogate
* @param offset The buffer to use when interrogating about the point
**/
public boolean includes(final GPoint gp, final double offset)
    {Assert.check((offset >= 0.0), "offset cannot be negative");
    return((new GSegment(m_Point1, m_MiddlePoint)).includes(gp, offset)
	    || (new GSegment(m_MiddlePoint, m_Point2)).includes(gp, offset));
    }

//*********************** [ Get Methods ] *************************************
/** Returns the rectilinear angle of the corner of the angle
* @return The angle of rotation of the corner of the tab angle
*/
public double getAngle()
    {return(Geometry.angleBetween(m_Point1, m_MiddlePoint, m_Point2));
    }

/** Returns the GSegment containing a given point.  Used when determining
* which of the GShapes changed after a ChangeEvent.
* @return The GSegment containing the point
* (or the first segment if both contain the point), or null if neither
* contains it
* @param gp The graphic point to interrogate about
*/
public GSegment getSegmentContaining(final GPoint gp)
    {GSegment gs;
    // The Point1-to-vertex ray is tested first, so a point at the vertex returns that segment.
    // Each call builds a new GSegment.
    gs = new GSegment(m_Point1, m_MiddlePoint);
    if ((gs).includes(gp))
	{return(gs);
	}
    gs = new GSegment(m_MiddlePoint, m_Point2);
    if ((gs).includes(gp))
	{return(gs);
	}
    else
	{return(null);
	}
    }

/** Returns the GSegment point is an offset of to.  Used when determining
* which of the GShapes changed after a ChangeEvent.
* @return The segment containing the point.  If both contain it, the first
* segment is returned.  If neither contains it then null is returned.
* @param gp The graphic point to interrogate about
* @param offset The number of pixels within the segment to include
*/
public GSegment getSegmentContaining(final GPoint gp, final double offset)
    {GSegment gs;
    Assert.check((offset >= 0.0), "offset cannot be negative");
    gs = new GSegment(m_Point1, m_MiddlePoint);
    if (gs.includes(gp, offset))
	{return(gs);
	}
    gs = new GSegment(m_MiddlePoint, m_Point2);
    if (gs.includes(gp, offset))
	{return(gs);
	}
    else
	{return(null);
	}
    }

}
