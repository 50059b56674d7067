package rec.simulate.widgets;

import java.util.ArrayList;
import java.util.List;

import rec.geo.GPoint;
import rec.geo.GShape;
import rec.geo.GToolkitSpiral;
import rec.geo.Geometry;
import rec.util.Console;

/**
 * This class represents a simulation rotational spring.
 */
public abstract class WSimRotationalSpring extends WSimConstraint
{
	protected WSimBody m_body1, m_body2;

	/** The SimRotationalSpring constructor creates a Rotational Spring and
	 *  draws its image
	 */
	public WSimRotationalSpring(GToolkitSpiral rotationalspring)
	{
		super();
		setDefaultColor("rotationalspring","sim_constraint");
		m_body1 = null;
		setEnglishName("Rotational Spring");

		m_Components = new GShape[1];
		// Keeps the given spiral itself as the only component, so changes to either object are
		// shared.
		m_Components[0] = rotationalspring;
		m_Name = "RotationalSpring" + getId();
	}

	public double getRotations()
	{
		return ((GToolkitSpiral)m_Components[0]).getRotations();
	}

	/**
	 * Attach this spring to one of its bodies. As opposed to other attach
	 * methods, this method is a 'free-for-all', which attaches to m_body1 or
	 * m_body2 if the body contains the center of the spring. It returns true
	 * iff the attach succeeded.
	 * @return Success or failure of attempted attach.
	 */
	public boolean attach(WSimBody b)
	{
		// When both slots are full, this logs and returns false. A body must contain the spring's
		// center, with no tolerance. Slots fill in order, and the same body can fill both.
		if ((m_body1 != null) && (m_body2 != null))
			Console.writeln("Rotational Spring already attached to two bodies.");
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
	 * Detach this spring from any bodies to which it was attached.
	 */
	public void detach()
	{
		m_body1 = null;
		m_body2 = null;
	}

	/**
	 * Accessor method to find the number of bodies to which this spring is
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
	 * copy, and can be modified without affecting the rotational spring.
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
	 * Get the point where the given body attaches to this spring, or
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
		// MAX_VALUE stands in for a missing body, so the attached body is the one compared.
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
		// Returns the nearer body's center when under 10 away, with a tie going to m_body1.
		// Otherwise the spring's own center is used.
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
