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

public class PolygonReasoner extends Reasoner {


    public PolygonReasoner(){
	super();
    }

  public Iterator getStrongerTypes() {
    Vector v = new Vector();
    v.addElement("rec.core.widgets.WPolygon");
    return (v.iterator());
  }

  public Iterator getWeakerTypes() {
    Vector v = new Vector();
    v.addElement("rec.core.widgets.WLine");
    return (v.iterator());
  }

  /**
   *
   *  this should be done with a comparison of line orientation and 
   *  closeness.
   */

  public boolean match(Surface s, Widget stronger, Widget weaker) {
    // Every line is accepted as part of any polygon; orientation and closeness are not compared
    // here.
    return (true);
  }

}
