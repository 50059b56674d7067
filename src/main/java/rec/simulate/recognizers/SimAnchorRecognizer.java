/*
 * Turns two crossing lines into a simulation anchor. recognize pairs the incoming line with each
 * other visible line in turn, and isAnchor accepts a pair of about equal length that cross near
 * their midpoints. The first accepted pair is removed, and the anchor the SimulateSurface builds
 * at the crossing point is added.
 */
package rec.simulate.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WLine;
import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.meche.Estimator;
import rec.simulate.SimulateSurface;
import rec.simulate.widgets.WSimAnchor;
import rec.sys.GeometryCalculator;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.VisibleWidget;
import rec.sys.Widget;

public class SimAnchorRecognizer extends Recognizer {

private WSimAnchor isAnchor(WLine l1, WLine l2, Surface s){
  GSegment s1;
  GSegment s2;
  GPoint intersection;
  
  s1 = new GSegment(l1.getHead(), l1.getTail());
  s2 = new GSegment(l2.getHead(), l2.getTail());
  // Equal length is judged by Estimator; the crossing must lie near the midpoints within 20 units,
  // otherwise null is returned.
  if(Estimator.isSameSize(s1.size(), s2.size())){
    intersection = s1.getIntersectionAtMidpoint(s2, 20);
    if (intersection == null) return null;
    else{
      // The anchor size is the mean length; e.g. lines of 40 and 44 give 42.
      double ave_size = (s1.size() + s2.size())/2;
      return ((SimulateSurface)s).makeSimAnchor(intersection, ave_size);
    }
  }
  else return null;
}


/** 
* Recognizes anchors: two lines of about the same size crossing at their midpoints
*/

public boolean recognize (rec.sys.Surface s, Widget w) {
    WLine l1;
    l1 = (WLine)w;
    WSimAnchor a;
    // Look through the visible lines for a crossing partner
    rec.sys.GeometryCalculator gc = new rec.sys.GeometryCalculator(s);
    Iterator it = gc.getVisibleWidgets().iterator();    
    VisibleWidget vw;
    // Stops at the first matching partner, and both lines are removed before the anchor is added.
    while(it.hasNext()){
      vw = (VisibleWidget) it.next();
      if(vw instanceof WLine && !vw.equals(l1)){      
        a = isAnchor(l1, (WLine)vw, s);
        if(a != null){
          s.removeWidget(l1);
          s.removeWidget(vw);
          s.addWidget(a);
          return true;
       }
      }
    }
    return false;
}

public Iterator getInputTypes () {
    Vector v = new Vector();
    v.addElement("rec.core.widgets.WLine");
    return v.iterator();
}

public Iterator getOutputTypes () {
    Vector v = new Vector();
    v.addElement("rec.simulate.widgets.WSimAnchor");
    return v.iterator();
}

}
