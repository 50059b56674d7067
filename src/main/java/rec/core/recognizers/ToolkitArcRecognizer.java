/*
 * Replaces a squiggle with a WToolkitArc when the stroke's classifier reports an arc, building the
 * arc from the classifier's arc approximation.
 */
package rec.core.recognizers;

import edu.mit.sketch.toolkit.SimpleClassifier2;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WToolkitArc;
import rec.sys.Recognizer;
import rec.sys.Squiggle;
import rec.sys.Surface;
import rec.sys.Widget;

/**
 * Recognize a WToolkitArc from a Squiggle.<br>
 * In: a Squiggle<br>
 * Out: a WToolkitArc<br>
 *
 */
public class ToolkitArcRecognizer extends Recognizer {
  public boolean recognize(Surface s, Widget w) {
	Squiggle squiggle = (Squiggle)w;
	// The cast through Object compiles whatever type getClassifier declares; at run time the
	// classifier must be a SimpleClassifier2 or a ClassCastException is thrown.
	SimpleClassifier2 c = (SimpleClassifier2)(Object)squiggle.getClassifier();
	if (c == null) return false;
	if (c.isArc()) {
	  WToolkitArc arc = new WToolkitArc(c.getArcApproximation());
	  s.replaceWidget(squiggle, arc);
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
	v.addElement("rec.core.widgets.WArc");
	return v.iterator();
  }
}
