/*
 * Limits a Space to an angular band between a begin degree and an end degree, and tests other
 * slices or Locatable items against both the radial ring and that band. Each slice keeps its own
 * copy of the Space, but getSpace and setCenter reach that copy directly.
 */
package rec.loc;

import rec.geo.Degree;
import rec.geo.GPoint;
import rec.geo.Geometry;
import rec.geo.Locatable;
import rec.util.Assert;

public class Slice
{
	private Space m_Space;
	private double m_BeginDegree;
	private double m_EndDegree;

	public Slice(Space s)
	{
		m_Space = new Space(s);
		m_BeginDegree = 0.0;
		m_EndDegree = 360.0;
	}

	public Slice(Space s, double beginDegree, double endDegree)
	{
		Assert.check(beginDegree >= 0.0 && beginDegree <= 360.0, "beginning degree is out of bounds");
		Assert.check(endDegree >= 0.0 && endDegree <= 360.0, "ending degree is out of bounds");
		// The band cannot wrap past 360 because begin may not exceed end, so a range such as 350
		// to 10 is rejected.
		Assert.check(beginDegree <= endDegree, "beginning degree is greater than ending degree");

		m_Space = new Space(s);
		m_BeginDegree = beginDegree;
		m_EndDegree = endDegree;
	}

	public Slice(Slice s)
	{
		this(s.m_Space, s.m_BeginDegree, s.m_EndDegree);
	}

	public void setCenter(GPoint gp)
	{
		m_Space.setCenter(gp);
	}

	public GPoint getCenter()
	{
		return m_Space.getCenter();
	}

	public Space getSpace()
	{
		return m_Space;
	}

	public double getBeginDegree()
	{
		return m_BeginDegree;
	}

	public double getEndDegree()
	{
		return m_EndDegree;
	}

	public boolean intersects(Slice s)
	{
		if (!m_Space.intersects(s.m_Space))
			return false;

		// Only the direction from this center to the other slice's center is tested, and the other
		// slice's degree bounds play no part.
		double d = Degree.fromRadians(Geometry.angle(m_Space.getCenter(), s.m_Space.getCenter()));
		return d >= m_BeginDegree && d <= m_EndDegree;
	}

	public boolean contains(Locatable l)
	{
		if (!m_Space.contains(l))
			return false;

		// The angle is taken to the item's location center, so an item that overlaps the band but
		// whose center lies outside the degree range is rejected.
		double d = Degree.fromRadians(Geometry.angle(m_Space.getCenter(), l.getLocation().getCenter()));
		return d >= m_BeginDegree && d <= m_EndDegree;
	}
}
