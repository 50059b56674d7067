package rec.meche;

import java.util.Iterator;
import java.util.Vector;

import rec.sys.Reasoner;
import rec.sys.Surface;
import rec.sys.Widget;

/**
 *  Ranks a mechanical part above the plain readings of the strokes it
 *  is drawn with: a spring above the polyline of its zig-zag, a force
 *  above its lines and the arrow they make.
 */

public class PartReasoner extends Reasoner {

  public Iterator getStrongerTypes() {
    Vector v = new Vector();
    v.addElement("rec.meche.WPart");
    return (v.iterator());
  }

  public Iterator getWeakerTypes() {
    Vector v = new Vector();
    v.addElement("rec.core.widgets.WLine");
    v.addElement("rec.core.widgets.WPolyLine");
    v.addElement("rec.core.widgets.WArrow");
    return (v.iterator());
  }

  /**
   *  Every line, polyline and arrow is accepted, as PolygonReasoner
   *  accepts every line below a polygon.
   */
  public boolean match(Surface s, Widget stronger, Widget weaker) {
    return (true);
  }

}
