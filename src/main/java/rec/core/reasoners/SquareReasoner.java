/*
 * Names square widgets as the stronger type and polygons, rectangles and circles as weaker, all
 * given as fully qualified class names. Its match accepts every such pair without inspecting the
 * surface or either widget.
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

public class SquareReasoner extends Reasoner {



  public Iterator getStrongerTypes() {
    Vector v = new Vector();
    v.addElement("rec.core.widgets.WSquare");
    return (v.iterator());
  }

  public Iterator getWeakerTypes() {
    Vector v = new Vector();
    v.addElement("rec.core.widgets.WPolygon");
    v.addElement("rec.core.widgets.WRectangle");
    v.addElement("rec.core.widgets.WCircle");
    return (v.iterator());
  }


  public boolean match(Surface s, Widget stronger, Widget weaker) {
    return(true);
  }



}
