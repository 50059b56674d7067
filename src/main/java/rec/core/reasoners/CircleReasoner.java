/*
 * A reasoner that names polygon, simulated polygon and simulated triangle classes as stronger
 * types and circle classes as weaker, all as fully qualified class names. Its match accepts every
 * such pair without looking at the surface or either widget.
 */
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

public class CircleReasoner extends Reasoner {

  public CircleReasoner() {
    super();
  }

  public Iterator getStrongerTypes() {
    Vector v = new Vector();
    v.addElement("rec.core.widgets.WPolygon");
    v.addElement("rec.simulate.widgets.WSimPolygon");
    v.addElement("rec.simulate.widgets.WSimTriangle");
    return (v.iterator());
  }

  public Iterator getWeakerTypes() {
    Vector v = new Vector();
    v.addElement("rec.simulate.widgets.WSimCircle");
    v.addElement("rec.core.widgets.WCircle");
    return (v.iterator());
  }

  public boolean match(Surface s, Widget stronger, Widget weaker) {
    return (true);
  }

}
