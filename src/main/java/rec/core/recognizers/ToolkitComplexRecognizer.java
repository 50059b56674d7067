/*
 * Replaces a squiggle that the shape toolkit classifies as complex with a WComplex built from the
 * classifier's general path and the squiggle's length.
 */
package rec.core.recognizers;

import edu.mit.sketch.geom.GeneralPath;
import edu.mit.sketch.toolkit.SimpleClassifier;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WComplex;
import rec.sys.Recognizer;
import rec.sys.Squiggle;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.util.Assert;

/**
 * Recognize a WComplex from a Squiggle using the MIT shape toolkit.<br>
 * In: a Squiggle<br>
 * Out: a WComplex<br>
 *
 */
public class ToolkitComplexRecognizer extends Recognizer {
  public boolean recognize(Surface s, Widget w) {
	Squiggle squiggle = (Squiggle)w;
	// The length is read from the squiggle before it is replaced, and passed on to the WComplex
	// constructor.
	double length = squiggle.getLength();

	SimpleClassifier c = squiggle.getClassifier();
	if (c == null) return false;

	if (!c.isComplex()) return false;

	GeneralPath generalPath = c.getComplexApproximation();
	// Once isComplex holds, a null path is treated as an assertion failure rather than a quiet
	// rejection.
	Assert.notNull(generalPath, "The classifier returned a null complex approximation");

	WComplex complex = new WComplex(generalPath, length);
	s.replaceWidget(squiggle, complex, true);

	return true;
  }
  public Iterator getInputTypes() {
	Vector v = new Vector();
	v.addElement("rec.sys.Squiggle");
	return v.iterator();
  }
  public Iterator getOutputTypes() {
	Vector v = new Vector();
	v.addElement("rec.core.widgets.WComplex");
	return v.iterator();
  }
}
