package rec.simulate.reasoners;

import java.util.Iterator;
import java.util.Vector;

import rec.simulate.widgets.WSimRod;
import rec.sys.Reasoner;
import rec.sys.Surface;
import rec.sys.Widget;

public class PinJointReasoner extends Reasoner
{
    public Iterator getStrongerTypes()
    {
	Vector v = new Vector();
	v.addElement("rec.simulate.widgets.WSimPinJoint");
	return v.iterator();
    }

    public Iterator getWeakerTypes()
    {
	Vector v = new Vector();
	v.addElement("rec.simulate.widgets.WSimCircle");
	return v.iterator();
    }

    /** Return true if this is a valid relationship between these two
      primitive widgets.
    */

    public boolean match(Surface s, Widget stronger, Widget weaker)
    {
	if (stronger instanceof WSimRod)
	    // can't make a pin joint from two rods
	    return false;
	return true;
    }
}
