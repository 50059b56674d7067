/*
 * Converts a drawn line into a simulatable rod that the simulation surface builds and then swaps
 * in for the line.
 */
package rec.simulate.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WLine;
import rec.simulate.SimulateSurface;
import rec.simulate.widgets.WSimRod;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.Widget;

public class SimRodRecognizer extends Recognizer {

	public boolean recognize(Surface s, Widget w) {
		// No shape check is made, so every widget passed in becomes a rod; it must be a WLine on a
		// SimulateSurface.
		WSimRod rod =
			((SimulateSurface) s).makeSimRod((WLine) w);
		s.replaceWidget(w, rod);
		return true;
	}

	public Iterator getInputTypes() {
		Vector v = new Vector();
		v.addElement("rec.core.widgets.WLine");
		return v.iterator();
	}

	public Iterator getOutputTypes() {
		Vector v = new Vector();
		v.addElement("rec.simulate.widgets.WSimRod");
		return v.iterator();
	}

}
