/*
 * Breaks a squiggle into straight WLines along the vertices of the shape toolkit's polygon
 * approximation, replacing the squiggle with the whole set of lines at once.
 */
package rec.core.recognizers;

import edu.mit.sketch.geom.Point;
import edu.mit.sketch.geom.Polygon;
import edu.mit.sketch.toolkit.SimpleClassifier;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WLine;
import rec.geo.GPoint;
import rec.sys.Recognizer;
import rec.sys.Squiggle;
import rec.sys.Surface;
import rec.sys.Widget;

/**
 * Recognize WLines from a Polygon from a Squiggle using the MIT shape toolkit.<br>
 * In: a Squiggle<br>
 * Out: a several WLine<br>
 *
 */
public class ToolkitFacitedLineBreakerRecognizer extends Recognizer {
  public boolean recognize(Surface s, Widget w) {
    
	Squiggle squiggle = (Squiggle)w;

	SimpleClassifier c = squiggle.getClassifier();
	// The polygon fit is used only when its error does not exceed both the ellipse error and the
	// line error; a tie still passes.
	if (c == null || 
        c.getPolygonError() > c.getEllipseError() ||
        c.getPolygonError() > c.getLineError()) {
        return false;
    }
	
    // A HashSet keeps no vertex order among the lines it holds.
    HashSet lines = new HashSet();
    Polygon polygon = c.getPolygonApproximation();
    Point pPoint1 = polygon.pointAt(0);
    GPoint gPoint1 = new GPoint(pPoint1.getX(), pPoint1.getY());
    Point pPoint2 = null;
    GPoint gPoint2 = null;
    WLine l = null;
    for (int i = 1; i < polygon.npoints; i++) {
        pPoint2 = polygon.pointAt(i);
        gPoint2 = new GPoint(pPoint2.getX(), pPoint2.getY());
        l = new WLine(gPoint1, gPoint2);
        lines.add(l);
        gPoint1 = gPoint2;
    }
    
    s.replaceWidget(squiggle, lines, true);
    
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
