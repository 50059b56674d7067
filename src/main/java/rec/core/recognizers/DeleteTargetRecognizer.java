/*
 * Turns a click on the selected group into a WDeletion of that group, replacing the click. The
 * target must be a WSelection holding a WGroup and the input a WClick, or the casts fail.
 */
package rec.core.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WClick;
import rec.core.widgets.WDeletion;
import rec.core.widgets.WGroup;
import rec.core.widgets.WSelection;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.util.Console;

public class DeleteTargetRecognizer extends TargetRecognizer {
      
    public boolean recognize(Surface s, Widget w) {
	Console.writeln("Checking for deletion.");
	WClick click = (WClick)w;
	WSelection weSelection = (WSelection)getTarget();
	WGroup group = (WGroup)weSelection.getWidget();
	// The click's centre is tested against the group with a tolerance of 5.0.
	if (group.includes(click.getLocation().getCenter(), 5.0)) {
	    WDeletion dl = new WDeletion(group);
	    s.replaceWidget(w, dl);
	    return true;
	} else {
	    return false;
	}
    }

    public Iterator getInputTypes() {
        Vector v = new Vector();
        v.addElement("rec.core.widgets.WClick");
        return v.iterator();
    }

    public Iterator getOutputTypes() {
        Vector v = new Vector();
        v.addElement("rec.core.widgets.WDeletion");
        return v.iterator();
    }

}
