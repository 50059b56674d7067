/*
 * Promotes a WQuadrilateral whose angles test equal to a WRectangle in place on the surface; its
 * output type is the input type that SquareRecognizer consumes.
 */
package rec.core.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WQuadrilateral;
import rec.core.widgets.WRectangle;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.util.Console;

/**
 * Recognize a WRectangle from a WQuadrilateral.<br>
 * In: a WQuadrilateral<br>
 * Out: a WRectangle<br>
 *
 */
public class RectangleRecognizer extends Recognizer {
  public boolean recognize(Surface s, Widget w) {
    WQuadrilateral q = (WQuadrilateral)w;
	if (q.hasEqualAngles()) {
	 Console.writeln("rectangle online");
	 WRectangle r = new WRectangle(q);
	 // replaceWidget swaps the quadrilateral for the rectangle built from it, rather than adding a
	 // second widget beside it.
	 s.replaceWidget(q, r);
	 return true;
	}
	return false;
  }
  public Iterator getInputTypes() {
	Vector v = new Vector();
	v.addElement("rec.core.widgets.WQuadrilateral");
	return v.iterator();
  }
  public Iterator getOutputTypes() {
	Vector v = new Vector();
	v.addElement("rec.core.widgets.WRectangle");
	return v.iterator();
  }

}
