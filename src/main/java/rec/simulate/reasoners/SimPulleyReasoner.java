/*
 * Relates a pulley to an object. When both widgets are pulleys, match allows the stronger one only
 * if it has more wheels.
 */
package rec.simulate.reasoners;

import java.util.Iterator;
import java.util.Vector;

import rec.simulate.widgets.WSimPulley;
import rec.sys.Reasoner;
import rec.sys.Surface;
import rec.sys.Widget;

public class SimPulleyReasoner extends Reasoner
{
    public Iterator getStrongerTypes()
    {
	Vector v = new Vector();
	v.addElement("rec.simulate.widgets.WSimPulley");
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
	// Two pulleys: weaker with 2 wheels and stronger with 3 gives true, 3 and 3 gives false. A
	// weaker pulley under a non-pulley is false; any other pair is true.
	if ((weaker instanceof WSimPulley) && (stronger instanceof WSimPulley)) {
		if ( ((WSimPulley)weaker).getNumWheels() < ((WSimPulley)stronger).getNumWheels() )
	  	 return true;
		else return false;
	}
	else 
	if (weaker instanceof WSimPulley)
		return false;
	else return true;
    }
}
