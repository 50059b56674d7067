/*
 * Turns a finished polygon widget into its simulated counterpart on the same surface. Rectangles,
 * other quadrilaterals and all remaining polygons each go to their own SimulateSurface factory
 * method, and the result takes the source widget's place.
 */
package rec.simulate.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WPolygon;
import rec.core.widgets.WQuadrilateral;
import rec.core.widgets.WRectangle;
import rec.simulate.SimulateSurface;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.Widget;

/**
 * Generic SimPolygon features - from WPolygon
 * 
 */

public class SimPolyFromPolyRecognizer extends Recognizer {

	// the break tolerance...
	// i'm not using it but...
	public static final double BREAK = 20.0;

	/**
	 * Constructor...
	 */

	public SimPolyFromPolyRecognizer() {
	}

	public boolean recognize(Surface s, Widget w) {

		WPolygon pi = (WPolygon) w;
		pi.numSides();
		Widget q = null;

		// The rectangle test runs before the quadrilateral test. Each shape is copied into a new
		// widget of its own type before the factory call.
		if (pi instanceof WRectangle) {
			/* Rectangles */
			WRectangle wr = new WRectangle((WQuadrilateral) pi);
			q = ((SimulateSurface) s).makeSimRect(wr);
		} else if (pi instanceof WQuadrilateral) {
			/* Quadrilaterals */
			WQuadrilateral sq = new WQuadrilateral(pi);
			q = ((SimulateSurface) s).makeSimQuad(sq);
		} else {
			/* Make SimPolygons */
			q = ((SimulateSurface) s).makeSimPolygon(pi);

		}
		
		// Always returns true once reached, so every polygon passed in is consumed.
		s.replaceWidget(w, q);
		return true;
	}

	/*
	 * @see Recognizer#getInputTypes()
	 */
	public Iterator getInputTypes() {
		Vector v = new Vector();
		v.addElement("rec.core.widgets.WPolygon");
		v.addElement("rec.core.widgets.WRectangle");
		v.addElement("rec.core.widgets.WQuadrilateral");
		return v.iterator();
	}

	/*
	 * @see Recognizer#getOutputTypes()
	 */
	public Iterator getOutputTypes() {
		Vector v = new Vector();
		v.addElement("rec.simulate.widgets.WSimPolygon");
		return v.iterator();
	}
}
