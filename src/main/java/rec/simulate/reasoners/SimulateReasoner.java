/*
 * Relates a simulation object to any visible widget, except that a weaker widget whose type list
 * already includes the simulation object class is refused.
 */
package rec.simulate.reasoners;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import rec.sys.Reasoner;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.util.Assert;

public class SimulateReasoner extends Reasoner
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
	v.addElement("rec.sys.VisibleWidget");
	return v.iterator();
    }

    /** Return true if this is a valid relationship between these two
      primitive widgets.
    */

    public boolean match(Surface s, Widget stronger, Widget weaker)
    {
	// isa() returns the weaker widget's types, which are compared against the Class object loaded
	// by name below.
	Collection types = weaker.isa();
	Class c = null;
	try {
	    c = Class.forName("rec.simulate.widgets.WSimObject");
	} catch (ClassNotFoundException e) {
	    Assert.error("bad/unrecognized widget class name");
	}
	// A weaker widget that already counts as a simulation object is rejected; anything else is
	// accepted.
	if (types.contains(c))
	    return false;
	else
	    return true;
	}
    }
