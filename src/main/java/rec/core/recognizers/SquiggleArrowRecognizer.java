package rec.core.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WLine;
import rec.core.widgets.WSquiggleArrow;
import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.meche.Estimator;
import rec.sys.GeometryCalculator;
import rec.sys.Recognizer;
import rec.sys.Squiggle;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.util.Assert;

/**
 * Class that recognizes widget that contains a squiggle + arrowhead.
 *
 */
public class SquiggleArrowRecognizer extends Recognizer {
  /**
   * If the two lines form an arrowhead attached to an end of the squiggle,
   * replace all three with a WSquiggleArrow and return true.
   */
  private boolean isArrowhead(Surface s, Squiggle squiggle, WLine l1, WLine l2) {
	GSegment s1 = l1.getLine();
	GSegment s2 = l2.getLine();

	// The two head lines must be of similar length and pass arePerpendicular with tolerance 30.
	if (Estimator.isSameSize(s1.size(), s2.size()) &&
		Estimator.arePerpendicular(s1,s2, 30)) {
	  // The squiggle must be more than twice as long as the first head line, e.g. over 40 for a
	  // head line of 20.
	  if (squiggle.getLength() > s1.size() * 2) {
		// c is the point where the two head lines meet; null means they do not connect within 20.
		GPoint c = Estimator.connects(s1, s2, 20);
		if (c != null) {
		  // is the arrow head attached to the squiggle?
		  // if attached, which side?
		  WSquiggleArrow wsa = null;
		  GPoint first = squiggle.getFirstPoint();
		  GPoint last  = squiggle.getLastPoint();
		  // The meeting point must lie within 20 of one end of the squiggle; the first end is
		  // checked before the last.
		  if (first.includes(c, 20)) {
			wsa = new WSquiggleArrow(squiggle, first, l1.size());
		  } else if (last.includes(c, 20)) {
			wsa = new WSquiggleArrow(squiggle, last, l1.size());
		  } else return false;
		  // All three parts are removed before the arrow is added, so none of them stays on the
		  // surface.
		  s.removeWidget(squiggle);
		  s.removeWidget(l1);
		  s.removeWidget(l2);
		  s.addWidget(wsa);
		  return true;
		}
	  }
	}
	return false;
  }
  /**
   * Return true if the argument line is part of an arrow formed by the line, a second line and a squiggle.
   * The squiggle must have an endpoint close to the line.
   */
  private boolean findArrow(Surface s, WLine line) {
	GeometryCalculator gc = new GeometryCalculator(s);
	// The visible widgets are copied into a Vector before iterating, since a match removes widgets
	// from the surface.
	Vector vect = new Vector(gc.getVisibleWidgets());

	for (int i=0; i < vect.size(); i++) {
	  Widget vw1 = (Widget)vect.elementAt(i);
	  if (vw1 instanceof Squiggle && !vw1.relatedTo(line)) {
		Squiggle squigg = (Squiggle)vw1;
		// Only squiggles with an end within 20 of this line are tried.
		if (line.includes(squigg.getFirstPoint(), 20) ||
			line.includes(squigg.getLastPoint(), 20)) {
		  // This line is paired with every other visible line; the first pair that forms a head
		  // ends the search.
		  for (int j=0; j < vect.size(); j++) {
			Widget vw2 = (Widget)vect.elementAt(j);
			if (vw2 instanceof WLine && !vw2.equals(line) && !vw2.relatedTo(squigg))
			  if (isArrowhead(s,squigg,line,(WLine)vw2))
				return true;
		  }
		}
	  }
	}

	return false;
  }

  public boolean recognize(Surface s, Widget w) {
	if (w instanceof WLine) {
	  return findArrow(s,(WLine)w);
	} else {
	  Assert.error("Unknown type in CircleRecognizer: " + w);
	  return false;
	}
  }

  public Iterator getInputTypes() {
	Vector v = new Vector();
	v.addElement("rec.core.widgets.WLine");
	return v.iterator();
  }
  public Iterator getOutputTypes() {
	Vector v = new Vector();
	v.addElement("rec.core.widgets.WSquiggleArrow");
	return v.iterator();
  }
}
