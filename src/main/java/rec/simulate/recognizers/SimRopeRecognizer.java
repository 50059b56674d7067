/*
 * Converts a straight line or an open multi-part stroke into a simulatable rope built by the
 * simulation surface, which then replaces the stroke. Strokes whose ends meet are refused, and any
 * other widget type returns false.
 */
package rec.simulate.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WComplex;
import rec.core.widgets.WLine;
import rec.simulate.SimulateSurface;
import rec.simulate.widgets.WSimRope;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.Widget;

/**
 * Recognizer for drawn ropes.
 * 
 */
public class SimRopeRecognizer extends Recognizer {

    public boolean recognize(Surface s, Widget w) {
        if (w instanceof WLine) {
            WLine l = (WLine) w;
            WSimRope rope = (
                    (SimulateSurface) s).makeSimRope(l);
            s.replaceWidget(l, rope);
            return true;
        } else if (w instanceof WComplex) {
            WComplex c = (WComplex) w;
            // Do not make a rope out of
            // closed loops
            if (c.getStartPoint().includes(c.getEndPoint(), 10.0)) {
                return false;
            }
            WSimRope rope = (
                    (SimulateSurface) s).makeSimRope(c);
            s.replaceWidget(c, rope);
            return true;
        }
        // Widgets that are neither lines nor complex strokes are not handled here.
        return false;
    }

    public Iterator getInputTypes() {
        Vector v = new Vector();
        v.addElement("rec.core.widgets.WComplex");
        v.addElement("rec.core.widgets.WLine");
        return v.iterator();
    }

    public Iterator getOutputTypes() {
        Vector v = new Vector();
        v.addElement("rec.simulate.widgets.WSimRope");
        return v.iterator();
    }

}
