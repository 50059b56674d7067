package rec.simulate.widgets;

import java.util.ArrayList;
import java.util.List;

import rec.geo.GCircle;
import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.geo.GShape;
import rec.geo.Geometry;
import rec.simulate.widgets.wm.WMSimDamper;
import rec.util.Console;

/**
 * This class represents a simulation rotational damper.
 */
public abstract class WSimRotationalDamper extends WSimConstraint
{
	protected WSimBody m_body1, m_body2;

	/** The SimRotationalDamper constructor creates a Rotational Damper and draws
	 * its image
	 */
	public WSimRotationalDamper(GPoint p)
	{
		super();
		setDefaultColor("rotationaldamper","sim_constraint");
		m_body1 = null;
		setEnglishName("Rotational Damper");
		// Create two points so they are 80 pixels apart and
		// vertically centered at p
		double amount = 40.0;
		// The ends are 40 above and 40 below p, 80 apart on a vertical line through p.
		GPoint damperEndOne = new GPoint(p.x,p.y-amount);
		GPoint damperEndTwo = new GPoint(p.x,p.y+amount);
		// Create a damper spanning the two points
		WSimDamper damper;
		// The linear damper is built only to borrow its shapes. The damper object itself is not
		// kept.
		damper = new WMSimDamper(new GSegment(damperEndOne,damperEndTwo));
		// grab its internal guts to use in our own component list
		GShape[] DamperComponents = damper.m_Components;
		int numComponents = DamperComponents.length + 1;
		m_Components = new GShape[numComponents];
		int i;
		for (i=0; i < DamperComponents.length; i++)
		{
			m_Components[i] = DamperComponents[i];
		}
		// add the circle part of the symbol
		m_Components[i] = new GCircle(p,amount/2.0);
		m_Name = "RotationalDamper" + getId();
	}

	/**
	 * Attach this damper to one of its bodies. As opposed to other attach
	 * methods, this method is a 'free-for-all', which attaches to m_body1 or
	 * m_body2 if the body contains the center of the damper.
	 * @return Success or failure of attempted attach.
	 */
	public boolean attach(WSimBody b)
	{
		// When both slots are full, this logs and returns false. Only containment of the center
		// counts, with no tolerance. The first body fills m_body1 and the next fills m_body2, and
		// nothing stops the same body from filling both.
		if ((m_body1 != null) && (m_body2 != null))
			Console.writeln("Rotational Damper already attached to two bodies.");
		else if (b.contains(getLocation().getCenter(), 0.0))
		{
			if (m_body1 == null)
			{
				m_body1 = b;
				return true;
			}
			else
			{
				m_body2 = b;
				return true;
			}
		}
		return false;
	}

	/**
	 * Detach this damper from any bodies to which it was attached.
	 */
	public void detach()
	{
		m_body1 = null;
		m_body2 = null;
	}

	/**
	 * Accessor method to find the number of bodies to which this damper is
	 * attached.
	 * @return Number of attached bodies. [0 <= value <= 2]
	 */
	public int numAttached()
	{
		int count = 0;
		if (m_body1 != null)
			count++;
		if (m_body2 != null)
			count++;
		return count;
	}

	/**
	 * Return a list of the bodies to which we're attached. This list is a
	 * copy, and can be modified without affecting the rotational damper.
	 */
	public List getBodies()
	{
		List list = new ArrayList(numAttached());
		if (m_body1 != null)
			list.add(m_body1);
		if (m_body2 != null)
			list.add(m_body2);
		return list;
	}

	/**
	 * Get the point where the given body attaches to this rotational damper, or
	 * null if the given body is unattached.
	 * @param body Body whose attach point is being queried.
	 * @return Point to which body is attached.
	 */
	public GPoint getAttachmentPoint(WSimBody body)
	{
		if (body.equals(m_body1) || body.equals(m_body2))
			return getAdjustedCenterPoint();
		else
			return null;
	}

	public GPoint getAdjustedCenterPoint()
	{
		// MAX_VALUE stands in for a missing body, so an attached body always wins the comparison.
		double distancebody1 = Double.MAX_VALUE;
		double distancebody2 = Double.MAX_VALUE;

		if ((m_body1 == null) && (m_body2 == null))
			return getLocation().getCenter();
		if (m_body1 != null)
			distancebody1 = Geometry.distance(m_body1.getLocation().getCenter(),
					getLocation().getCenter());
		if (m_body2 != null)
			distancebody2 = Geometry.distance(m_body2.getLocation().getCenter(),
					getLocation().getCenter());
		// Snaps to the nearer body's center if it is under 10 away, with a tie going to m_body1.
		// For example, body1 6 away and body2 absent returns body1's center; body1 15 away returns
		// the damper center.
		if (distancebody1 <= distancebody2)
		{
			if (distancebody1 < 10)
				return m_body1.getLocation().getCenter();
		}
		else
		{
			if (distancebody2 < 10)
				return m_body2.getLocation().getCenter();
		}
		return getLocation().getCenter();
	}
}
