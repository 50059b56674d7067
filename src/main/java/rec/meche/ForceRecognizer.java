/*
 * Recognizes a force arrow drawn as three separate lines. It needs a shaft more than twice as long
 * as two similar-sized, roughly perpendicular head strokes, and both strokes must meet at the same
 * end of the shaft. recognize pairs the new line with ordered pairs of other visible lines, and on
 * the first match it swaps the three lines for a WMForce on the surface.
 */
package rec.meche;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WLine;
import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.geo.Geometry;
import rec.sys.GeometryCalculator;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.Widget;

public class ForceRecognizer extends Recognizer
{
    public static WMForce isForce(WLine l1, WLine l2, WLine l3)
    {
        GSegment s1 = new GSegment(l1.getHead(), l1.getTail());
        GSegment s2 = new GSegment(l2.getHead(), l2.getTail());
        GSegment s3 = new GSegment(l3.getHead(), l3.getTail());

        GSegment a1 = null, a2 = null;
        GSegment body = null;

        // Each branch tries a different line as the shaft, the first passing branch wins, and the
        // length check compares the shaft with only one head stroke. Example: heads of 10 and 12
        // with a shaft of 25 pass, since 10/12 is within range and 25 > 20.
        if (Estimator.isSameSize(s1.size(), s2.size()) &&
            Estimator.arePerpendicular(s1, s2) &&
            s3.size() > 2 * s1.size()) {
            a1 = s1; a2 = s2;
            body = s3;
        }
        else if (Estimator.isSameSize(s2.size(), s3.size()) &&
                 Estimator.arePerpendicular(s2, s3) &&
            s1.size() > 2 * s2.size()) {
            a1 = s2; a2 = s3;
            body = s1;
        }
        else if (Estimator.isSameSize(s1.size(), s3.size()) &&
                 Estimator.arePerpendicular(s1, s3) &&
                 s2.size() > 2 * s1.size()) {
            a1 = s1; a2 = s3;
            body = s2;
        }
	else
            return null;

	// Each call returns the shaft end nearest that head stroke within 20 units, or null, so
	// requiring c1 to equal c2 ties both strokes to one shaft end.
	GPoint c1 = Estimator.connects(body, a1, 20);
	GPoint c2 = Estimator.connects(body, a2, 20);

	if (c1 != null && c2 != null && c1.equals(c2)) {
	    // The angle runs from the far shaft end toward the end where the head strokes meet, so the
	    // arrow points at its head. The center is the shaft midpoint and the size is the shaft
	    // length.
	    if (c1.equals(body.getHeadPoint()))
		return new WMForce(body.getMidpoint(), Geometry.angle(body.getTailPoint(), body.getHeadPoint()), body.size(), null);
	    else if (c1.equals(body.getTailPoint()))
		return new WMForce(body.getMidpoint(), Geometry.angle(body.getHeadPoint(), body.getTailPoint()), body.size(), null);
	}
        return null;
    }

    public boolean recognize(Surface s, Widget w)
    {
        WLine l = (WLine)w;

        GeometryCalculator gc = new GeometryCalculator(s);
        // The loops scan a copy, and the method returns as soon as it changes the surface, so
        // removals never disturb the iteration.
        Vector vect = new Vector(gc.getVisibleWidgets());

        for (int i = 0; i < vect.size(); i++) {
            Widget vw1 = (Widget) vect.elementAt(i);
            if (vw1 instanceof WLine && !vw1.equals(l)) {
                // Both orders of each pair are tried, so without a match each unordered pair of
                // other lines is tested twice.
                for (int j = 0; j < vect.size(); j++) {
                        Widget vw2 = (Widget) vect.elementAt(j);
                        if (vw2 instanceof WLine &&
                            !vw2.equals(l) &&
                            !vw2.equals(vw1)) {
                            WMForce wf = isForce(l,
						 (WLine)vw1,
						 (WLine)vw2);
                            if (wf != null) {
                                s.removeWidget(l);
                                s.removeWidget(vw1);
                                s.removeWidget(vw2);

                                s.addWidget(wf);
                                return true;
                            }
                        }
                    }
            }
        }
        return false;
    }

    public Iterator getInputTypes()
    {
        Vector v = new Vector();
        v.addElement("rec.core.widgets.WLine");
        return v.iterator();
    }

    public Iterator getOutputTypes()
    {
        Vector v = new Vector();
        v.addElement("rec.meche.WMForce");
        return v.iterator();
    }
}
