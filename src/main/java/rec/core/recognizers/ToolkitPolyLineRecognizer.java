/*
 * Replaces a squiggle with a WPolyLine built from the shape toolkit's polygon approximation, when
 * the classifier reports a polygon with at least three vertices.
 */
package rec.core.recognizers;

import edu.mit.sketch.geom.Polygon;
import edu.mit.sketch.toolkit.SimpleClassifier;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WPolyLine;
import rec.sys.Recognizer;
import rec.sys.Squiggle;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.util.Assert;

/**
 * Recognize a WPolyLine from a Squiggle using the MIT shape toolkit.<br>
 * In: a Squiggle<br>
 * Out: a WPolyLine<br>
 *
 */
public class ToolkitPolyLineRecognizer extends Recognizer {
  public boolean recognize(Surface s, Widget w) {
	Squiggle squiggle = (Squiggle)w;

	SimpleClassifier c = squiggle.getClassifier();
	// Each check before the replacement returns false without touching the surface.
	if (c == null) return false;

	if (!c.isPolygon()) return false;

	Polygon polygon = c.getPolygonApproximation(1.05);
	Assert.notNull(polygon, "The claassifier returned a null polygon approximation");
	// An approximation with fewer than three vertices is rejected and the squiggle stays, so a
	// two-point fit never becomes a polyline.
	if (polygon.npoints < 3) return false;

	WPolyLine polyline = new WPolyLine(polygon);
	s.replaceWidget(squiggle, polyline, true);
	return true;
  }
  public Iterator getInputTypes() {
	Vector v = new Vector();
	v.addElement("rec.sys.Squiggle");
	return v.iterator();
  }
  public Iterator getOutputTypes() {
	Vector v = new Vector();
	v.addElement("rec.core.widgets.WPolyLine");
	return v.iterator();
  }
}
