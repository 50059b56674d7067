/*
 * Promotes a WRectangle whose sides test equal to a WSquare, the last step of the chain in which
 * quadrilaterals become rectangles and rectangles become squares.
 */
package rec.core.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WRectangle;
import rec.core.widgets.WSquare;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.util.Console;

/**
 * Recognize a WSquare from a WRectangle.<br>
 * In: a WRectangle<br>
 * Out: a WSquare<br>
 *
 */
public class SquareRecognizer extends Recognizer {
  public boolean recognize(Surface s, Widget w) {
	WRectangle r = (WRectangle)w;
	if (r.hasEqualSides()) {
	  Console.writeln("square online");
	  WSquare sq = new WSquare(r);
	  // The square takes the rectangle's place on the surface rather than being added beside it.
	  s.replaceWidget(r, sq);
	  return true;
	}
	return false;
  }
  public Iterator getInputTypes() {
	Vector v = new Vector();
	v.addElement("rec.core.widgets.WRectangle");
	return v.iterator();
  }
  public Iterator getOutputTypes() {
	Vector v = new Vector();
	v.addElement("rec.core.widgets.WSquare");
	return v.iterator();
  }
}
