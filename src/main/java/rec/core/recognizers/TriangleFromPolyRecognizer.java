/*
 * Replaces a WPolygon that has exactly three sides with a WTriangle built from it; any other side
 * count leaves the widget alone.
 */
package rec.core.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WPolygon;
import rec.core.widgets.WTriangle;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.Widget;

public class TriangleFromPolyRecognizer extends Recognizer {

    @Override
    public boolean recognize(Surface s, Widget w) {
        // The cast relies on the recognizer only receiving the WPolygon input type it declares.
        WPolygon pl = (WPolygon)w;
        if(pl.numSides() == 3) {
            WTriangle q = new WTriangle(pl);
            s.replaceWidget(w, q);
            return true;
        }
        return false;
    }

    @Override
    public Iterator getInputTypes() {
        Vector v = new Vector();
        v.addElement("rec.core.widgets.WPolygon");
        return v.iterator();
    }

    @Override
    public Iterator getOutputTypes() {
        Vector v = new Vector();
        v.addElement("rec.core.widgets.WTriangle");
        return v.iterator();
    }

} // class TriangleFromPolyRecognizer
