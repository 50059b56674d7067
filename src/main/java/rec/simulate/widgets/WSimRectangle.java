package rec.simulate.widgets;

import rec.core.widgets.WRectangle;
import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.geo.GShape;
import rec.meche.Estimator;
import rec.util.Console;

/**
 *
 * This class is a rectangle-shaped simulation Body.  In addition to the
 * variables and methods inherited from WSimBody, it also has the variables
 * width & height.
 *
 */
public abstract class WSimRectangle extends WSimBody
{
	protected double m_height, m_width;

	public WSimRectangle(WRectangle rect)
	{
		super();
		setEnglishName("Rectangular body");
		m_Polygon = rect.getPolygon();
		// Must run after m_Polygon is set, since it reads the polygon's sides and points.
		setHeightAndWidth();
		m_Name = "Rect" + getId();
		Console.writeln("Name = " + getName());
	}


	public double getWidth()
	{
		return m_width;
	}

	public double getHeight()
	{
		return m_height;
	}

	private void setHeightAndWidth()
	{
		GSegment[] s = m_Polygon.getSides();
		GPoint[] p = m_Polygon.getPoints();
		double h1, h2;
		// Compares the vertical rise of the first edge (p0 to p1) with that of the second (p1 to
		// p2). The edge that rises more is the height. For (0,0),(0,30),(50,30): h1=-30 and h2=0,
		// so height is side 0 (30) and width is side 1 (50). A tie, such as at 45 degrees, takes
		// side 1 as height.
		h1 = p[0].y - p[1].y;
		h2 = p[1].y - p[2].y;
		if (Math.abs(h1) > Math.abs(h2))
		{
			m_height = s[0].getLength();
			m_width = s[1].getLength();
		}
		else
		{
			m_height = s[1].getLength();
			m_width = s[0].getLength();
		}
	}


	/** A convenience method to return the major axis of this rectangle */
	public GSegment getMajorAxis()
	{
		GSegment[] s = m_Polygon.getSides();
		// A tie between sides 0 and 1 takes the midpoints of sides 1 and 3.
		if (s[0].getLength() > s[1].getLength())
			return new GSegment(s[0].getMidpoint(), s[2].getMidpoint());
		else
			return new GSegment(s[1].getMidpoint(), s[3].getMidpoint());
	}

	/** A convenience method to return the minor axis of this rectangle */
	public GSegment getMinorAxis()
	{
		GSegment[] s = m_Polygon.getSides();
		if (s[0].getLength() > s[1].getLength())
			return new GSegment(s[1].getMidpoint(), s[3].getMidpoint());
		else
			return new GSegment(s[0].getMidpoint(), s[2].getMidpoint());
	}

	/** A convenience method to determine if this rect is an oblong shape */
	public boolean isOblong()
	{
		return Estimator.isOblong(getWidth(), getHeight());
	}

	public GShape getShape()
		{ return m_Polygon; }
}
