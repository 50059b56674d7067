/*
 * Accepts a squiggle as a line when every point stays inside a band around the chord between its
 * ends, measured vertically after steep strokes are reflected. recognize swaps the stroke for a
 * WLine on the surface.
 */
package rec.core.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WLine;
import rec.geo.GPoint;
import rec.sys.Recognizer;
import rec.sys.Squiggle;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.util.Console;

public class LooseLineRecognizer extends Recognizer {

	public static boolean isLine(Squiggle squiggle) {
		Squiggle sq = squiggle;
		if (sq.getNumberOfPoints() < 2) return false;
		double dx = sq.getFirstPoint().x - sq.getLastPoint().x;
		double dy = sq.getFirstPoint().y - sq.getLastPoint().y;

		// Steep strokes are reflected so the slope stays bounded
		if (Math.pow(dy, 2) > Math.pow(dx, 2)) {
			// Only a clone is reflected, so the squiggle passed in keeps its own coordinates.
			sq = (Squiggle)sq.clone();
			sq.reflect();
		}
		
		GPoint min;
		GPoint max;
		// Ordering the ends by x makes max.x - min.x non-negative for both the slope and the range
		// check below.
		if (sq.getFirstPoint().x > sq.getLastPoint().x) {
			min = sq.getLastPoint();
			max = sq.getFirstPoint();
		}
		else {
			min = sq.getFirstPoint();
			max = sq.getLastPoint();
		}

		double m = (max.y - min.y) / (max.x - min.x);

		// The allowed squared vertical offset is the chord length squared over 25, so points may
		// stray a fifth of the chord. A horizontal chord of length 100 gives 400, which allows 20
		// above or below it. Short chords are floored at 10.
		double h2 = Math.pow(min.x - max.x, 2) +
							   Math.pow(min.y - max.y, 2);
		h2 /= 25;
		if (h2 < 10) h2 = 10;

		for (int i=0; i<sq.getNumberOfPoints(); ++i) {
			// A point whose x lies beyond either end rejects the stroke, so strokes that overshoot
			// an end or double back past it fail.
			if ((sq.getPointAt(i).x < min.x) ||
				(sq.getPointAt(i).x > max.x))
				return false;
			
			GPoint p = sq.getPointAt(i);
			// y is the chord's height at p.x minus the point's height, both taken relative to min.
			double y = m*(p.x - min.x);
			y -= (p.y - min.y);
			if (Math.pow(y, 2) > h2) return false;
		}
		return true;
	}

	public boolean recognize(Surface s, Widget w) {
		Squiggle st = (Squiggle)w;
		if(!isLine(st))
			return false;
		Console.writeln("line online");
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
