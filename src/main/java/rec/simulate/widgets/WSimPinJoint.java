package rec.simulate.widgets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rec.geo.GCircle;
import rec.geo.GPoint;
import rec.geo.GShape;
import rec.geo.Geometry;
import rec.util.Assert;
import rec.util.Console;

/**
 * A constraint that pins up to two bodies at one point, the center of a circle of radius 10.
 */
abstract public class WSimPinJoint extends WSimConstraint
{

	protected WSimBody m_body1, m_body2;

	public WSimPinJoint(WSimCircle c)
	{
 		setDefaultColor("pin","sim_constraint");

		setEnglishName("Pin Joint");

		double radius = 10.0;

		m_body1 = null;
		m_body2 = null;

		m_Components = new GShape[1];
		// The joint takes the center of the given WSimCircle but its own radius of 10.
		m_Components[0] = new GCircle (c.getCenter(), radius);
		
		m_Name = "PinJoint" + getId();
	}


	/** 
	* Check if joint is over new body and if so attach
	* @see WSimBody#attach
	*/
	@Override
	public boolean attach(WSimBody b) 
	{ 

		// Check if already attached to two bodies and can't attach 
		if (m_body1 != null && m_body2 != null)
		{
			Console.writeln("Joint already attached to two bodies.");
			return false;
		}


		// If contains center then attach
		if (b.contains(getLocation().getCenter(), 0))
		{
			// The first free slot is filled, m_body1 before m_body2. Containment uses zero
			// tolerance and is checked before any overlap test.
			if (m_body1 == null)
			{
				m_body1 = b;
				return(true);
			}
			else
			{
				m_body2 = b;
				return(true);
			}
		}


		// Otherwise attach if the joint circle overlaps the body
		if (b instanceof WSimCircle)
		{
			if (((GCircle) m_Components[0]).overlaps(((WSimCircle) b).getCircle()))  
			{
				if (m_body1 == null)
				{
					m_body1 = b;
					return(true);
				}
				else
				{
					m_body2 = b;
					return(true);
				}
			}
		}
		else if (b instanceof WSimGear)
		{
			if (((GCircle) m_Components[0]).overlaps(((WSimGear) b).getCircle()))  
			{
				if (m_body1 == null)
				{
					m_body1 = b;
					return(true);
				}
				else
				{
					m_body2 = b;
					return(true);
				}
			}
		}
		else 
		{
			// Bodies that are neither circles nor gears are tested through their polygon.
			if (((GCircle) m_Components[0]).overlaps(b.getPolygon()))
			{
				if (m_body1 == null)
				{
					m_body1 = b;
					return(true);
				}
				else
				{
					m_body2 = b;
					return(true);
				}
			}
		}

		return(false);
	}

	/** 
	* Remove any attached bodies
	* @see WSimBody#detach
	*/
	@Override
	public void detach() 
	{ 
		m_body1 = null;
		m_body2 = null;
	}

	/** 
	* Returns number of attached bodies.
	* @see WSimBody#numAttached
	*/
	@Override
	public int numAttached() 
	{
		int count=0;
		if (m_body1 != null)
			count += 1;

		if (m_body2 != null)
			count += 1;

		return (count);
	}

	
	/**
	* Lists all the bodies that are attached to this one.
	* @see WSimBody#getBodies
	*/
	@Override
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
	* Gets the point at which the given body is attached to this, if it is.
	* @see WSimBody#getAttachmentPoint
	*/
	@Override
	public GPoint getAttachmentPoint(WSimBody body)
	{ 
		if (body.equals(m_body1) || body.equals(m_body2))
			return (getAdjustedCenterPoint());
		else
			return(null);
	}

	/**
	* Returns the center of the nearer attached body if it lies within 10 units
	* of the joint's center, otherwise the joint's own center.
	*/
	public GPoint getAdjustedCenterPoint()
	{ 
		double distancebody1 = Double.MAX_VALUE;
		double distancebody2 = Double.MAX_VALUE;

		if (m_body1 == null && m_body2 == null)
			return (getLocation().getCenter());

		if (m_body1 != null)
			distancebody1 = Geometry.distance (m_body1.getLocation().getCenter(), getLocation().getCenter());
		if (m_body2 != null)
			distancebody2 = Geometry.distance (m_body2.getLocation().getCenter(), getLocation().getCenter());

		// A missing body keeps MAX_VALUE and is never chosen, and ties go to m_body1. With
		// distances of 12 and 4, m_body2's center is returned. If both are 10 or more away, the
		// joint's own center is returned.
		if (distancebody1 <= distancebody2)
		{
			if (distancebody1 < 10)
				return (m_body1.getLocation().getCenter());
		}
		else
		{
			if (distancebody2 < 10)
				return (m_body2.getLocation().getCenter());
		}

		return (getLocation().getCenter());
	}


	/**
	 * This returns null until a first body is attached.
	 */
	public WSimBody getBody1()
	{
		return (m_body1);
	}

	public WSimBody getBody2()
	{
		return (m_body2);
	}

	/**
	 * Adds WSimPinJoint to the classes of the superclass.
	 * @see rec.sys.Widget#isa()
	 */
	@Override
	public Collection isa() {
		Class c = null;
		try
		{
			c = Class.forName("rec.simulate.widgets.WSimPinJoint");
		}
		catch(ClassNotFoundException e)
		{
			Assert.error("bad/unrecognized widget class name");
		}
		// Unlike WSimObject.isa, this adds to the collection returned by super.isa() itself.
		Collection types = super.isa();
		types.add(c);
		return types;
	}
}
