package rec.simulate.reasoners;

import java.util.Iterator;
import java.util.Vector;

import rec.simulate.widgets.WSimAnchor;
import rec.simulate.widgets.WSimTorque;
import rec.sys.Reasoner;
import rec.sys.Surface;
import rec.sys.Widget;

public class SimTorqueReasoner extends Reasoner
{
    public Iterator getStrongerTypes()
    {
	Vector v = new Vector();
	v.addElement("rec.simulate.widgets.WSimTorque");
	return v.iterator();
    }

    public Iterator getWeakerTypes()
    {
	Vector v = new Vector();
	v.addElement("rec.simulate.widgets.WSimAnchor");
	return v.iterator();
    }

    /** Return true if this is a valid relationship between these two
      primitive widgets.
    */

    public boolean match(Surface s, Widget stronger, Widget weaker)
    {
	// if (stronger is Torque && weaker is WSimAnchor) ==> true
       if ((stronger instanceof WSimTorque) &&
	   (weaker instanceof WSimAnchor))
	       return true;
	else return false;
    }
}
