/*
 * Turns a newly drawn WLine into a WQuadrilateral when PolygonParser can close four lines into a
 * polygon with it, then swaps those four lines for the new shape on the surface.
 */
package rec.core.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.PolygonInfo;
import rec.core.widgets.WLine;
import rec.core.widgets.WQuadrilateral;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.util.Console;

/**
 * Recognize a WQuadrilateral from 4 WLines.<br>
 * In: a WLine<br>
 * Out: a WQuadrilateral<br>
 *
 */
public class QuadrilateralRecognizer extends Recognizer {
  public boolean recognize(Surface s, Widget w) {
	WLine l = (WLine)w;
	PolygonInfo pi = null;
	// A null result from the parser means no four-sided polygon was found, so the surface is left
	// unchanged.
	if ((pi = PolygonParser.parse(4, s, l)) != null) {
		Console.writeln("quadrilateral online");
		WQuadrilateral q = new WQuadrilateral(pi);
		for (int i=0; i<4; i++) {
		  s.removeWidget(pi.getLineAt(i));
		}
		s.addWidget(q);
		return true;
	}
	return false;
  }
  public Iterator getInputTypes() {
	Vector v = new Vector();
	v.addElement("rec.core.widgets.WLine");
	return v.iterator();
  }
  public Iterator getOutputTypes() {
	Vector v = new Vector();
	v.addElement("rec.core.widgets.WQuadrilateral");
	return v.iterator();
  }

}
