package rec.simulate.widgets;

import rec.core.widgets.PolygonInfo;
import rec.geo.GPoint;
import rec.geo.GPolygon;
import rec.geo.GShape;
import rec.geo.Location;

/**
* base class for polygonal bodies in the physics-based simulation
*/
abstract public class WSimPolygon extends WSimBody
{
	/**
	 * The number of sides, which equals the number of polygon points.
	 */
	protected int m_NumSides;

	/**
	* generic constructor
	* @param pi the polygon info from which this object will be constructed
	*/
	public WSimPolygon(PolygonInfo pi)
	{
		setEnglishName("Polygonal body");
		
		// One point is taken for each side, in the order getPointAt returns them.
		GPoint[] arrPoints = new GPoint[pi.getNumberOfSides()];
		
	    for (int i=0; i<arrPoints.length; i++) 
			arrPoints[i] = pi.getPointAt (i);

	    m_Polygon = new GPolygon(arrPoints);

	    new Location (m_Polygon.getBounds());

	    m_NumSides = pi.getNumberOfSides();
	    
		m_Name = "Poly" + getId();
	}

	
	/**
	* generic constructor
	* @param pi the GPolygon from which this object will be constructed
	*/
	public WSimPolygon(GPolygon pi)
	{
		setEnglishName("Polygonal body");

		// A new GPolygon is built from pi rather than storing pi itself.
		m_Polygon = new GPolygon(pi);

		new Location (m_Polygon.getBounds());

		// The count is read from the argument, not from the new polygon.
		m_NumSides = pi.getNumberOfSides();

		m_Name = "Poly" + getId();
	}


	/**
	 * Returns the polygon of this body.
	 * @see rec.simulate.widgets.WSimBody#getShape()
	 */
	@Override
	public GShape getShape() {
		return m_Polygon;
	}
}
