/*
 * Replaces a squiggle with a WCircle when the shape toolkit classifies it as an ellipse close
 * enough to round, using the ellipse's bounds as the circle's bounds.
 */
package rec.core.recognizers;

import edu.mit.sketch.geom.Ellipse;
import edu.mit.sketch.toolkit.SimpleClassifier;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WCircle;
import rec.sys.Recognizer;
import rec.sys.Squiggle;
import rec.sys.Surface;
import rec.sys.Widget;

/**
 * Recognize a WCircle from a Squiggle using the MIT shape toolkit.<br>
 * In: a Squiggle<br>
 * Out: a WCircle<br>
 *
 */
public class ToolkitCircleRecognizer extends Recognizer {
  public boolean recognize(Surface s, Widget w) {
	Squiggle squiggle = (Squiggle)w;
	SimpleClassifier c = squiggle.getClassifier();
	if (c == null) return false;
	if (c.isEllipse()) {
	  Ellipse ellipse = c.getEllipseApproximation();
	  // Roundness is the distance of the width-to-height ratio from 1: a 100 by 100 ellipse gives
	  // 0 and is accepted, a 200 by 100 one gives 1.0 and is rejected.
	  double roundness = Math.abs(ellipse.getWidth() / ellipse.getHeight() - 1.0);
	  if (roundness < 0.4) {
		WCircle circle = new WCircle(ellipse.getBounds());
		s.replaceWidget(squiggle, circle);
		return true;
	  }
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
	v.addElement("rec.core.widgets.WCircle");
	return v.iterator();
  }
}
