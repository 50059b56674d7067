package rec.core.reasoners;

import java.util.Iterator;
import java.util.Vector;

import rec.sys.Reasoner;
import rec.sys.Surface;
import rec.sys.Widget;

/**
 *
 *  The basic reasoner.  This one doesn't do very much at all.
 */

// fix this later.  it should use reflection to figure up all of the 
// WClick, WML and WButtonClick subclasses
public class ButtonClickReasoner extends Reasoner {


  /**
   * Types are given as fully qualified class names; a fresh list is built on each call.
   */
  public Iterator getStrongerTypes() {
    Vector v = new Vector();
    v.addElement("rec.core.widgets.WButtonClick");
    return (v.iterator());
  }

  public Iterator getWeakerTypes() {
    Vector v = new Vector();
    v.addElement("rec.core.widgets.WClick");
    v.addElement("rec.core.widgets.WLine");
    return (v.iterator());
  }

  /**
   * Any pair of the listed types matches with no further test.
   */
  public boolean match(Surface s, Widget stronger, Widget weaker) {
    return (true);
  }


}
