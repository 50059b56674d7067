/*
 * Recognizer that takes a squiggle-arrow widget and finds the nearest sim body whose contains
 * check, called with 30.0, accepts the arrow's tail point. It then puts a motion arrow built from
 * the squiggle and that body in the squiggle's place on the surface.
 */
package rec.annotate.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.annotate.widgets.WMotionArrow;
import rec.core.widgets.WSquiggleArrow;
import rec.simulate.widgets.WSimBody;
import rec.sys.GeoFunction;
import rec.sys.GeometryCalculator;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.VisibleWidget;
import rec.sys.Widget;

/**
   Turns squiggle arrows into motion arrows tied to the closest sim
   body containing the arrow's tail.
*/
public class MovementGestureRecognizer extends Recognizer {
  public boolean recognize(Surface s, Widget w) {
    // The cast assumes that only WSquiggleArrow widgets arrive, as getInputTypes declares, and the
    // variable is final so the anonymous check can read it.
    final WSquiggleArrow arrow = (WSquiggleArrow) w;

    GeometryCalculator gc = new GeometryCalculator(s);
    // Immediate anonymous class!
    GeoFunction gf = new GeoFunction() {
      public boolean check(VisibleWidget vw) {
        return vw instanceof WSimBody && 
                          ((WSimBody) vw).contains(arrow.getTailPoint(),30.0);
      }
    };

    WSimBody body = (WSimBody) gc.findClosestSurfaceWidgetWithCheck(arrow.getTailPoint(),gf);

    WMotionArrow warrow = new WMotionArrow(s,arrow,body);
    s.replaceWidget(w, warrow);

    // Always reports success; the body from the lookup goes to WMotionArrow without any check.
    return true;
  }

  public Iterator getInputTypes() {
    Vector v = new Vector();
    v.addElement("rec.core.widgets.WSquiggleArrow");
    return v.iterator();
  }

  public Iterator getOutputTypes() {
    Vector v = new Vector();
    v.addElement("rec.annotate.widgets.WMotionArrow");
    return v.iterator();
  }
}
