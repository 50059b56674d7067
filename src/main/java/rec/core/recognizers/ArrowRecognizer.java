/*
 * Recognizes an arrow among a widget and the lines in its litter: the longest WLine is taken as
 * the stem, and each pair of the remaining lines is tried as the two head strokes by makeArrow.
 * When a pair fits, one WArrow replaces the widget and its whole litter on the surface; if no pair
 * fits, nothing changes.
 */
package rec.core.recognizers;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import rec.core.widgets.WArrow;
import rec.core.widgets.WLine;
import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.meche.Estimator;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.Widget;

/**
 * This class detects arrows: a long stem line and two shorter lines of
 * similar size that meet each other near one end of the stem.
 */
public class ArrowRecognizer extends Recognizer {
      
    public boolean recognize(Surface s, Widget w) {
	// A widget with no litter has no companion lines, so it cannot form an arrow.
	Collection litter = w.getLitter();
	if (litter == null) return false;

	// The triggering widget must be a candidate too; the contains check keeps it from being added
	// twice.
	if (!litter.contains(w)) {
	    litter.add(w);
	}
	
	Iterator pups = litter.iterator();
	
	WLine stem = null;
	LinkedList lines = new LinkedList();
	// The strict comparison keeps the first of equally long lines as the stem, and with max
	// starting at 0 a zero-length line is never chosen.
	double max = 0;
	while (pups.hasNext()) {
	    Widget pup = (Widget) pups.next();
	    if (pup instanceof WLine) {
		WLine temp = (WLine)pup;
		lines.add(temp);
		if (temp.getLength() > max) {
		    stem = temp;
		    max = stem.getLength();
		}
	    }
	}
	
	// A stem and two head lines are needed; when the stem is null the list is empty, so this also
	// returns false.
	if (lines.size() < 3) {return false;}

	lines.remove(stem);

	// Each pass takes the first line and pairs it with every later one, so each pair is tried
	// once: A,B,C gives (A,B), (A,C), (B,C).
	while (lines.size() > 1) {
	    WLine line1 = (WLine)lines.removeFirst();
	    Iterator it = lines.iterator();
	    while (it.hasNext()) {
		WLine line2 = (WLine)it.next();
		GSegment body = makeArrow(stem, line1, line2);
		if (body != null) {
		    WArrow arrow = new WArrow(body);
		    HashSet everyone = new HashSet();
		    everyone.addAll(w.getLitter());
		    everyone.add(w);
		    s.replaceWidget(everyone, arrow, true);
		    return true;
		}
	    }  
	}
	return false;
    }

    private GSegment makeArrow(WLine stem, WLine l1, WLine l2) {
	GSegment s1 = l1.getLine();
	GSegment s2 = l2.getLine();
	double delta = s1.getLength()/5;
	if (Estimator.isSameSize(s1.getLength(), s2.getLength()) &&
	    stem.getLength() > s1.getLength()*2) {
	    GPoint c = Estimator.connects(s1,s2,delta);
	    if (c != null) {
		GPoint first = stem.getHead();
		GPoint last = stem.getTail();
		// The returned segment starts at the stem end where the head lines meet and runs to the
		// other end.
		if (first.includes(c, delta)) {
		    return new GSegment(first, last);
		} else if (last.includes(c, delta)) {
		    return new GSegment(last, first);
		} 
	    }
	}
	return null;
    }

    public Iterator getInputTypes() {
        Vector v = new Vector();
        v.addElement("rec.core.widgets.WLine");
        return v.iterator();
    }

    public Iterator getOutputTypes() {
        Vector v = new Vector();
        v.addElement("rec.core.widgets.WArrow");
        return v.iterator();
    }

}
