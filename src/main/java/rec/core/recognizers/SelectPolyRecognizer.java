/*
 * Turns a click into a selection of the polygon under it: recognize takes the click's center,
 * selectPoly searches the surface for a polygon containing that point, and the click is replaced
 * by a WSelection holding just that polygon.
 */
package rec.core.recognizers;

import rec.core.widgets.WClick;
import rec.core.widgets.WGroup;
import rec.core.widgets.WPolygon;
import rec.core.widgets.WSelection;
import rec.geo.GPoint;
import rec.sys.GeoFunction;
import rec.sys.GeometryCalculator;
import rec.sys.Surface;
import rec.sys.VisibleWidget;
import rec.sys.Widget;

/**
 * Recognize a WSelection of a polygon from a WClick.<br>
 * In: a WClick<br>
 * Out: a WSelection<br> 
 *
 */
public class SelectPolyRecognizer extends SelectionRecognizer {
  public boolean recognize(Surface s, Widget w) {
    WClick c = (WClick)w;
	GPoint pf = c.getLocation().getCenter();
	VisibleWidget vw = selectPoly(s, pf);
	if (vw == null) return false;
	WGroup single = new WGroup();
	single.add(vw);
	WSelection sl = new WSelection(single, false);
 	s.replaceWidget(w, sl);
	return true;
  }
  /**
   * Static and independent of any click, this returns null when no WPolygon on the surface
   * contains the point.
   */
  public static VisibleWidget selectPoly(Surface s, final GPoint pt) {
	final GPoint pf = pt;
	GeometryCalculator calc = new GeometryCalculator(s);
	VisibleWidget vw = calc.findWidget(new GeoFunction() {
	  public boolean check(VisibleWidget w) {
		if (w instanceof WPolygon) {
		  return ((WPolygon)w).contains(pf, 0.0);
		} else return false;
	  }
	});
	return vw;
  }
}
