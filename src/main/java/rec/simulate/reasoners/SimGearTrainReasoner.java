package rec.simulate.reasoners;

import java.util.Iterator;
import java.util.Vector;

import rec.simulate.widgets.WSimGearTrain;
import rec.sys.Reasoner;
import rec.sys.Surface;
import rec.sys.Widget;

public class SimGearTrainReasoner extends Reasoner
{
    public Iterator getStrongerTypes()
    {
	Vector v = new Vector();
	v.addElement("rec.simulate.widgets.WSimGearTrain");
	return v.iterator();
    }

    public Iterator getWeakerTypes()
    {
	Vector v = new Vector();
	v.addElement("rec.simulate.widgets.WSimGearTrain");
	return v.iterator();
    }

    /** Return true if this is a valid relationship between these two
      primitive widgets.
    */

    public boolean match(Surface s, Widget stronger, Widget weaker)
    {
	if ((weaker instanceof WSimGearTrain) &&
	    (stronger instanceof WSimGearTrain))  {
	    WSimGearTrain weakGear = (WSimGearTrain)weaker;
	    WSimGearTrain strongGear = (WSimGearTrain)stronger;
	    // we only allow one gear to be extended onto another if it has more gears
	    if (strongGear.numGears() > weakGear.numGears())
	      return true;
	    else
	      return false;
	} else
	    return false;
    }
}
