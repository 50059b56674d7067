/*
 * Converts each incoming WMForce into a simulation force built by the SimulateSurface, swaps it in
 * for the original and always reports success.
 */
package rec.simulate.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.meche.WMForce;
import rec.simulate.SimulateSurface;
import rec.simulate.widgets.WSimForce;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.Widget;

/**
* Turns a rec.meche.WMForce into a simulation force
*/

public class SimForceRecognizer extends Recognizer {

	public boolean recognize (Surface s, Widget w) {
		WMForce f = (WMForce)w;
		// Needs a SimulateSurface; the cast throws ClassCastException on any other surface type.
		WSimForce f_sim = ((SimulateSurface)s).makeSimForce(f);
		s.replaceWidget(f, f_sim);
		return true;
	}

	public Iterator getInputTypes () {
		Vector v = new Vector();
		v.addElement("rec.meche.WMForce");
		return v.iterator();
	}

	public Iterator getOutputTypes () {
		Vector v = new Vector();
		v.addElement("rec.simulate.widgets.WSimForce");
		return v.iterator();
	}
}
