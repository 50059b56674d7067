/*
 * Replaces a squiggle with a WToolkitSpiral when the squiggle's classifier reports a spiral.
 */
package rec.core.recognizers;

import edu.mit.sketch.toolkit.SimpleClassifier2;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WToolkitSpiral;
import rec.sys.Recognizer;
import rec.sys.Squiggle;
import rec.sys.Surface;
import rec.sys.Widget;

/** try to parse already-recognized toolkit spirals and generate them appropriately.
 */
public class ToolkitSpiralRecognizer extends Recognizer {

    @Override
    public boolean recognize(Surface s, Widget w) {
        Squiggle squiggle = (Squiggle)w;
        // The classifier is cast through Object to SimpleClassifier2; a squiggle with no
        // classifier is not recognized.
        SimpleClassifier2 c = (SimpleClassifier2)(Object)squiggle.getClassifier();
        if (c == null)
            return false;
        if (c.isSpiral()) {
            // The new widget is built from the classifier's spiral approximation rather than from
            // the raw squiggle points.
            WToolkitSpiral spiral = new WToolkitSpiral(c.getSpiralApproximation());
            s.replaceWidget(squiggle,spiral);
            return true;
        }
        return false;
    }

    @Override
    public Iterator getInputTypes() {
        // Input and output types are given as fully qualified class names.
        Vector v = new Vector();
        v.addElement("rec.sys.Squiggle");
        return v.iterator();
    }

    @Override
    public Iterator getOutputTypes() {
        Vector v = new Vector();
        v.addElement("rec.core.widgets.WToolkitSpiral");
        return v.iterator();
    }
    
}
