package rec.simulate.widgets;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import rec.core.widgets.WCircle;
import rec.geo.GPoint;
import rec.geo.Geometry;
import rec.geo.Location;
import rec.sys.Surface;
import rec.sys.Widget;

/**
* a set of meshing gears, together with which gears mesh with which
*/
public abstract class WSimGearTrain extends WSimConstraint
{
	/**
	* the set of gears that belong to this gear train
	*/
	protected WSimGear[] m_gears;
	
	/**
	* the set of gears next to each gear in the train
	*/
	protected int[][] m_gearMeshes;
	
	/**
	* generic constructor that builds the gear train.
	* A set, trains, of existing gear trains and singleton gears are connected in an ordered list
	* by newGear, with the individual gears put in the "gears" array.
	* @param gears Ordered array of isolated gears to connect to other gears and gear trains.
	* @param trains Ordered array of isolated gear trains to connect to other gears and gear trains.
	* @param newGear The gear that connects gears and gear trains together.
	* @param singleCircles if this is a single set of circular gears or a rack and circular gears...
	*/
	public WSimGearTrain(WSimGear[] gears, WSimGearTrain[] trains, WSimGear newGear, boolean singleCircles) 
	{
		// All setup is done in rebuild, so the same instance can be rebuilt later.
		rebuild(gears, trains, newGear, singleCircles);
	}
		
	/**
	* Informs gears we belong to them.
	* @see WSimBody#elect
	*/
	@Override
	public void elect(Surface s)
	{
		super.elect(s);
		// This is the only place the gears learn their train. Until this runs, a gear's getTrain()
		// returns null.
		for (int i=0; i<m_numGears; i++) m_gears[i].setTrain(this);
	}
		
	/**
	* (re)builds this gear train.
	* A set, trains, of existing gear trains and singleton gears are connected in an ordered list
	* by newGear, with the individual gears put in the "gears" array.
	* @param gears Ordered array of isolated gears to connect to other gears and gear trains.
	* @param trains Ordered array of isolated gear trains to connect to other gears and gear trains.
	* @param newGear The gear that connects gears and gear trains together.
	* @param singleCircles if this is a single set of circular gears or a rack and circular gears...
	* @return This gear train.
	*/
	public WSimGearTrain rebuild(WSimGear[] gears, WSimGearTrain[] trains, WSimGear newGear, boolean singleCircles) 
	{
		m_Name = "GearTrain" + getId();
		setDefaultColor("gear", "gear");
		setEnglishName("Gear Train");
		
		// allocate
		int totalGears = gears.length+1;
		for (int i=0; i<trains.length; i++)
			totalGears += trains[i].numGears();
		m_gears = new WSimGear[totalGears];
		m_gearMeshes = new int[totalGears][];
		m_numGears = totalGears;
		
		// place previous gear trains in this new gear train
		int offset = 0;
		int i;
		// newGear can mesh with at most every other gear, so totalGears-1 entries are enough.
		int[] newGearMeshes = new int[totalGears-1];
		int numNewGearMeshes = 0;
		// Loose gears are not tested for tangency. Each one is assumed to mesh only with newGear,
		// which is the last index.
		for (i=0; i<gears.length; i++)
		{
			m_gears[i] = gears[i];
			m_gearMeshes[i] = new int[1];
			m_gearMeshes[i][0] = totalGears-1;
			newGearMeshes[numNewGearMeshes] = i;
			numNewGearMeshes++;
		}
		// After the loop, offset equals gears.length, the first slot free for train gears.
		offset += i;
		for (i=0; i<trains.length; i++)
		{
			WSimGear[] trainGears = trains[i].getGears();
			int[][] gearMeshes = trains[i].getMeshes();
			int j = 0;
			for (j=0; j<trains[i].numGears(); j++)
			{
				m_gears[j+offset] = trainGears[j];
				// The tangency test is repeated below. When it holds, one extra slot at the end of
				// the list receives newGear's index.
				if (gearsTangent(trainGears[j], newGear))
					m_gearMeshes[j+offset] = new int[gearMeshes[j].length+1];
				else
					m_gearMeshes[j+offset] = new int[gearMeshes[j].length];
				int k = 0;
				for (k=0; k<gearMeshes[j].length; k++)
					m_gearMeshes[j+offset][k] = gearMeshes[j][k] + offset;
				if (gearsTangent(trainGears[j], newGear))
				{
					m_gearMeshes[j+offset][k] = totalGears-1;
					newGearMeshes[numNewGearMeshes] = j+offset;
					numNewGearMeshes++;
				}
			}
			offset += j;
		}
		
		// add the new gear
		m_gears[offset] = newGear;
		// The list is sized to the meshes actually found, not to the scratch array.
		m_gearMeshes[offset] = new int[numNewGearMeshes];
		for (i=0; i<numNewGearMeshes; i++)
			m_gearMeshes[offset][i] = newGearMeshes[i];
		
		return this;
	}

	/**
	* Is this a gear of this gear train?
	* @param circle The circle to test.
	* @return if circle is the basis of a gear in this train.
	*/
	public boolean isMyGear(WCircle circle) 
	{
		for (int i=0; i<m_numGears; i++) 
		{
			if (m_gears[i].isMyCircle(circle))
				return true;
		}
		return false;
	}

	/**
	* Two gears are "tangent" if they are close enough, 
	* we're in a loosey-goosey world here, close enough is all we can afford.
	* @param gear1 First gear.
	* @param gear2 Second gear.
	* @return If two specified gears are close enough to be considered adjacent 
	*/
	private boolean gearsTangent(WSimGear gear1, WSimGear gear2)
	{
	    GPoint center1 = gear1.getCenter();
	    GPoint center2 = gear2.getCenter();
	    double distance = (Geometry.distance(center1, center2));
	    double radius1 = gear1.getRadius();
	    double radius2 = gear2.getRadius();
	    // Gears count as tangent when the gap between the center distance and the sum of the radii
	    // is under 10 units. With radii 20 and 30, centers 55 apart pass (gap 5) and centers 65
	    // apart fail (gap 15).
	    return (Math.abs(distance - (radius1 + radius2)) < 10.0);
	}
	
	/**
	* Placeholder; always returns 0.
	*/
	private int gearNumber(WSimGear gear) 
	{
		return 0;
	}

	/**
	* state of the re-recognition triggered when a gear dies
	*/
	boolean m_rerecognizing = false;
	boolean m_rerecognized = false;
	WSimGear gearRemoved;
	String gearsWeGot = "";
	Widget[] baseWidgets;
		
	/**
	* Handles the death of one of our gears.
	* The first call asks the surface to re-recognize the remaining gears and their attachments;
	* later calls kill the widgets attached to the bases of the other gears.
	* @param gear The gear that died.
	*/
	public void killGear(WSimGear gear) 
	{
		// Every reported gear is appended here, including the first and any repeats.
		gearsWeGot += gear.toString();
		// ask for reRecognize
		if (m_rerecognizing == false && m_rerecognized == false) 
		{
			gearRemoved = gear;
			// The flags are set here and never reset, so re-recognition runs at most once per
			// train.
			m_rerecognizing = true;
			Collection otherStuff = new HashSet();
			otherStuff.add(this);
			// The slot of the removed gear, and of any root gear, stays null. Later kills skip
			// such slots.
			baseWidgets = new Widget[m_numGears];
			for (int i=0; i<m_numGears; i++) 
			{
				if (!m_gears[i].equals(gear)) 
				{
					otherStuff.add(m_gears[i]);
					otherStuff.addAll(m_gears[i].getAttached());
					if (m_gears[i].isRoot()) 
						baseWidgets[i] = null;
					else
						baseWidgets[i] = (Widget)((m_gears[i].getParents()).toArray()[0]);
				}
			}
			Collection newRecognitions = getSurface().reRecognize(otherStuff);
			newRecognitions.iterator();
			m_rerecognized = true;
			return;
		}	
		// ask for killWidgets based on reRecognition
		if (m_rerecognized == false) return; 
		if (gear.equals(gearRemoved)) return;
		
		for (int i=0; i<m_numGears; i++) 
			if (m_gears[i].equals(gear)) 
				if (baseWidgets[i] != null) 
					getSurface().killWidgets((baseWidgets[i]).getAttached());
	}

	/**
	* Gear trains do not attach to bodies.
	*/
	@Override
	public boolean attach(WSimBody body) 
	{
		return false;
	}

	@Override
	public void detach() {}
	
	/**
	* Lists all the bodies that are attached to this one.
	* @return The list of all attached bodies.
	*/
	@Override
	public List getBodies() 
	{
		// numAttached() equals numGears(), so the capacity matches the number of gears.
		List list = new ArrayList(numAttached());
		for (int i=0; i<m_numGears; i++) list.add(m_gears[i]);
		return list;
	}
	
	/**
	* Gets the point at which the given body is attached to this.
	* @param body The body to get the attachment point for.
	* @return The center of the body.
	*/
	@Override
	public GPoint getAttachmentPoint(WSimBody body)
	{ 
		// This is the center of the body's bounding box, whichever body is passed, even one
		// outside this train.
		return body.getLocation().getCenter();
	}
	
	/**
	* Lets all of our gears know when we die
	* @see WSimBody#die
	*/
	@Override
	public void die() 
	{
		super.die();
		for (int i=0; i<m_numGears; i++)
			m_gears[i].trainDies(this);
	}
	
	/** 
	* the index of the gears that mesh with this gear
	* this array must change in any play a gear dies or is added
	* @return An array of the same size as the gear train. Each element of the array is a list of meshing gears.
	*/
	public int[][] getMeshes() 
	{
		// This is the internal array itself, so changes made by callers affect this train.
		return m_gearMeshes;
	}
	
	
	/**
	* the number of gears in the train
	*/
	private int m_numGears;
	
	public int numGears() 
	{
		return m_numGears;
	}
	
	@Override
	public int numAttached() 
	{
		return numGears();
	}
	
	/**
	* returns the gears that correspond to this gear train
	* this array must change in any play a gear dies or is added
	* @return The gears that correspond to this gear train
	*/
	public WSimGear[] getGears() 
	{
		// This is the internal array itself. rebuild reads it from other trains.
		return m_gears;
	}
	
	@Override
	public void draw(Graphics g)
	{}

	@Override
	public boolean includes(GPoint gp, double precision) 
	{
		return false;
	}
		
	public boolean contains(GPoint gp, double precision)
	{
		return false;
	}

	@Override
	public boolean contains(GPoint gp)
	{
		return false;
	}

	/**
	* returns the smallest rectangle that fits around all gears in this train
	* @return The smallest rectangle that fits around all gears in this train
	*/
	@Override
	public Rectangle getBounds() 
	{
		// rebuild always places newGear, so index 0 exists.
		Rectangle bounds = m_gears[0].getBounds();
		
		for (int i = 1; i < m_numGears; i++)
		{
			bounds = bounds.union(m_gears[i].getBounds());
		}
		
		return bounds;
	}

	/**
	* get an object wrapper for the location of this set of gears
	* @return An object wrapper for the location of this set of gears
	*/
	@Override
	public Location getLocation()
	{
		return new Location(getBounds());
	}
	
	@Override
	public void move(GPoint gp) 
	{}
}
