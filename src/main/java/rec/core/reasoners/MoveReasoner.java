/*
 * Names move and deletion widgets as stronger types and line widgets as the only weaker type, by
 * class name. Its match accepts every such pair without checking the surface.
 */
package rec.core.reasoners;

import java.util.Iterator;
import java.util.Vector;

import rec.sys.Reasoner;
import rec.sys.Surface;
import rec.sys.Widget;

/**
 *
 *  The Move Reasoner matches lines to move and deletion widgets.
 */

public class MoveReasoner extends Reasoner {


  public Iterator getStrongerTypes() {
    Vector v = new Vector();
    v.addElement("rec.core.widgets.WMove");
    v.addElement("rec.core.widgets.WDeletion");
    return (v.iterator());
  }

  public Iterator getWeakerTypes() {
    Vector v = new Vector();
    v.addElement("rec.core.widgets.WLine");
    return (v.iterator());
  }

  public boolean match(Surface s, Widget stronger, Widget weaker) {
    return true;
  }

}
