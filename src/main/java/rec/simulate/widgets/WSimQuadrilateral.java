package rec.simulate.widgets;

import java.util.Collection;

import rec.core.widgets.WQuadrilateral;
import rec.geo.GSegment;
import rec.geo.GShape;
import rec.meche.Estimator;
import rec.util.Assert;
import rec.util.Console;

/**
 *
 * This class is a quadrilateral shaped simulation Body.
 *
 */
public abstract class WSimQuadrilateral extends WSimBody
{
	public WSimQuadrilateral(WQuadrilateral rect)
	{
		super();
		setEnglishName("Quadrilateral body");
		m_Polygon = rect.getPolygon();
		m_Name = "Quad" + getId();
		Console.writeln("Name = " + getName());
	}

	/**
	 * Reports WSimPolygon as one more type on top of the supertypes.
	 */
	public Collection isa()
	{
		Class c = null;
		try
			{ c = Class.forName("rec.simulate.widgets.WSimPolygon"); }
		catch(ClassNotFoundException e)
			{ Assert.error("bad/unrecognized widget class name"); }

		Collection types = super.isa();
		types.add(c);
		return types;
	}


	/** A convenience method to return the major axis of this quadrilateral */
	public GSegment getMajorAxis()
	{
		// Compares the sums of the opposite side pairs (0,2) and (1,3). A tie takes the midpoints
		// of sides 1 and 3. Four sides are assumed.
		GSegment[] s = m_Polygon.getSides();
		if (s[0].getLength() + s[2].getLength() >
				s[1].getLength() + s[3].getLength())
			return new GSegment(s[0].getMidpoint(), s[2].getMidpoint());
		else
			return new GSegment(s[1].getMidpoint(), s[3].getMidpoint());
	}

	/** A convenience method to return the minor axis of this quadrilateral */
	public GSegment getMinorAxis()
	{
		// The same comparison as getMajorAxis with the branches swapped, so the two methods always
		// return different pairs.
		GSegment[] s = m_Polygon.getSides();
		if (s[0].getLength() + s[2].getLength() >
				s[1].getLength() + s[3].getLength())
			return new GSegment(s[1].getMidpoint(), s[3].getMidpoint());
		else
			return new GSegment(s[0].getMidpoint(), s[2].getMidpoint());
	}

	/** A convenience method to determine whether this quad is an oblong shape */
	public boolean isOblong()
	{
		GSegment[] s = m_Polygon.getSides();
		// Each argument is the sum of one pair of opposite sides.
		return Estimator.isOblong(s[0].getLength() + s[2].getLength(),
				s[1].getLength() + s[3].getLength());
	}

	public GShape getShape()
		{ return m_Polygon; }
}
