package rec.simulate.widgets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rec.core.widgets.WLine;
import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.geo.GShape;
import rec.util.Assert;
import rec.util.Console;

/**
 * This class represents a simulation rod.
 */
public abstract class WSimRod extends WSimConstraint
{
	protected WSimBody m_head, m_tail;

	/**
	 * The SimRod constructor takes a WLine and converts it to a GSegment.
	 */
	public WSimRod(WLine base)
	{
		super();
		setDefaultColor("rod","sim_constraint");
		setEnglishName("Rod");

		m_head = null;
		m_tail = null;

		m_Components = new GShape[1];
		// copy the segment
		GSegment gSeg = new GSegment(base.getHead(), base.getTail());
		// The angle is taken once, here, from the segment built from the line's head and tail.
		m_Angle = gSeg.getAngle();
		m_Components[0] = gSeg;
		m_Size = base.size();
		m_Name = "Rod" + getId();
	}

	/**
	 * Attach an endpoint of the rod to one of its bodies. This method
	 * attaches the 'head' point to m_head, and the 'tail' point to m_tail.
	 * @return Success or failure of attempted attach
	 */
	public boolean attach(WSimBody b)
	{
		// When both ends are taken, this only logs and returns false. The head is tested before
		// the tail, so a body near both ends gets the head. A later call with the same body can
		// then take the tail. Touching means within 10 or contained.
		if ((m_head != null) && (m_tail != null))
			Console.writeln("Rod already attached to two bodies.  Cannot attach to body" + b.getName());
		else if ((m_head == null) && ((b.includes(getHeadPoint(), 10.0)) ||
					b.contains(getHeadPoint(), 0.0)))
		{
			m_head = b;
			return true;
		}
		else if ((m_tail == null) && ((b.includes(getTailPoint(), 10.0)) ||
					b.contains(getTailPoint(), 0.0)))
		{
			m_tail = b;
			return true;
		}

		return false;
	}

	/** Finds the head point of the 1st, and only, component. */
	public GPoint getHeadPoint()
	{
		return ((GSegment)m_Components[0]).getHeadPoint();
	}
	/** Finds the tail point of the 1st, and only, component. */
	public GPoint getTailPoint()
	{
		return ((GSegment)m_Components[0]).getTailPoint();
	}

	/**
	 * Detach this rod from any bodies it has snapped on to.
	 */
	public void detach()
	{
		m_head = m_tail = null;
	}

	/**
	 * Accessor method to find the number of bodies to which this rod is
	 * attached.
	 * @return Number of attached bodies.
	 */
	public int numAttached()
	{
		int count = 0;
		if (m_head != null)
			count++;
		if (m_tail != null)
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
		if (m_head != null)
			list.add(m_head);
		if (m_tail != null)
			list.add(m_tail);
		return list;
	}

	/**
	 * Get the (current) point where the given body attaches to this rod, or
	 * null if the given body is unattached.
	 * @param body Body whose attach point is being queried.
	 * @return Point to which body is attached.
	 */
	public GPoint getAttachmentPoint(WSimBody body)
	{
		// Null ends never match, because equals(null) is false. If one body holds both ends, the
		// head point is returned.
		if (body.equals(m_head))
		{
			return getHeadPoint();
		}

		else if (body.equals(m_tail))
		{
			return getTailPoint();
		}
		else
			return null;
	}

	public WSimBody getHeadBody()
	{
		return m_head;
	}
	public WSimBody getTailBody()
	{
		return m_tail;
	}

	/**
	 * Adds this class's own type to the supertypes.
	 */
	public Collection isa()
	{
		Class c = null;
		try
			{ c = Class.forName("rec.simulate.widgets.WSimRod"); }
		catch(ClassNotFoundException e)
			{ Assert.error("bad/unrecognized widget class name"); }

		Collection types = super.isa();
		types.add(c);
		return types;
	}
}
