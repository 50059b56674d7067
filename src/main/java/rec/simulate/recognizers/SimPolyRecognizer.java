/*
 * When a line is drawn, collects every WLine on the surface and asks PolygonParser whether the new
 * line closes a polygon with them. On success it builds a WSimPolygon from the parse result,
 * removes each side line and adds the polygon. Otherwise the surface is left untouched.
 */
package rec.simulate.recognizers;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import rec.core.recognizers.PolygonParser;
import rec.core.widgets.PolygonInfo;
import rec.core.widgets.WLine;
import rec.simulate.SimulateSurface;
import rec.simulate.widgets.WSimPolygon;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.util.Console;

/**
 * Generic SimPolygonRecognizer.
 * 
 * 
 */

public class SimPolyRecognizer extends Recognizer {

	// the break tolerance...
	// i'm not using it but...
	public static final double BREAK = 20.0;

	/**
	 * Constructor...
	 */

	public SimPolyRecognizer() {
	}

	/* Tests to see if this line is a part of a valid polygon */

	public boolean recognize(Surface s, Widget w) {

		WLine l = (WLine) w;

		Console.writeln("SimPoly recognizer called");

		Iterator e = s.getWidgetsIterator();

		// A set, so each line is offered to the parser only once.
		HashSet line_pool = new HashSet();

		while (e.hasNext()) {
			Object o = e.next();
			if (o instanceof WLine) {
				line_pool.add(o);
			}
		}

		PolygonInfo pi = null;

		if ((pi = PolygonParser.parse(line_pool, l)) != null) {
			Console.writeln("Sim Polygon online");

			// The polygon is built from pi before its lines are removed, and the removal loop
			// covers exactly the number of sides the parser reported.
			WSimPolygon q = ((SimulateSurface) s).makeSimPolygon(pi);
			for (int i = 0; i < pi.getNumberOfSides(); i++) {
				s.removeWidget(pi.getLineAt(i));
			}
			s.addWidget(q);
			return (true);
		} else
			return false;
	}

	/*
	 * @see Recognizer#getInputTypes()
	 */
	public Iterator getInputTypes() {
		Vector v = new Vector();
		v.addElement("rec.core.widgets.WLine");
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
