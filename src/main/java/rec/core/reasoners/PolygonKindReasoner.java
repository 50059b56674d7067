package rec.core.reasoners;

import java.util.Iterator;
import java.util.Vector;

import rec.sys.Reasoner;
import rec.sys.Surface;
import rec.sys.Widget;

/**
 *
 *  Ranks the more specific kind of polygon above the more general ones:
 *  a rectangle above a quadrilateral, a quadrilateral or a triangle above a polygon.
 */
public class PolygonKindReasoner extends Reasoner {

  public Iterator getStrongerTypes() {
    Vector v = new Vector();
    v.addElement("rec.core.widgets.WTriangle");
    v.addElement("rec.core.widgets.WQuadrilateral");
    return (v.iterator());
  }

  public Iterator getWeakerTypes() {
    Vector v = new Vector();
    v.addElement("rec.core.widgets.WPolygon");
    return (v.iterator());
  }

  /**
   * Only a more general kind is accepted below: a shape never outranks one of its own kind, a more
   * specific one (a rectangle a square) or another kind (a triangle a quadrilateral).
   */
  public boolean match(Surface s, Widget stronger, Widget weaker) {
    return (weaker.getClass() != stronger.getClass() && weaker.getClass().isInstance(stronger));
  }
}
