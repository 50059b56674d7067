/*
 * Turns a line drawn across a selected group into a WDeletion of that group. The target set
 * through TargetRecognizer must be a WSelection holding a WGroup, and the input a WLine, or the
 * casts fail.
 */
package rec.core.recognizers;

import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WDeletion;
import rec.core.widgets.WGroup;
import rec.core.widgets.WLine;
import rec.core.widgets.WSelection;
import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.sys.Surface;
import rec.sys.Widget;

public class DeleteGroupRecognizer extends TargetRecognizer {
      
    public boolean recognize(Surface s, Widget w) {
	WSelection sel = (WSelection)getTarget();
	WGroup group = (WGroup)sel.getWidget();
	Rectangle bounds = group.getBounds();
	WLine l = (WLine)w;
	// The line must cross the vertical or horizontal centre line of the group's bounds: for x=10,
	// y=20, width 40 and height 30, these run (30,20)-(30,50) and (10,35)-(50,35).
	GSegment vert = new GSegment(new GPoint(bounds.x + bounds.width/2.0,bounds.y),new GPoint(bounds.x + bounds.width/2.0, bounds.y + bounds.height));
	GSegment horiz = new GSegment(new GPoint(bounds.x, bounds.y + bounds.height/2.0), new GPoint(bounds.x + bounds.width, bounds.y + bounds.height/2.0));
	if ((vert.getIntersectionOnSegment(l.getLine()) != null) ||
	    (horiz.getIntersectionOnSegment(l.getLine()) != null)) {
	    WDeletion dl = new WDeletion((WGroup)sel.getWidget());
	    // Only the stroke is swapped for the deletion; the group is passed to WDeletion.
	    s.replaceWidget(w, dl);
	    return true;
	} else {
	    return false;
	}
    }

    public Iterator getInputTypes() {
        Vector v = new Vector();
        v.addElement("rec.core.widgets.WLine");
        return v.iterator();
    }

    public Iterator getOutputTypes() {
        Vector v = new Vector();
        v.addElement("rec.core.widgets.WDeletion");
        return v.iterator();
    }

}
