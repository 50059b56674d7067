/*
 * Represents a widget as an array of GShape parts and derives everything from them. Bounds are the
 * union of the parts' rectangles, and location wraps those bounds. Moving shifts every part
 * relative to the current bounds center, and rotating turns each part about a given point while
 * accumulating the angle. Drawing and hit tests loop over the parts. Parts must be set through a
 * constructor or setParts before any of these calls, since they index m_parts directly.
 */
package rec.sys;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Collection;

import rec.geo.GPoint;
import rec.geo.GShape;
import rec.geo.Location;
import rec.geo.Radian;
import rec.util.DebugWindow;

/**
 * A self-drawing widget.  SelfDrawingWidgets are used for predefined
 * representations of Widgets that are drawn from a set of GShape parts.
 */

public class SelfDrawingWidget extends VisibleWidget
    {
    /** Constitutes the SelfDrawingWidget. */
    protected GShape[] m_parts;

    /** Size of this widget. */
    protected double   m_size = 0;

    /** Angle of rotation. */
    protected double m_angle = 0;


    /** Default constructor. */
    public   SelfDrawingWidget()
	{
	}

    /** Creates a sdw with given parts. */
    public   SelfDrawingWidget(Collection parts)
	{
	this();
	setParts(parts);
	}

    /** Creates a sdw with given parts. */
    public   SelfDrawingWidget(GShape[] parts)
	{
	this();
	setParts(parts);
	}

    public void setParts(Collection parts)
	{
	// The presized GShape array lets the result be cast to GShape[]; the widget then holds its own
	// array of the collection's elements.
	m_parts = (GShape[])parts.toArray(new GShape[parts.size()]);
	}

    public void setParts(GShape[] parts)
	{
	// Keeps the caller's array itself, so later changes to that array change this widget.
	m_parts = parts;
	}

    public double size()
	{
	return m_size;
	}

    public void resize(double scaleFactor)
	{
	String error = "SelfDrawingWidget.resize(double)";
	throw new UnsupportedOperationException(error);
	}

    public void   translate(GPoint p)
	{
	// The center is taken once, before any part moves, so every part shifts against the same
	// reference point.
	GPoint center = this.getLocation().getCenter();
	for (int i = 0; i<m_parts.length; i++)
	    {
	    m_parts[i].translate(center, p);
	    }
	}

    public void   move(GPoint p)
	{
	GPoint center = this.getLocation().getCenter();
	for (int i = 0; i<m_parts.length; i++)
	    {
	    m_parts[i].translate(center, p);
	    }
	}

    public void   rotate(GPoint p, double angle)
	{
	for(int i=0; i<m_parts.length; i++)
	    {
	    m_parts[i].rotate(p, Radian.reduce(angle));
	    }

	// m_angle keeps the running total of all rotations, reduced after each addition.
	m_angle = Radian.reduce(m_angle+angle);
	}

    public Location    getLocation()
	{
	return new Location(getBounds());
	}

    public Rectangle   getBounds()
	{
	// Starts from the first part, so at least one part is required; for example, parts (0,0,10,10)
	// and (5,5,10,10) give Rectangle(0,0,15,15).
	Rectangle r = m_parts[0].getBounds();
	int tlx = r.x;
	int tly = r.y;
	int brx = r.x+r.width;
	int bry = r.y+r.height;

	for (int i=1; i<m_parts.length; i++)
	    {
	    r = m_parts[i].getBounds();
	    tlx = Math.min(tlx, r.x);
	    tly = Math.min(tly, r.y);
	    brx = Math.max(brx, r.x+r.width);
	    bry = Math.max(bry, r.y+r.height);
	    }

	return new Rectangle(tlx, tly, brx-tlx, bry-tly);
	}

    /** The drawing of this widget. */
    public void  draw(Graphics g)
	{
	DebugWindow.addLine("point", "Drawing");
	for (int i=0; i<m_parts.length; i++)
	    {
	    m_parts[i].display(g);
	    }
	}

    public boolean     includes(GPoint p, double offset)
	{
	for (int i=0; i<m_parts.length; i++)
	    {
	    if (m_parts[i].includes(p, offset))
		{
		return true;
		}
	    }
	return false;
	}

    public boolean     contains(GPoint p)
	{
	for (int i=0; i<m_parts.length; i++)
	    {
	    if (m_parts[i].contains(p))
		return true;
	    }
	return false;
	}

    } // end SelfDrawingWidget class
