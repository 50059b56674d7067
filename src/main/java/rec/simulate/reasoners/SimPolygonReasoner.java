/*
 * Declares a square as the stronger widget over clicks and circles and accepts every such pair in
 * match. It also overrides reason, which walks the given widget together with all of its children
 * and tests each one's type.
 */
package rec.simulate.reasoners;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import rec.simulate.widgets.WSimCircle;
import rec.simulate.widgets.WSimRectangle;
import rec.sys.FamilyMember;
import rec.sys.Reasoner;
import rec.sys.Surface;
import rec.sys.Widget;

public class SimPolygonReasoner extends Reasoner
{
    public Iterator getStrongerTypes()
    {
	Vector v = new Vector();
	v.addElement("rec.simulate.widgets.WSimSquare");
	return v.iterator();
    }

    public Iterator getWeakerTypes()
    {
	Vector v = new Vector();
	v.addElement("rec.core.widgets.WClick");
	v.addElement("rec.core.widgets.WCircle");
	return v.iterator();
    }

    /** Return true if this is a valid relationship between these two
      primitive widgets.
    */

    public boolean match(Surface s, Widget stronger, Widget weaker)
    {
	// No condition is tested, so every stronger and weaker pair offered is accepted.
	return true;
    }

    public void reason(Surface s, Widget w) 
    {
	Collection c = w.getAllChildrenAndMe();
	HashSet newRels = new HashSet();

	for (Iterator it = c.iterator(); it.hasNext(); ) {
	    FamilyMember f = (FamilyMember)it.next();
	    if (f instanceof WSimCircle) {
	    }
	    if (f instanceof WSimRectangle) {
	    }
	}	
    }
}
