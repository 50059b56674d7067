package rec.core.reasoners;

import java.util.Iterator;
import java.util.Vector;

import rec.sys.Reasoner;
import rec.sys.Surface;
import rec.sys.Widget;

/**
 *
 *  Ranks an arrow above the lines it was drawn with.
 */
public class ArrowReasoner extends Reasoner {

  public Iterator getStrongerTypes() {
    Vector v = new Vector();
    v.addElement("rec.core.widgets.WArrow");
    return (v.iterator());
  }

  public Iterator getWeakerTypes() {
    Vector v = new Vector();
    v.addElement("rec.core.widgets.WLine");
    return (v.iterator());
  }

  /**
   * Every line is accepted below any arrow, as PolygonReasoner accepts every line below a polygon.
   */
  public boolean match(Surface s, Widget stronger, Widget weaker) {
    return (true);
  }
}
