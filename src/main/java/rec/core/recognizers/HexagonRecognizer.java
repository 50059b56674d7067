/*
 * Builds a hexagon from six lines: PolygonParser.parse looks for a six-sided figure involving the
 * new line, and on success the six lines it reports are removed and one WHexagon is added.
 */
package rec.core.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.PolygonInfo;
import rec.core.widgets.WHexagon;
import rec.core.widgets.WLine;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.Widget;

public class HexagonRecognizer extends Recognizer {
      
    public boolean recognize(Surface s, Widget w) {
        WLine l = (WLine) w;
	PolygonInfo pi = null;
	// A null result means no hexagon was found; the surface is left unchanged.
	if ((pi = PolygonParser.parse(6, s, l)) != null) {
	    WHexagon t = new WHexagon(pi);
	    // Each of the six lines held in the PolygonInfo is removed so only the hexagon remains.
	    for (int i = 0; i < 6; i++) {
		s.removeWidget(pi.getLineAt(i));
	    } 
	    s.addWidget(t);
            return true;
        } else {
            return false;
        }
    }

    public Iterator getInputTypes() {
        Vector v = new Vector();
        v.addElement("rec.core.widgets.WLine");
        return v.iterator();
    }

    public Iterator getOutputTypes() {
        Vector v = new Vector();
        v.addElement("rec.core.widgets.WHexagon");
        return v.iterator();
    }

}
