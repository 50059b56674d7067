/*
 * Describes a ring around a copied center point, which is a full disk when the inner radius is 0.
 * It offers radial overlap tests against other spaces and against Locatable items, which it treats
 * as circles of their location radius. Both tests compare only the distance between centers with
 * sums and differences of radii.
 */
package rec.loc;

import rec.geo.GPoint;
import rec.geo.Geometry;
import rec.geo.Locatable;
import rec.util.Assert;

public class Space
{
	private GPoint m_Center;
	private double m_InnerRadius;
	private double m_OuterRadius;

	public Space(double radius)
	{
		this(GPoint.ORIGIN, radius);
	}

	public Space(double innerRadius, double outerRadius)
	{
		this(GPoint.ORIGIN, innerRadius, outerRadius);
	}

	public Space(GPoint center, double radius)
	{
		this(center, 0.0, radius);
	}

	public Space(GPoint center, double innerRadius, double outerRadius)
	{
		Assert.check(innerRadius >= 0.0, "inner radius cannot be negative");
		Assert.check(outerRadius >= 0.0, "outer radius cannot be negative");
		// Together these keep 0 <= inner <= outer, and an inner radius equal to the outer radius
		// gives a ring of zero width.
		Assert.check(innerRadius <= outerRadius,  "inner radius cannot be bigger than outer radius");

		m_Center = new GPoint(center);
		m_InnerRadius = innerRadius;
		m_OuterRadius = outerRadius;
	}

	public Space(Space s)
	{
		this(s.m_Center, s.m_InnerRadius, s.m_OuterRadius);
	}

	public void setCenter(GPoint p)
	{
		m_Center = new GPoint(p);
	}

	public GPoint getCenter()
	{
		return m_Center;
	}

	public Slice getSlice(double beginDegree, double endDegree)
	{
		return new Slice(this, beginDegree, endDegree);
	}

	public boolean intersects(Space s)
	{
		double d = Geometry.distance(m_Center, s.m_Center);

		// Example: this space has inner 10 and outer 20, and the other has outer 5 at distance 3.
		// Since 3 >= 10 - 5 fails, a small disk sitting inside the hole does not intersect.
		return d >= m_InnerRadius - s.m_OuterRadius && d <= m_OuterRadius + s.m_OuterRadius &&
			d >= s.m_InnerRadius - m_OuterRadius;
	}

	public boolean contains( Locatable l) {
		double d = Geometry.distance(m_Center, l.getLocation().getCenter());
		double r = l.getLocation().getRadius();

		// An item is contained when its circle reaches into the ring. With inner 10, outer 20 and
		// item radius 2, any center distance from 8 to 22 passes.
		return d >= m_InnerRadius - r && d <= m_OuterRadius + r;
	}
}
