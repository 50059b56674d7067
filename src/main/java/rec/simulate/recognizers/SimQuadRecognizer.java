/*
 * Turns a quadrilateral into a simulatable quadrilateral: the simulation surface builds the new
 * widget from the original, which it then replaces on the surface. The type-name lists declare
 * what this conversion consumes and produces.
 */
package rec.simulate.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WQuadrilateral;
import rec.simulate.SimulateSurface;
import rec.simulate.widgets.WSimQuadrilateral;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.Widget;

public class SimQuadRecognizer extends Recognizer {

	public boolean recognize(Surface s, Widget w) {
		WQuadrilateral q = (WQuadrilateral) w;
		// The surface must be a SimulateSurface, otherwise the cast throws; recognition always
		// succeeds.
		WSimQuadrilateral q_sim = ((SimulateSurface) s).makeSimQuad(q);
		s.replaceWidget(q, q_sim);
		return true;
	}

	public Iterator getInputTypes() {
		Vector v = new Vector();
		v.addElement("rec.core.widgets.WQuadrilateral");
		return v.iterator();
	}

	public Iterator getOutputTypes() {
		Vector v = new Vector();
		v.addElement("rec.simulate.widgets.WSimQuadrilateral");
		return v.iterator();
	}
}
