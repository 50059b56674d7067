/*
 * Pairs a damper or rotational damper, as the stronger widget, with a simulation object, rejecting
 * only the specific combinations that match tests.
 */
package rec.simulate.reasoners;

import java.util.Iterator;
import java.util.Vector;

import rec.simulate.widgets.WSimRod;
import rec.simulate.widgets.WSimRotationalDamper;
import rec.simulate.widgets.WSimSpringDamper;
import rec.sys.Reasoner;
import rec.sys.Surface;
import rec.sys.Widget;

public class SimDamperReasoner extends Reasoner
{
    public Iterator getStrongerTypes()
    {
	Vector v = new Vector();
	v.addElement("rec.simulate.widgets.WSimDamper");
	v.addElement("rec.simulate.widgets.WSimRotationalDamper");
	return v.iterator();
    }

    public Iterator getWeakerTypes()
    {
	Vector v = new Vector();
	v.addElement("rec.simulate.widgets.WSimObject");
	return v.iterator();
    }

    /** Return true if this is a valid relationship between these two
      primitive widgets.
    */

    public boolean match(Surface s, Widget stronger, Widget weaker)
    {
	// Rejected pairs: a weaker rotational damper, a weaker spring damper, or a stronger rod. Every
	// other pair is accepted.
	if (weaker instanceof WSimRotationalDamper)
		return false;
	if (weaker instanceof WSimSpringDamper)
		return false;
	if (stronger instanceof WSimRod)
		return false;
	return true;
    }

    }
