package rec.simulate.widgets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rec.core.widgets.WComplex;
import rec.core.widgets.WLine;
import rec.geo.GComplex;
import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.geo.GShape;
import rec.sys.VisibleWidget;
import rec.util.Assert;
import rec.util.Console;

/**
 * This class represents a simulation rope.
 */
public abstract class WSimRope extends WSimConstraint
{
	protected WSimBody m_headBody, m_tailBody;
	protected boolean m_complex;

	/**
	 * Accepts only a WComplex or a WLine. A complex's shape is copied, while a line's shape comes
	 * straight from getLine().
	 */
	public WSimRope(VisibleWidget v)
	{
		Assert.check((v instanceof WComplex) || (v instanceof WLine),
			"Ropes must be made out of Lines or Complexes!");

		setDefaultColor("rope","sim_constraint");
		setEnglishName("Rope");
		m_Components = new GShape[1];
		if (v instanceof WComplex)
		{
			WComplex c = (WComplex)v;
			m_Components[0] = (GComplex) c.getComplexShape().copy();
		}
		else if (v instanceof WLine)
		{
			WLine l = (WLine)v;
			m_Components[0] = l.getLine();
		}
		m_Name = "Rope" + getId();
		m_complex = (v instanceof WComplex);
	}
	/**
	 * The SimRope constructor takes a WComplex and
	 * creates a GComplex from it.
	 */
	public WSimRope(WComplex c)
	{
		setDefaultColor("rope","sim_constraint");
		setEnglishName("Rope");
		m_Components = new GShape[1];
		GComplex complex = (GComplex) c.getComplexShape().copy();
		m_Components[0] = complex;

		m_Name = "Rope" + getId();
		m_complex = true;
	}

	/**
	 * And conversely, the SimRope constructor takes a WLine and
	 * creates a GSegment from it.
	 */
	public WSimRope(WLine l)
	{
		setDefaultColor("rope","sim_constraint");
		setEnglishName("Rope");
		m_Components = new GShape[1];
		m_Components[0] = l.getLine();
		m_Name = "Rope" + getId();
		m_complex = false;
	}

	/**
	 * Attach an endpoint of the rope to one of its bodies. This method
	 * always attaches the 'head' point to m_headBody, and the 'tail' point
	 * to m_tailBody. Note that the body inclusion test function has a
	 * parameter which sets the tolerance of the inclusion test.
	 * @return Success or failure of attempted attach.
	 */
	public boolean attach(WSimBody b)
	{
		// Same rules as WSimRod.attach: when both ends are taken it logs and returns false.
		// Otherwise the head is tried before the tail, and a body within 10 of an end or
		// containing it can take that end.
		if ((m_headBody != null) && (m_tailBody != null))
			Console.writeln("Rod already attached to two bodies.  Cannot attach to body" + b.getName());
		else if ((m_headBody == null) && ((b.includes(getHeadPoint(), 10.0)) ||
					b.contains(getHeadPoint(), 0.0)))
		{
			m_headBody = b;
			return true;
		}
		else if ((m_tailBody == null) && ((b.includes(getTailPoint(), 10.0)) ||
					b.contains(getTailPoint(), 0.0)))
		{
			m_tailBody = b;
			return true;
		}

		return false;
	}

	/** Finds the head point of the 1st, and only, component. */
	public GPoint getHeadPoint()
	{
		// A complex rope runs from its start point (head) to its end point (tail).
		if (m_Components[0] instanceof GComplex)
			return ((GComplex)m_Components[0]).getStartPoint();
		else
			return ((GSegment)m_Components[0]).getHeadPoint();
	}
	/** Finds the tail point of the 1st, and only, component. */
	public GPoint getTailPoint()
	{
		if (m_Components[0] instanceof GComplex)
			return ((GComplex)m_Components[0]).getEndPoint();
		else
			return ((GSegment)m_Components[0]).getTailPoint();
	}

	/**
	 * Detach this rope from any bodies it has snapped on to.
	 */
	public void detach()
	{
		m_headBody = m_tailBody = null;
	}

	/**
	 * Accessor method to find the number of bodies to which this rope is
	 * attached.
	 * @return Number of attached bodies. [0 <= value <= 2]
	 */
	public int numAttached()
	{
		int count = 0;
		if (m_headBody != null)
			count++;
		if (m_tailBody != null)
			count++;
		return count;
	}

	/**
	 * Return a list of the bodies to which we're attached. This list is a
	 * copy, and can be modified.
	 */
	public List getBodies()
	{
		List list = new ArrayList(numAttached());
		if (m_headBody != null)
			list.add(m_headBody);
		if (m_tailBody != null)
			list.add(m_tailBody);
		return list;
	}

	/**
	 * Get the (current) point where the given body attaches to this rope, or
	 * null if the given body is unattached.
	 * @param body Body whose attach point is being queried.
	 * @return Point to which body is attached.
	 */
	public GPoint getAttachmentPoint(WSimBody body)
	{
		// If one body holds both ends, the head point is returned.
		if (body.equals(m_headBody))
		{
			return getHeadPoint();
		}

		else if (body.equals(m_tailBody))
		{
			return getTailPoint();
		}
		else
			return null;
	}

	/**
	 * Moves all of the SimRope's component elements together
	 */
	public void move(GPoint p)
	{
		// A complex is translated with p as given. Any other shape moves through the superclass.
		if (m_Components[0] instanceof GComplex)
		{
			((GComplex)m_Components[0]).translate(p.getX(), p.getY());
		}
		else
			super.move(p);
	}


	/** Return the body to which the head part of the rope is attached */
	public WSimBody getHeadBody()
	{
		return m_headBody;
	}
	/** Return the body to which the tail part of the rope is attached */
	public WSimBody getTailBody()
	{
		return m_tailBody;
	}

	/** Return the length of the rope;
	 * Rope can be represented internally either as a GSegment or a GComplex */
	public double getLength()
	{
		// Any shape that is neither a segment nor a complex has length 0.
		if (m_Components[0] instanceof GSegment)
			return ((GSegment)m_Components[0]).getLength();
		else if (m_Components[0] instanceof GComplex)
			return ((GComplex)m_Components[0]).getLength();
		else
			return 0;
	}

	/**
	 * Returns the shape (segment or complex) that makes up this rope.
	 */
	public GShape getGeo()
	{
		// Returns the stored shape itself, not a copy. WSimPulley copies it before use.
		return m_Components[0];
	}

	public Collection isa()
	{
		Class c = null;
		try
			{ c = Class.forName("rec.simulate.widgets.WSimRope"); }
		catch(ClassNotFoundException e)
			{ Assert.error("bad/unrecognized widget class name"); }

		Collection types = super.isa();
		types.add(c);
		return types;
	}
}
