/*
 * Accepts a quadrilateral as the stronger widget over a polygon and rejects every other pair.
 */
package rec.simulate.reasoners;

import java.util.Iterator;
import java.util.Vector;

import rec.simulate.widgets.WSimPolygon;
import rec.simulate.widgets.WSimQuadrilateral;
import rec.sys.Reasoner;
import rec.sys.Surface;
import rec.sys.Widget;

public class SimQuadReasoner extends Reasoner
{
    public Iterator getStrongerTypes()
    {
	Vector v = new Vector();
	v.addElement("rec.simulate.widgets.WSimQuadrilateral");
	return v.iterator();
    }

    public Iterator getWeakerTypes()
    {
	Vector v = new Vector();
	v.addElement("rec.simulate.widgets.WSimPolygon");
	return v.iterator();
    }

    /** Return true if this is a valid relationship between these two
      primitive widgets.
    */

    public boolean match(Surface s, Widget stronger, Widget weaker)
    {
		// Both type tests must pass; the check guards against widgets that arrive outside the
		// declared types.
		if ((stronger instanceof WSimQuadrilateral) && 
			(weaker instanceof WSimPolygon))
	  		return true;
		else return false;
    }
}
