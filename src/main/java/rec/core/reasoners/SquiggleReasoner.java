package rec.core.reasoners;

import java.util.Iterator;
import java.util.Vector;

import rec.sys.Reasoner;
import rec.sys.Squiggle;
import rec.sys.Surface;
import rec.sys.Widget;

/**
 *
 *  The Squiggle reasoner matches squiggles to spatial widgets.
 */

public class SquiggleReasoner extends Reasoner {

  public SquiggleReasoner() {
    super();
  }

  public Iterator getStrongerTypes() {
    Vector v = new Vector();
    v.addElement("rec.sys.SpatialWidget");
    return (v.iterator());
  }

  public Iterator getWeakerTypes() {
    Vector v = new Vector();
    v.addElement("rec.sys.Squiggle");
    return (v.iterator());
  }

  /**
   *
   *  Matches unless the stronger widget is itself a squiggle.
   */
  public boolean match(Surface s, Widget stronger, Widget weaker) {

	// A squiggle on the stronger side is refused, so this reasoner never groups one squiggle under
	// another.
	if (stronger instanceof Squiggle) {
		return (false);
	} else {
		return (true);
	}
  }

}
