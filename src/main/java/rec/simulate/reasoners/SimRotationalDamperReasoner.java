/*
 * Relates a rotational damper, as the stronger widget, to a circle, damper or pin joint, with
 * match testing only the stronger side.
 */
package rec.simulate.reasoners;

import java.util.Iterator;
import java.util.Vector;

import rec.simulate.widgets.WSimRotationalDamper;
import rec.sys.Reasoner;
import rec.sys.Surface;
import rec.sys.Widget;

public class SimRotationalDamperReasoner extends Reasoner
{
    public Iterator getStrongerTypes()
    {
	Vector v = new Vector();
	v.addElement("rec.simulate.widgets.WSimRotationalDamper");
	return v.iterator();
    }

    public Iterator getWeakerTypes()
    {
	Vector v = new Vector();
	v.addElement("rec.simulate.widgets.WSimCircle");
	v.addElement("rec.simulate.widgets.WSimDamper");
	v.addElement("rec.simulate.widgets.WSimPinJoint");
	return v.iterator();
    }

    /** Return true if this is a valid relationship between these two
      primitive widgets.
    */

    public boolean match(Surface s, Widget stronger, Widget weaker)
    {
		// Whatever the weaker widget is, the result depends only on whether the stronger one is a
		// rotational damper.
		if (stronger instanceof WSimRotationalDamper)
			return true;
		else
			return false;
    }
}
