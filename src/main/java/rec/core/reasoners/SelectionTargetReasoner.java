package rec.core.reasoners;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WGroup;
import rec.core.widgets.WSelection;
import rec.sys.Surface;
import rec.sys.Widget;

/**
 *
 *  The TargetReasoner takes in a target widget and then looks for any
 *  widgets that match to it at the surface level.  It has been
 *  designed to be used via the TARGET Interpretation system.
 */

public class SelectionTargetReasoner extends TargetReasoner {

  public SelectionTargetReasoner() {
    super();
  }

  public Iterator getStrongerTypes() {
    Vector v = new Vector();
    v.addElement("rec.core.widgets.WDeletion");
    return (v.iterator());
  }

  public Iterator getWeakerTypes() {
    Vector v = new Vector();
    v.addElement("rec.core.widgets.WSelection");
    v.addElement("rec.sys.VisibleWidget");
    v.addElement("rec.core.widgets.WClick");
    return (v.iterator());
  }

  /**
   *
   *  Actually a bit tricky.
   *
   *  We want to see it the selection has WEAKER selected group.  For
   *  instance: if you selected 1.2.3 then a delete on 1.2.3 should
   *  work since those are selected.  However if you attempted to
   *  delete 1.3.2, this should fail since only the TOP, TARGETED
   *  selection items are deemed to exist in the STRONGER parent
   *
   */
  public boolean match(Surface s, Widget stronger, Widget weaker) {

    // Any weaker widget that is not a selection always matches.
    if (!(weaker instanceof WSelection)){
      return (true);
    } else {
      // Compares against the reasoner's target, not the stronger widget; the target must be a
      // selection set through setModeArg beforehand.
      WSelection sel = (WSelection)getTarget(); // just to shorten type
      WGroup selgrp = sel.getSelected();
      Collection grp1 = selgrp.getWidgets();

      WGroup selgrp2 = ((WSelection)weaker).getSelected();
      // Matches only when every widget selected in the weaker selection is among the target's
      // selected widgets; an empty weaker selection always matches.
      if (grp1.containsAll(selgrp2.getWidgets())) {
	return (true);
      }

    // one day it would be good to throw an exception here and then
    // have the target interpretation system popup to fix this...

    }

    return (false);
  }
}
