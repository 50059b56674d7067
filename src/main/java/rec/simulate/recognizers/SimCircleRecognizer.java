/*
 * Converts each incoming WCircle into a simulation circle made by the SimulateSurface, replacing
 * it in place and reporting success every time.
 */
package rec.simulate.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WCircle;
import rec.simulate.SimulateSurface;
import rec.simulate.widgets.WSimCircle;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.Widget;

/**
* Generates a generic mechanical rec.simulate.widgets.WSimCircle
*/

public class SimCircleRecognizer extends Recognizer {

	public boolean recognize (Surface s, Widget w) {
		WCircle c = (WCircle)w;
        		
		WSimCircle c_sim = ((SimulateSurface)s).makeSimCircle(c);
		
		// Because it always returns true, any circle handed to this recognizer is consumed.
		s.replaceWidget(c, c_sim);
		return true;
	}
	
	public Iterator getInputTypes () {
		Vector v = new Vector();
		v.addElement("rec.core.widgets.WCircle");
		return v.iterator();
	}
	
	public Iterator getOutputTypes () {
		Vector v = new Vector();
		v.addElement("rec.simulate.widgets.WSimCircle");
		return v.iterator();
	}
}
