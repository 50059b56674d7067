/*
 * Turns a squiggle widget into a WLine when every point of the stroke lies close to the straight
 * segment joining its first and last points. recognize casts the widget to Squiggle, tests it with
 * isLine and, on success, puts the line on the surface in the stroke's place.
 */
package rec.core.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WLine;
import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.geo.Geometry;
import rec.sys.Recognizer;
import rec.sys.Squiggle;
import rec.sys.Surface;
import rec.sys.Widget;

public class LineRecognizer extends Recognizer {

	public static boolean isLine(Squiggle squiggle) {

		int num = squiggle.getNumberOfPoints();
		// A segment needs two distinct sample points, so shorter strokes are rejected.
		if (num < 2) return false;
		
		GSegment segment = new GSegment(squiggle.getFirstPoint(),
										squiggle.getLastPoint());

		for (int i=0; i< num; ++i) {
			GPoint p = squiggle.getPointAt(i);
			GPoint perp = segment.perpendicular(p);

			// A single point farther than 10.0 from the point that perpendicular returns for it
			// rejects the whole stroke.
			if(Geometry.distance(p, perp) > 10.0)
				return false;
		}
		return true;
	}

	public boolean recognize(Surface s, Widget w) {
		Squiggle st = (Squiggle)w;
		if(!isLine(st))
			return false;
		WLine l = new WLine(st);
		s.replaceWidget(st, l);
		return true;
	}

	public Iterator getInputTypes() {
		Vector v = new Vector();
		v.addElement("rec.sys.Squiggle");
		return v.iterator();
	}
	
	public Iterator getOutputTypes() {
		Vector v = new Vector();
		v.addElement("rec.core.widgets.WLine");
		return v.iterator();
	}
}
