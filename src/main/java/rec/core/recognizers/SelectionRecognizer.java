package rec.core.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WCircleGroup;
import rec.core.widgets.WClick;
import rec.core.widgets.WGroup;
import rec.core.widgets.WSelection;
import rec.sys.GeometryCalculator;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.VisibleWidget;
import rec.sys.Widget;
import rec.util.Console;

/**
 * Recognize a WSelection from a WClick.<br>
 * In: a WClick<br>
 * Out: a WSelection<br>
 *
 */
public class SelectionRecognizer extends Recognizer {
  public boolean recognize(Surface s, Widget w) {
    WClick c = (WClick)w;
	GeometryCalculator calc = new GeometryCalculator(s);
	// findSelectedOnSurface works in the coordinate space of the surface.
	VisibleWidget vw = calc.findSelectedOnSurface(c.getLocation().getCenter());

	// Don't select circle groups.
	if ((vw == null) || (vw instanceof WCircleGroup))  return false;
	Console.writeln(vw + " selected");
	// A single hit is wrapped in a one-widget group so click and loop selections share the same
	// WSelection form.
	WGroup single = new WGroup();
	single.add(vw);
	WSelection sl = new WSelection(single, false);
 	// The click is replaced by the selection, so it does not stay on the surface.
 	s.replaceWidget(w, sl);
	return true;
  }
  public Iterator getInputTypes() {
	Vector v = new Vector();
	v.addElement("rec.core.widgets.WClick");
	return v.iterator();
  }
  public Iterator getOutputTypes() {
	Vector v = new Vector();
	v.addElement("rec.core.widgets.WSelection");
	return v.iterator();
  }
}
