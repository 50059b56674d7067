/*
 * Recognizer that turns a click into a pointing widget. It uses the centre of the click's location
 * as the point, finds the nearest sim body whose contains check, called with 30.0, accepts that
 * point, and puts a WPoint for the point and body in the click's place.
 */
package rec.annotate.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.annotate.widgets.WPoint;
import rec.core.widgets.WClick;
import rec.geo.GPoint;
import rec.simulate.widgets.WSimBody;
import rec.sys.GeoFunction;
import rec.sys.GeometryCalculator;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.VisibleWidget;
import rec.sys.Widget;

public class PointingRecognizer extends Recognizer {
  public boolean recognize(Surface s, Widget w) {
    WClick click = (WClick) w;
    final GPoint point = click.getLocation().getCenter();

    GeometryCalculator gc = new GeometryCalculator(s);
    // Immediate anonymous class!
    GeoFunction gf = new GeoFunction() {
      public boolean check(VisibleWidget vw) {
        return vw instanceof WSimBody && 
                          ((WSimBody) vw).contains(point,30.0);
      }
    };

    WSimBody body = (WSimBody) gc.findClosestSurfaceWidgetWithCheck(point,gf);

    WPoint wpoint = new WPoint(s,point,body);
    s.replaceWidget(w,wpoint);

    // Always returns true; the body from the lookup goes to WPoint without any check.
    return true;
  }

  public Iterator getInputTypes() {
    Vector v = new Vector();
    v.addElement("rec.core.widgets.WClick");
    return v.iterator();
  }

  public Iterator getOutputTypes() {
    Vector v = new Vector();
    v.addElement("rec.annotate.widgets.WPoint");
    return v.iterator();
  }
}
