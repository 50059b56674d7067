package rec.simulate.widgets;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import rec.core.widgets.WCircle;
import rec.geo.GCircle;
import rec.geo.GComplex;
import rec.geo.GPoint;
import rec.geo.GShape;
import rec.util.Assert;

/**
 * This class represents a simulation pulley.
 */
public abstract class WSimPulley extends WSimConstraint
{
	/**
	 * Slot i holds the body attached at the center of wheel i; filled by attach() and cleared by
	 * detach().
	 */
	protected WSimBody[] m_PulleyBodies;
	protected WSimBody m_EndBody1, m_EndBody2;

	protected int m_numWheels;
	protected int m_numRopes;

	/**
	 * Kept as an int, so each += truncates the running sum. For example, ropes of 10.7 and 5.6
	 * give 10 and then 15, not 16.3.
	 */
	protected int m_ropesLength = 0;

	/**
	 * This is the caller's list of rope widgets itself. m_Components holds copies of their shapes,
	 * so moving the pulley leaves these ropes where they are.
	 */
	protected List m_ropes;

	/**
	 * The SimPulley constructor takes a set of compatible wheels and ropes and
	 * creates the GShape components which make up the Pulley.
	 */
	public WSimPulley(List wheels, List ropes)
	{
		super();
		setDefaultColor("pulley","sim_constraint");
		setEnglishName("Pulley");

		m_numWheels = wheels.size();
		m_numRopes = ropes.size();
		m_PulleyBodies = new WSimBody[m_numWheels];

		// Ropes and wheels alternate along the pulley, so there must be exactly one more rope than
		// wheels.
		Assert.check(m_numWheels == m_numRopes - 1,
				"Wrong number of ropes and wheels: ropes: " + ropes +
				" wheels: " + wheels);

		// Create the composite elements of the pulley:
		// two circles for each wheel and one shape for each rope
		// (there is one more rope than there are wheels).
		m_Components = new GShape[3* wheels.size()+1];
		// Layout: wheel n is at index 2n and its hub at 2n+1, and the ropes follow from index
		// 2*numWheels. With 2 wheels and 3 ropes that gives 7 slots: 0-3 for wheels and hubs, 4-6
		// for ropes. getWheelN, attach and getAttachmentPoint all rely on this.
		int count = 0;
		double size = 0;
		for (Iterator it = wheels.iterator(); it.hasNext();)
		{
			WCircle wheel = (WCircle)it.next();
			size += wheel.size();
			m_Components[count++] = new GCircle(wheel.getCircle());
			// The hub circle is one fifth of the wheel size. A wheel of size 50 gets a hub of size
			// 10.
			m_Components[count++] = new GCircle(
					wheel.getCenter(),wheel.size()/5);
		}

		m_ropes = ropes;
		for (Iterator it = ropes.iterator(); it.hasNext();)
		{
			WSimRope rope = (WSimRope)it.next();
			m_Components[count++] = rope.getGeo().copy();
			m_ropesLength += rope.getLength();
		}

		m_Name = "Pulley" + getId();
		// Size is the mean wheel size. With no wheels this is 0.0/0, which gives NaN.
		m_Size = size/m_numWheels;
	}

	/**
	 * Returns the center of the first wheel.
	 */
	public GPoint getFirstAnchorPoint()
	{
		return getWheelN(0).getCenter();
	}

	/**
	 * Returns the center of the first wheel.
	 */
	public GPoint getFirstEndPoint()
	{
		return getWheelN(0).getCenter();
	}

	/**
	 * Returns the center of the last wheel.
	 */
	public GPoint getLastEndPoint()
	{
		return getWheelN(m_numWheels - 1).getCenter();
	}

	/**
	 * Returns the number of ropes that make up this pulley...
	 */
	public int getNumRopes()
	{
		return m_numRopes;
	}

	/**
	 * Returns the number of wheels that make up this pulley...
	 */
	public int getNumWheels()
	{
		return m_numWheels;
	}


	/**
	 * Returns the nth wheel that make up this pulley...
	 */
	public GCircle getWheelN(int n)
	{
		// n must be in [0, numWheels). Odd indices are hubs, and indices from 2*numWheels up are
		// ropes.
		return (GCircle)m_Components[n*2];
	}

	/**
	 * Returns the nth rope that make up this pulley...
	 */
	public WSimRope getRopeN(int n) { return (WSimRope)m_ropes.get(n); }

	/**
	 * Returns a list containing all of the ropes in that make up
	 * this pulley...
	 */
	public List getRopes()
	{
		List l = new LinkedList();
		for(int i=0;i<m_numRopes;i++)
		{
			l.add(getRopeN(i));
		}
		return l;
	}

	/**
	 * Returns a list containing all of the wheels in that make up
	 * this pulley...
	 */
	public List getWheels()
	{
		List l = new LinkedList();
		for(int i=0;i<m_numWheels;i++)
		{
			l.add(getWheelN(i));
		}
		return l;
	}

	/**
	 * Returns the 'free end' of the first rope.
	 */
	public GPoint getFreeEnd1()
	{
		WSimRope r = getRopeN(0);
		GCircle wh = getWheelN(0);
		// A head within 20 of the first wheel is taken to be the end resting on the wheel, so the
		// other end is free.
		if (wh.includes(r.getHeadPoint(), 20))
			return r.getTailPoint();
		else
			return r.getHeadPoint();
	}

	/**
	 * Returns the 'free end' of the last rope.
	 */
	public GPoint getFreeEnd2()
	{
		WSimRope r = getRopeN(getNumRopes()-1);
		GCircle wh = getWheelN(getNumWheels()-1);
		// The same test as getFreeEnd1, made against the last rope and the last wheel.
		if (wh.includes(r.getHeadPoint(), 20))
			return r.getTailPoint();
		else
			return r.getHeadPoint();
	}

	/**
	 * Moves all of the pulley's component elements together
	 */
	public void move(GPoint p)
	{
		// Each component keeps its offset from the pulley's center.
		GPoint center = getLocation().getCenter();
		for(int i=0;i<m_Components.length;i++)
		{
			if (m_Components[i] instanceof GComplex)
			{
				// A GComplex is given p plus its own offset from the pulley center. With center
				// (100,100), complex center (120,90) and p (200,200), it gets (220,190).
				GPoint complexCenter =
					((GComplex)m_Components[i]).getLocation().getCenter();
				double xdiff = center.getX() - complexCenter.getX(),
					   ydiff = center.getY() - complexCenter.getY();
				((GComplex)m_Components[i]).translate(
						p.getX() - xdiff,
						p.getY() - ydiff);
			}
			else
				m_Components[i].translate(center, p);
		}
	}

	/**
	 * Attach the body to the first free rope end, the last free rope end,
	 * or a wheel center, whichever it touches first and is still unattached.
	 * @return Success or failure of attempted attach
	 */
	public boolean attach(WSimBody body)
	{
		// Slots are tried in order: free end 1, then free end 2, then wheel centers by index. A
		// call fills at most one slot. A body within 10 of a point, or containing it, counts as
		// touching.
		if ((m_EndBody1 == null) && ((body.includes(getFreeEnd1(), 10.0)) ||
					body.contains(getFreeEnd1(), 0.0)))
		{
			m_EndBody1 = body;
			return true;
		}
		else if ((m_EndBody2 == null) && (body.includes(getFreeEnd2(), 10.0) ||
					body.contains(getFreeEnd2(),0.0)))
		{
			m_EndBody2 = body;
			return true;
		}

		for (int i=0;i<m_numWheels;i++)
			if (((body.includes(((GCircle)m_Components[2 * i]).getCenter(), 10.0))
						|| body.contains(((GCircle)m_Components[2 * i]).getCenter(), 0.0))
					&& (m_PulleyBodies[i] == null))
			{
				m_PulleyBodies[i] = body;
				return true;
			}
		return false;
	}


	/**
	 * Detach this pulley from any bodies it has snapped on to.
	 */
	public void detach()
	{
		m_EndBody1 = m_EndBody2 = null;
		for (int i=0;i<m_numWheels;i++)
			m_PulleyBodies[i] = null;
	}

	/**
	 * Accessor method to find the number of bodies to which this pulley is
	 * attached.
	 * @return Number of attached bodies.
	 */
	public int numAttached()
	{
		int n = 0;
		if (m_EndBody1 != null)
			n++;
		if (m_EndBody2 != null)
			n++;
		for (int i=0;i<m_numWheels;i++)
			if (m_PulleyBodies[i] != null)
				n++;

		return n;
	}

	/**
	 * Return a list of the bodies to which we're attached. This list is a
	 * copy, and can be modified.
	 */
	public List getBodies()
	{
		// The order is end 1, end 2, then wheel bodies by index. The capacity matches the count
		// exactly.
		List list = new ArrayList(numAttached());
		if (m_EndBody1 != null)
			list.add(m_EndBody1);
		if (m_EndBody2 != null)
			list.add(m_EndBody2);
		for (int i=0;i<m_numWheels;i++)
			if (m_PulleyBodies[i] != null)
				list.add(m_PulleyBodies[i]);

		return list;
	}

	/**
	 * Get the (current) point where the given body attaches to this pulley, or
	 * null if the given body is unattached.
	 * @param body Body whose attach point is being queried.
	 * @return Point to which body is attached.
	 */
	public GPoint getAttachmentPoint(WSimBody body)
	{
		// Unfilled slots are null, and equals(null) is false, so they never match. body itself
		// must not be null.
		if (body.equals(m_EndBody1))
		{
			return getFreeEnd1();
		}

		else if (body.equals(m_EndBody2))
		{
			return getFreeEnd2();
		}

		for (int i=0;i<m_numWheels;i++)
		{
			if (body.equals(m_PulleyBodies[i]))
			{
				return  ((GCircle)m_Components[2 * i]).getCenter();
			}
		}

		return null;
	}
}
