package rec.simulate.widgets;

import java.awt.Graphics;
import java.awt.Rectangle;

import rec.core.widgets.WCircle;
import rec.geo.GCircle;
import rec.geo.GPoint;
import rec.geo.GShape;
import rec.geo.Location;

/**
* base class for gear widgets in the physics-based simulation
*/
abstract public class WSimGear extends WSimBody
{
	/**
	* the geometric properties of the gear
	*/
	protected GCircle 	m_circle;

	/**
	* pointer to the circle from which this was constructed
	*/
	protected WCircle m_wcircle;

	/**
	* generic constructor
	* @param gear The WSimGear to copy
	*/
	public WSimGear(WSimGear gear) 
	{
		// Every gear gets a name from its own id, so a copy never takes its source's name.
		m_Name = "Gear" + getId();
		setDefaultColor("gear", "gear");
		setEnglishName("Gear");

		// This builds a separate GCircle from the source gear's center and radius. m_wcircle stays
		// null, so isMyCircle on a copy matches only a null argument.
		m_circle = new GCircle(gear.getCenter(), gear.getRadius()); 
	}
		
	/**
	* generic constructor
	* @param newCircle the WCircle from which this object will be constructed
	*/
	public WSimGear(WCircle newCircle)
	{
		m_Name = "Gear" + getId();
		setDefaultColor("gear", "gear");
		setEnglishName("Gear");

		m_circle = newCircle.getCircle();
		// The WCircle is kept so that isMyCircle can recognise it later by identity.
		m_wcircle = newCircle;
	}

	/**
	* Notifies us when we die
	* @see WSimBody#die
	*/
	@Override
	public void die() 
	{
		super.die();
		// m_train is set only through setTrain, which WSimGearTrain.elect calls. A gear must
		// belong to an elected train before it dies.
		getTrain().killGear(this);
	}

	/**
	* Informs us when a GearTrain has died.
	* @see WSimGearTrain#die
	*/
	public void trainDies(WSimGearTrain train) 
	{}
	
	/**
	* Sets the train we belong to
	* @see WSimGearTrain
	*/
	public void setTrain(WSimGearTrain train) 
	{
		m_train = train;
	}
	
	/**
	* the gear train of which we are a part
	*/
	protected WSimGearTrain m_train;
	
	/**
	* Are we built on a given WCircle?
	* @param circle The circle to test.
	* @return true if gear is built on that circle, false otherwise.
	*/
	public boolean isMyCircle(WCircle circle) 
	{
		// This compares references, so an equal but distinct WCircle does not match.
		return (m_wcircle == circle);
	}
	
	/**
	* returns the train of which we are a part
	* @return our gear train
	*/
	public WSimGearTrain getTrain() 
	{
		return m_train;
	}
	
	/**
	* the center of the gear
	* @return the center of this gear
	*/
	public GPoint getCenter() 
	{
		return m_circle.getCenter();
	}
	
	/**
	* the radius of the gear
	* @return the radius of the gear
	*/
	public double getRadius() 
	{
		return m_circle.getRadius();
	}
	
	/**
	* returns the shape of the gear
	* @return the circle describing this gear
	*/
	@Override
	public GShape getShape()
	{ 
		return m_circle;
	}

	/**
	* draws the gear
	* @param g The Graphics area we display onto
	*/
	@Override
	public void draw(Graphics g)
	{
		m_circle.display(g);
	}

	/**
	* Test for whether a point is on this object.
	* @param gp The point to test.
	* @param precision the tolerance passed to the circle test
	* @return true if point overlaps this object, false otherwise.
	*/
	@Override
	public boolean includes(GPoint gp, double precision)
	{
		if (m_circle.includes(gp, precision))
			return true;
		else
			return false;
	}
	
	/**
	* returns the circle from which we are constructed
	* @return the circle from which we are constructed
	*/
	public GCircle getCircle() 
	{
		return m_circle;
	}
	
	/**
	* Test for whether a point is inside to this object.
	* @param gp The point to test.
	* @param precision the tolerance passed to the circle test
	* @return true if point over laps this object, false otherwise.
	*/
	@Override
	public boolean contains(GPoint gp, double precision)
	{
		if (m_circle.contains(gp, precision))
			return true;
		else
			return false;
	}

	/**
	* Test for whether a point is inside this object.
	* @param gp The point to test.
	* @return true if point inside this shape, false otherwise.
	*/
	@Override
	public boolean contains(GPoint gp)
	{
		if (m_circle.contains(gp))
			return true;
		else
			return false;
	}

	/**
	* Returns the smallest rectangle that bounds the gear.
	* @return The smallest rectangle that bounds the gear.
	*/
	@Override
	public Rectangle getBounds() 
	{
		return m_circle.getBounds();
	}

	/**
	* Returns an object representing our location.
	* @return an object representing our location.
	* @see Location
	*/
	@Override
	public Location getLocation()
	{
		return new Location(getBounds());
	}

	/**
	* Moves the gear to a position where its center is at the given point.
	* @param gp the point at which to move
	*/
	@Override
	public void move(GPoint gp)
	{ 
		// The origin of the translation is the center of the bounding box, which for a circle is
		// the circle's own center. The gear therefore ends up centered on gp.
		GPoint center = getLocation().getCenter();
		m_circle.translate(center, gp);
	}
}
