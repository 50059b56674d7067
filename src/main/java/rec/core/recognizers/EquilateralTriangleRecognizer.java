/*
 * Replaces a three-sided polygon whose angles WPolygon reports as equal with a
 * WEquilateralTriangle built from it; any other polygon is left as it is.
 */
package rec.core.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WEquilateralTriangle;
import rec.core.widgets.WPolygon;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.util.Console;

/**
 * This recognizer turns triangles into equilateral triangles
 */
public class EquilateralTriangleRecognizer extends Recognizer {

    /**
     * {@inheritDoc}
     */
    public boolean recognize(Surface s, Widget w) {
	// The widget is handled as a WPolygon, so whatever is delivered under the declared input type
	// must be one for this cast to succeed.
	WPolygon t = (WPolygon)w;
	// Counting sides first means hasEqualAngles is only asked about triangles.
	if (t.numSides() != 3) return false;
	if (t.hasEqualAngles()) {
	    Console.writeln("equilateral triangle online");
	    WEquilateralTriangle et = new WEquilateralTriangle(t);
	    s.replaceWidget(t, et);
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * {@inheritDoc}
     */
    public Iterator getInputTypes() {
        Vector v = new Vector();
        // The input is named WTriangle while the output is WEquilateralTriangle, so the result has
        // a different type name from the input.
        v.addElement("rec.core.widgets.WTriangle");
        return v.iterator();
    }

    /**
     * {@inheritDoc}
     */
    public Iterator getOutputTypes() {
        Vector v = new Vector();
        v.addElement("rec.core.widgets.WEquilateralTriangle");
        return v.iterator();
    }

}
