package rec.simulate.widgets;

import java.util.ArrayList;
import java.util.List;

import rec.geo.GCircle;
import rec.geo.GPoint;
import rec.geo.GPolygon;
import rec.geo.GShape;
import rec.geo.Geometry;
import rec.util.Console;

/**
* base class for motor widgets in the physics-based simulation
*/
abstract public class WSimMotor extends WSimConstraint
{

	protected WSimBody m_body1;
	protected WSimBody m_body2;

	public WSimMotor(GPoint center)
	{
 		setDefaultColor("motor","sim_constraint");

		// m_body2 keeps its default of null.
		m_body1 = null;

		setEnglishName("Motor");

		double radius = 10.0;

		// Index 0 must stay the circle, because attach casts it to GCircle. Both shapes are laid
		// out around (0,0) before move(center) is called.
		m_Components = new GShape[2];
		m_Components[0] = new GCircle (new GPoint(0,0), radius);
		
		GPoint[] arrPoints = new GPoint[4];

		// With radius 10 the polygon points are (15,10), (30,25), (-30,25) and (-15,10): a
		// trapezoid widening away from the circle.
		arrPoints[0] = new GPoint( 1.5*radius, radius);
		arrPoints[1] = new GPoint( 3*radius,   2.5*radius);
		arrPoints[2] = new GPoint(-3*radius,  2.5*radius);
		arrPoints[3] = new GPoint(-1.5*radius, radius);

		m_Components[1] = new GPolygon(arrPoints);

		move(center);

		m_Name = "Motor" + getId();
	}


	/** 
	* Check if motor is over new body and if so attach
	* @see WSimBody#attach
	*/
	@Override
	public boolean attach(WSimBody b) 
	{ 

		// Check if already attached to two bodies and can't attach 
		if (m_body1 != null && m_body2 != null)
		{
			Console.writeln("Motor already attached to two bodies.");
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


		// Otherwise attach if the motor circle overlaps the body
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
	* of the motor's center, otherwise the motor's own center.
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
		// distances of 12 and 4, m_body2's center is returned. If the nearer body is 10 or more
		// away, the motor's own center is returned.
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
}
