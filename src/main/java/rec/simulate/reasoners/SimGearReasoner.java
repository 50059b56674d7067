/*
 * Lets a gear be the stronger widget over a circle, another gear or a pin joint, with match
 * deciding which of those pairs stand.
 */
package rec.simulate.reasoners;

import java.util.Iterator;
import java.util.Vector;

import rec.simulate.widgets.WSimGear;
import rec.simulate.widgets.WSimPinJoint;
import rec.simulate.widgets.wm.WMSimCircle;
import rec.sys.Reasoner;
import rec.sys.Surface;
import rec.sys.Widget;

public class SimGearReasoner extends Reasoner
{
    public Iterator getStrongerTypes()
    {
	Vector v = new Vector();
	v.addElement("rec.simulate.widgets.WSimGear");
	return v.iterator();
    }

    public Iterator getWeakerTypes()
    {
	Vector v = new Vector();
	v.addElement("rec.simulate.widgets.wm.WMSimCircle");
	v.addElement("rec.simulate.widgets.WSimGear");
	v.addElement("rec.simulate.widgets.WSimPinJoint");
	return v.iterator();
    }

    /** Return true if this is a valid relationship between these two
      primitive widgets.
    */

    public boolean match(Surface s, Widget stronger, Widget weaker)
    {
	// Only two pairs are accepted: a gear over a circle and a gear over a pin joint. A gear over
	// another gear, though listed among the weaker types, falls through to false.
	if ((weaker instanceof WMSimCircle) &&
	    (stronger instanceof WSimGear))
	    return true;
	if ((weaker instanceof WSimPinJoint) &&
	    (stronger instanceof WSimGear))
	    return true;
	return false;
    }
}
