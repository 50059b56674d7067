/*
 * Names selection widgets as the stronger type and clicks, circles and any visible widget as
 * weaker, by class name. Its match accepts every pair without looking at the surface or the
 * widgets.
 */
package rec.core.reasoners;

import java.util.Iterator;
import java.util.Vector;

import rec.sys.Reasoner;
import rec.sys.Surface;
import rec.sys.Widget;

/**
 *
 *  The Selection Reasoner is used to group widget into selections.
 */

public class SelectionReasoner extends Reasoner {


  public Iterator getStrongerTypes() {
    Vector v = new Vector();
    v.addElement("rec.core.widgets.WSelection");
    return (v.iterator());
  }

  public Iterator getWeakerTypes() {
    Vector v = new Vector();
    v.addElement("rec.core.widgets.WClick");
    v.addElement("rec.core.widgets.WCircle");
    v.addElement("rec.sys.VisibleWidget");
    return (v.iterator());
  }

  public boolean match(Surface s, Widget stronger, Widget weaker) {
    return true;
  }

}
