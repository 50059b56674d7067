/*
 * Drags the selected widget under the start of a stroke while the stroke is still being drawn.
 * want picks the widget on its first call and records the pen's offset from that widget's center.
 * recognize moves the widget and each visible ancestor so the center follows the pen. reset clears
 * the choice before the next stroke.
 */
package rec.core.recognizers;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import rec.core.MoveTransition;
import rec.geo.GPoint;
import rec.sys.DieTransition;
import rec.sys.DoTransition;
import rec.sys.FastRecognizer;
import rec.sys.GeometryCalculator;
import rec.sys.Squiggle;
import rec.sys.Surface;
import rec.sys.VisibleWidget;
import rec.util.Console;

public class MoveRecognizer extends FastRecognizer {

	/**
	 * Widget being dragged. It is null until want finds one and again after reset, and recognize
	 * dereferences it.
	 */
	protected VisibleWidget movie;
	/**
	 * Horizontal offset from the widget's center to the stroke's first point, fixed for the whole
	 * drag.
	 */
	protected double m_Offset_X;
	protected double m_Offset_Y;

	public int want(Surface s, Squiggle squiggle, boolean ending) {
		if (movie == null) {
			GPoint p = squiggle.getFirstPoint();
			GeometryCalculator calc = new GeometryCalculator(s);
			VisibleWidget vw = calc.findSelectedOnSurface(p);
			movie = vw;
			// With no selected widget under the start point the stroke is refused, and movie stays
			// null so the next call searches again.
			if (vw == null)
				return -1;

			Console.writeln(movie + " is starting centered at " + movie.getLocation().getCenter());
			m_Offset_X = squiggle.getFirstPoint().x - movie.getLocation().getCenter().x;
			m_Offset_Y = squiggle.getFirstPoint().y - movie.getLocation().getCenter().y;
		}

		if (squiggle.getNumberOfPoints() > 5)
			return 1;

		return 0;
	}
	
	public void reset() {
		movie = null;
	}

	public boolean recognize(Surface s, Squiggle squiggle, boolean ending) {

		DoTransition t;
			GPoint vwc = movie.getLocation().getCenter();

		// Subtracting the stored offset keeps the grab point under the pen. Starting at (110,100)
		// on a widget centered at (100,100) gives an offset of (10,0), so a last point of
		// (160,120) moves the center to (150,120).
		GPoint actual_move = new GPoint(squiggle.getLastPoint().x - m_Offset_X, squiggle.getLastPoint().y - m_Offset_Y);
		Console.writeln("The last point is: " + squiggle.getLastPoint());
		Console.writeln("The actual move is: " + actual_move);


		Collection anc_and_me = movie.getAncestors();
		anc_and_me.add(movie);
		
		Iterator it = anc_and_me.iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if ( o instanceof VisibleWidget ) {
				// Each transition is applied at once and then recorded on the surface.
				t = new MoveTransition(s, (VisibleWidget)o, actual_move);
				t.doDo();
				s.addTransition(t);
				Console.writeln("moving " + o);
			}
		}

		

		// On the final call the squiggle gets a DieTransition in its suitcase.
		if (ending) {
			DoTransition dt = new DieTransition(s, squiggle);
			squiggle.addToSuitcase(dt);
		}
		
		return true;
	}
	
	
	public Iterator getOutputTypes() {
		Vector v = new Vector();
		return v.iterator();
	}
	
}
