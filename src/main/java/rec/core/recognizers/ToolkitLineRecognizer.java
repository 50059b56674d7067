/*
 * Replaces a squiggle with a single WLine when the shape toolkit classifies it as a line, taking
 * the fitted line's two endpoints rather than the stroke's own first and last points.
 */
package rec.core.recognizers;

import edu.mit.sketch.geom.Line;
import edu.mit.sketch.toolkit.SimpleClassifier;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WLine;
import rec.geo.GPoint;
import rec.sys.Recognizer;
import rec.sys.Squiggle;
import rec.sys.Surface;
import rec.sys.Widget;

/**
 * Recognize a WLine from a Squiggle using the MIT shape toolkit.<br>
 * In: a Squiggle<br>
 * Out: a WLine<br>
 *
 */
public class ToolkitLineRecognizer extends Recognizer {

  public boolean recognize(Surface s, Widget w) {
    Squiggle st = (Squiggle)w;
	SimpleClassifier c = st.getClassifier();
	// A squiggle without a classifier is rejected and left unchanged on the surface.
	if (c == null) return false;
	
	if (c.isLine()) {
	  Line line = c.getLineApproximation();
	  // Endpoint coordinates are copied into new GPoints, so the WLine holds its own points.
	  WLine l = new WLine(new GPoint(line.getX1(), line.getY1()),
                          new GPoint(line.getX2(), line.getY2()));
	  s.replaceWidget(st, l);
	  return true;
	}
	return false;
  }
  public Iterator getInputTypes() {
	Vector v = new Vector();
	v.addElement("rec.sys.Squiggle");
	return v.iterator();
  }
  public Iterator getOutputTypes() {
	Vector v = new Vector();
	v.addElement("rec.core.widgets.WLine");
	return v.iterator();
  }
}
