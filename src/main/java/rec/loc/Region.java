/*
 * Builds a Slice over a new Space from a center, radii and optional degree bounds, and narrows an
 * iterator of Locatable items to those the slice contains. Leaving out the degree bounds gives the
 * full 0 to 360 range, and leaving out the inner radius gives 0.
 */
package rec.loc;

import java.util.Iterator;
import java.util.Vector;

import rec.geo.GPoint;
import rec.geo.Locatable;

public class Region extends Slice
{
	public Region(GPoint center, double outerRadius)
	{
		super(new Space(center, outerRadius));
	}

	public Region(GPoint center, double outerRadius, double beginDegree, double endDegree)
	{
		super(new Space(center, outerRadius), beginDegree, endDegree);
	}

	public Region(GPoint center, double innerRadius, double outerRadius)
	{
		super(new Space(center, innerRadius, outerRadius));
	}

	public Region(GPoint center, double innerRadius, double outerRadius, double beginDegree, double endDegree)
	{
		super(new Space(center, innerRadius, outerRadius), beginDegree, endDegree);
	}

	public Region(Region r)
	{
		super(r.getSpace(), r.getBeginDegree(), r.getEndDegree());
	}

	public Iterator filter(Iterator e)
	{
		if (e == null)
			return null;

		Vector v = new Vector();
		while (e.hasNext()) {
			// Every element must be a Locatable, or the cast throws ClassCastException.
			Locatable l = (Locatable)e.next();
			if (contains(l))
				v.addElement(l);
		}
		return v.iterator();
	}
}
