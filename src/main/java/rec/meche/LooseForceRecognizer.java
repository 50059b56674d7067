/*
 * Runs a looser version of the three-line force test that skips the perpendicular check and
 * accepts head strokes whose nearest shaft ends lie less than 10 units apart. recognize first
 * narrows the candidates to visible lines that overlap the new line. It then tries ordered pairs
 * of them and replaces the three lines with a WMForce on the first match.
 */
package rec.meche;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WLine;
import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.geo.Geometry;
import rec.sys.GeometryCalculator;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.util.Assert;

public class LooseForceRecognizer extends ForceRecognizer
{
    public static WMForce isForce(WLine l1, WLine l2, WLine l3)
    {
        GSegment s1 = new GSegment(l1.getHead(), l1.getTail());
        GSegment s2 = new GSegment(l2.getHead(), l2.getTail());
        GSegment s3 = new GSegment(l3.getHead(), l3.getTail());

        GSegment a1 = null, a2 = null;
        GSegment body = null;

        if (Estimator.isSameSize(s1.size(), s2.size()) &&
            s3.size() > 2 * s1.size()) {
            a1 = s1; a2 = s2;
            body = s3;
        }
        else if (Estimator.isSameSize(s2.size(), s3.size()) &&
            s1.size() > 2 * s2.size()) {
            a1 = s2; a2 = s3;
            body = s1;
        }
        else if (Estimator.isSameSize(s1.size(), s3.size()) &&
            s2.size() > 2 * s1.size()) {
            a1 = s1; a2 = s3;
            body = s2;
        }
        else
            return null;

        GPoint c1 = Estimator.connects(body, a1, 20);
        GPoint c2 = Estimator.connects(body, a2, 20);

        // c1 and c2 are both shaft ends, so they are closer than 10 units only when they are the
        // same end or the shaft itself is shorter than 10.
        if (c1 != null && c2 != null && Geometry.distance(c1, c2) < 10) {
            // The arrow's placement and direction follow the strict test, pointing toward the
            // shaft end named by c1.
            if (c1.equals(body.getHeadPoint()))
                return new WMForce(body.getMidpoint(), Geometry.angle(body.getTailPoint(), body.getHeadPoint()), body.size(), null);
            else if (c1.equals(body.getTailPoint()))
                return new WMForce(body.getMidpoint(), Geometry.angle(body.getHeadPoint(), body.getTailPoint()), body.size(), null);
            else
		Assert.check(false, "got null when should have connected.");
        }
        return null;
    }

    public boolean recognize(Surface s, Widget w)
    {
        WLine l = (WLine)w;

        GeometryCalculator gc = new GeometryCalculator(s);

	Vector vect = new Vector();

	Iterator it = gc.getVisibleWidgets().iterator();

	while (it.hasNext()) {
	    Widget w1 = (Widget) it.next();
	    // Only overlapping lines become candidates, which shrinks the pairwise search, and because
	    // each candidate is already a WLine the inner loop needs no type check.
	    if (w1 instanceof WLine && ((WLine)w1).overlaps(l) && !w1.equals(l))
		vect.addElement(w1);
	}

        for (int i = 0; i < vect.size(); i++) {
            Widget vw1 = (Widget) vect.elementAt(i);
	    for (int j = 0; j < vect.size(); j++) {
		Widget vw2 = (Widget) vect.elementAt(j);
		if (!vw2.equals(vw1)) {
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
        return false;
    }
}
