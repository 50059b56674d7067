package rec.simulate.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WRectangle;
import rec.simulate.SimulateSurface;
import rec.simulate.widgets.WSimRectangle;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.util.Console;

/**
 * An example recognizer that detects rectangles when they are drawn.
 *
 */
public class SimRectRecognizer extends Recognizer {

	/**
	 * The casts assume a SimulateSurface and one of the input types; any other argument throws
	 * ClassCastException.
	 */
	public boolean recognize(Surface s, Widget w) {

		// we know that w is a rectangle
		WRectangle r = (WRectangle) w;

		Console.writeln("simulatable rectangle detected");

		// create a simulatable rectangle and
		// swap it into the Surface object
		WSimRectangle r_sim = (
			(SimulateSurface) s).makeSimRect(r);
		s.replaceWidget(r, r_sim);

		// return true if you have successfully recognized the widget
		return true;
	}

	public Iterator getInputTypes() {
		Vector v = new Vector();
		v.addElement("rec.core.widgets.WRectangle");
		// Squares are routed here as well, so the WRectangle cast in recognize must also hold for
		// a WSquare.
		v.addElement("rec.core.widgets.WSquare");
		return v.iterator();
	}

	public Iterator getOutputTypes() {
		Vector v = new Vector();
		v.addElement("rec.simulate.widgets.WSimRectangle");
		return v.iterator();
	}

}
