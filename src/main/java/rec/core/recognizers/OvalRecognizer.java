/*
 * Merges two arc widgets into one oval when they look like its two halves. recognize searches the
 * surface for a partner to the incoming arc. calculateOval tests each pair for similar B lengths,
 * midpoints facing opposite ways from their centers, and ends that meet. On a match both arcs are
 * removed and the oval is added.
 */
package rec.core.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WArc;
import rec.core.widgets.WOval;
import rec.geo.GArc;
import rec.geo.GOval;
import rec.geo.GPoint;
import rec.geo.Geometry;
import rec.geo.Radian;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.Widget;

public class OvalRecognizer extends Recognizer {

	public static boolean isOval(WArc arc1,
								 WArc arc2) {
		return (calculateOval(arc1, arc2) != null);
	}

	public static WOval calculateOval(WArc arc1,
									  WArc arc2) {

		GArc ga1 = arc1.getArc();
		GArc ga2 = arc2.getArc();
		double m1 = ga1.getBLength();
		double m2 = ga2.getBLength();

		// Checking if the major axis have the same dimentions
		if(!isSameSize(m1, m2))
			return null;

		double l1 = ga1.getALength();
		double l2 = ga2.getALength();

		// Checking if the centers and the midpoints
		// are positioned over the same line
		GPoint c1 = ga1.getCenter();
		GPoint c2 = ga2.getCenter();
		// For two halves of one oval, the directions from each center to its arc's midpoint point
		// opposite ways, so r2 is turned by PI before the comparison.
		double r1 = Geometry.angle(c1, ga1.getMidpoint());
		double r2 = Geometry.angle(c2, ga2.getMidpoint());
		if(!isSameAngle(r1, Radian.reduce(r2+Math.PI)))
			return null;

		// Checking if the headers and the tails match
		GPoint b1 = ga1.getHead();
		GPoint e1 = ga1.getTail();
		GPoint b2 = ga2.getHead();
		GPoint e2 = ga2.getTail();
		
		// The ends may meet head to head and tail to tail, or crosswise in the next test, each
		// within 10.0.
		if((Geometry.distance(b1,b2) <= 10.0) &&
		   (Geometry.distance(e1,e2) <= 10.0))
			return new WOval(new GOval(Geometry.midpoint(c1,c2),
											 ga1.getRotation(),
											 (l1+l2)/2,
											 (m1+m2)/2));

		if((Geometry.distance(b1,e2) <= 10.0) &&
		   (Geometry.distance(e1,b2) <= 10.0))
			return new WOval(new GOval(Geometry.midpoint(c1,c2),
											 ga1.getRotation(),
											 (l1 + l2)/2, 
											 (m1+m2)/2));
		return null;
	}

	private static boolean isSameSize(double s1, double s2) {
		// The ratio must lie between 0.75 and 4/3. Lengths 30 and 40 give 0.75 and pass, while 30
		// and 41 fail. A zero s2 gives an infinite or NaN ratio, which fails both bounds.
		double ratio = s1/s2;
		return (ratio >= (3.0/4.0) && (ratio <= (4.0/3.0)));
	}

	private static boolean isSameAngle(double angle1, double angle2) {
		double factor = 8.0;
		double rad = -1.0;

		// Reducing to the circunference
		if(angle1 <= angle2)
			rad = angle2 - angle1;
		else
			rad = (2 * Math.PI) + angle2 - angle1;

		// Parallel positions
		if(rad > Math.PI)
			rad = (2 * Math.PI) - rad;

		return ((rad >= (-Math.PI / factor) ) && (rad <= (Math.PI / factor)));
	}

	public boolean recognize(Surface s, Widget w) {
		WArc arc = (WArc)w;
		// Search for another arc to see if it gets you an oval
		Iterator iter = s.getWidgetsIterator();
		if(iter == null)
			return false;
		WOval o = null;
		Widget vw;
		while(iter.hasNext()) {
			vw = (Widget)iter.next();
			// The incoming arc is skipped so it is never paired with itself, and the first partner
			// that forms an oval wins.
			if((vw instanceof WArc) && (!vw.equals(arc))) {
				o = calculateOval(arc, (WArc)vw);
				if(o != null) {
					s.removeWidget(arc);
					s.removeWidget(vw);
					s.addWidget(o);
					return true;
				}
			}
		}
		return false;
	}

	public Iterator getInputTypes() {
		Vector v = new Vector();
		v.addElement("rec.core.widgets.WArc");
		return v.iterator();
	}
	
	public Iterator getOutputTypes() {
		Vector v = new Vector();
		v.addElement("rec.core.widgets.WOval");
		return v.iterator();
	}
}
