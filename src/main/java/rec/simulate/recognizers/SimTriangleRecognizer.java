package rec.simulate.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WTriangle;
import rec.simulate.SimulateSurface;
import rec.simulate.widgets.WSimTriangle;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.Widget;

/**
 * Recognizes a triangle or an equilateral triangle and translates the
 * triangle into a SimTriangle.
 *
 */

public class SimTriangleRecognizer extends Recognizer {

	public boolean recognize(Surface s, Widget w) {
		// Both registered input types reach this cast, so each must be a WTriangle. The surface
		// must be a SimulateSurface.
		WTriangle t = (WTriangle) w;
		WSimTriangle t_sim = ((SimulateSurface) s).makeSimTriangle(t);
		s.replaceWidget(t, t_sim);
		// Always accepts, because there is no further test on the shape.
		return true;
	}
	/** Returns an iterator over the names of input widget classes. */
	public Iterator getInputTypes() {
		Vector v = new Vector();
		v.addElement("rec.core.widgets.WTriangle");
		v.addElement("rec.core.widgets.WEquilateralTriangle");
		return v.iterator();
	}
	/** Returns an iterator over the names of output widget classes. */
	public Iterator getOutputTypes() {
		Vector v = new Vector();
		v.addElement("rec.simulate.widgets.WSimTriangle");
		return v.iterator();
	}
}
