package rec.core.recognizers;

import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.geo.Geometry;
import rec.sys.Squiggle;

/**
 * CurveParser, the only method in this class checks a Squiggle to see
 * if it curves throughout all the points, but not in the center.
 */
public final class CurveParser {
      
    /**
     * The method that does it all: checks the Squiggle to see if it curves
     * throughout the points, but not in the middle.  No inner point may lie
     * closer to the midpoint between the first and last points than a third
     * of their distance.
     */
    public static boolean isCurve(Squiggle st) {
        // Fewer than four points can never be a curve.
        if (st.getNumberOfPoints() < 4) return false;
        GSegment diam = new GSegment(st.getFirstPoint(), st.getLastPoint());
        GPoint center = diam.getMidpoint();
        // Endpoints 90 apart give a radius of 30 around their midpoint, and every inner point must
        // stay outside it.
        double dist = (diam.getLength()) / 3.0;
      
        // The endpoints themselves are skipped.
        for (int i = 1; i < st.getNumberOfPoints() - 1; i++) {
	    if (Geometry.distance(st.getPointAt(i), center) < dist) return false;
        }
      
        return true;
    }
}
