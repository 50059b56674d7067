/*
 * Collapses an arrowhead and the line it sits on into one force widget whose magnitude is the
 * line's length.
 */
package rec.simulate.recognizers;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import rec.geo.GSegment;
import rec.geo.Geometry;
import rec.meche.WMForce;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.Widget;

/**
* Recognizes an arrowhead and its line as a rec.meche.WMForce
*/

public class SimForce2Recognizer extends Recognizer {

    public boolean recognize (Surface s, Widget w) {
	Arrowhead ah = (Arrowhead)w;
	GSegment wl = ah.getLine().getLine();
	// The force sits at the line's midpoint and points from tail to head, whichever end the
	// arrowhead marks; e.g. a 60-unit line gives magnitude 60.
	WMForce wmf = new WMForce (wl.getMidpoint(), Geometry.angle(wl.getTailPoint(), wl.getHeadPoint()), wl.size(), null);
	HashSet st = new HashSet();
	st.add(ah);
	st.add(ah.getLine());
	// The arrowhead and its line are replaced together as one set.
	s.replaceWidget(st, wmf, true);
	return true;
    }

    public Iterator getInputTypes () {
	Vector v = new Vector();
	v.addElement("rec.simulate.recognizers.Arrowhead");
	return v.iterator();
    }

    public Iterator getOutputTypes () {
	Vector v = new Vector();
        v.addElement("rec.meche.WMForce");
	return v.iterator();
    }
}
