/*
 * Converts a toolkit spiral into a simulated rotational spring built by the simulation surface
 * from the spiral's geometry, which then replaces the spiral. Any other widget type is refused.
 */
package rec.simulate.recognizers;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WToolkitSpiral;
import rec.geo.GToolkitSpiral;
import rec.simulate.SimulateSurface;
import rec.simulate.widgets.WSimRotationalSpring;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.Widget;

/**
 * Draw spirals to add rotational springs
 * 
 */
public class SimRotationalSpringRecognizer extends Recognizer {

	public boolean recognize(Surface s, Widget w) {

		if (w instanceof WToolkitSpiral) {
			WToolkitSpiral spiral = (WToolkitSpiral) w;
			GToolkitSpiral gSpiral = spiral.getSpiral();

			SimulateSurface SimS = (SimulateSurface) s;
			WSimRotationalSpring rotationalSpring = SimS.makeRotationalSpring(gSpiral);

			// A one-element set is passed so the set-based replaceWidget overload is used, as in
			// the multi-widget recognizers.
			HashSet set = new HashSet();
			set.add(spiral);

			s.replaceWidget(set, rotationalSpring, true);
			return true;
		}

		// Non-spiral widgets are left for other recognizers.
		return false;
	}

	public Iterator getInputTypes() {
		Vector v = new Vector();
		v.addElement("rec.core.widgets.WToolkitSpiral");
		return v.iterator();
	}

	public Iterator getOutputTypes() {
		Vector v = new Vector();
		v.addElement("rec.simulate.widgets.WSimRotationalSpring");
		return v.iterator();
	}

}
