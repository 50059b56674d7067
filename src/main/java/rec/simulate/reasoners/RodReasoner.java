package rec.simulate.reasoners;

import java.util.Iterator;
import java.util.Vector;

import rec.simulate.widgets.WSimRod;
import rec.simulate.widgets.WSimRope;
import rec.sys.Reasoner;
import rec.sys.Surface;
import rec.sys.Widget;

public class RodReasoner extends Reasoner
{
    public Iterator getStrongerTypes()
    {
	Vector v = new Vector();
	v.addElement("rec.simulate.widgets.WSimObject");
	return v.iterator();
    }

    public Iterator getWeakerTypes()
    {
	Vector v = new Vector();
	v.addElement("rec.simulate.widgets.WSimRod");
	v.addElement("rec.simulate.widgets.WSimRope");
	return v.iterator();
    }

    /** Return true if this is a valid relationship between these two
      primitive widgets.
    */

    public boolean match(Surface s, Widget stronger, Widget weaker)
    {
	// can't stretch a rope
	if (stronger instanceof WSimRope)
	    return false;
	// can only stretch on rope, but this is how you do it
	if (stronger instanceof WSimRod) {
	    if (weaker instanceof WSimRope)
		return true;
	    else
		return false;
	}
	return true;
    }
}
