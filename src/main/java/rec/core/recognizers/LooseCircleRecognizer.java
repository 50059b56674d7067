/*
 * Accepts a squiggle as a circle when it closes on itself, with its ends near each other relative
 * to its length. recognize then replaces the stroke on the surface with a WCircle sized to the
 * stroke's bounds. isCircle is also called from the move recognizer to reject loops.
 */
package rec.core.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WCircle;
import rec.geo.Geometry;
import rec.sys.Recognizer;
import rec.sys.Squiggle;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.util.Console;

public class LooseCircleRecognizer extends Recognizer {

	public static boolean isCircle(Squiggle st) {

		int num = st.getNumberOfPoints();
		double dist = 0.0;
		int cntr = 0;
		int jump = num / 20;
		if (jump == 0) jump = 1;

		for (int i=0; i < num-jump; i+=jump)
			dist += Geometry.distance(st.getPointAt(cntr),
									  st.getPointAt(cntr+jump));
		if (isLoop(st)) {
			// Closed strokes shorter than 50.0 are rejected even when their ends meet.
			if (st.getLength() < 50.0) return false;
			return true;
		}
		return false;
	}

	
	public static boolean isLoop(Squiggle st) {
		// The gap between the ends must be under a fifth of the length, capped at 50.0. For a
		// length of 100 the gap must be below 20, and for a length of 400 it must be below 50.
		if (!(Geometry.distance(st.getFirstPoint(), 
										st.getLastPoint()) < 
						  Math.min(st.getLength() / 5, 50.0)))
			return false;
		return true;
	}
	
	public boolean recognize(Surface s, Widget w) {
		Squiggle st = (Squiggle)w;
		// Strokes shorter than 40 are rejected before any loop test.
		if (st.getLength() < 40) return false;
		if(!isCircle(st))
			return false;
		Console.writeln("circle online");
		WCircle c = new WCircle(st.getBounds());
		s.replaceWidget(st, c);
		return true;
	}

	public Iterator getInputTypes() {
		Vector v = new Vector();
		v.addElement("rec.sys.Squiggle");
		return v.iterator();
	}
	
	public Iterator getOutputTypes() {
		Vector v = new Vector();
		v.addElement("rec.core.widgets.WCircle");
		return v.iterator();
	}
}
