package rec.core.recognizers;

import edu.mit.sketch.geom.Polygon;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WPolyLine;
import rec.geo.GPoint;
import rec.geo.Geometry;
import rec.sys.Squiggle;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.util.Console;

/**
* PolylineRecognizer finds a polyline in a stroke, if an obvious one
* does exist. Of course, online it is tons easier to find the corners
* online, so we just handle the easiest cases.
*/
public class PolylineRecognizer extends PolygonStrokeRecognizer {

	/**
	 * Set for each stroke; true when the stroke has more than 15 points.
	 */
	boolean second_order = false;

	/**
	Function that detects polylines.
	*/

	public boolean recognize(Surface s, Widget w) {

		Squiggle sq = (Squiggle) w;

		// Unlike the polygon recognizer, there is no closed-loop check, so open strokes are
		// accepted.
		if (!generalCheck(sq)) {
			return false;
		}

		// the only difference here is the constants used
		int angleconst = 115;
		int bevconst = 125;

		if (sq.getLength() < 160) {
			bevconst = 120;
			angleconst = 72;
		}

		// For second order corner finding:
		second_order = (sq.getNumberOfPoints() > 15);

		// try to detect a polygon
		boolean did_it = runCalculation(sq, angleconst, bevconst);

		if (!did_it) {
			Console.writeln("Not single stroke bunch of lines.");
			return false;
		}

		HashSet vv = new HashSet();

		Polygon polygon = new Polygon();
		for (int i = 0; i < N; i++) {
			// Corners are rounded to integer coordinates for the Polygon.
			polygon.addPoint(points[i].getIntX(), points[i].getIntY());
		}

		WPolyLine polyline = new WPolyLine(polygon);

		s.replaceWidget(sq, polyline, true);

		return true;
	}


	/*
	 overloaded form that includes second order corner-finding.
	 */
	boolean defacit(int thresh_1, int bevel_threshold) {

		boolean hits[] = new boolean[N];
		int num_hits = 0;

		// nothing is initially a hit
		for (int i = 0; i < N; i++) {
			hits[i] = false;
		}

		// first point is always a hit
		hits[0] = true;
		num_hits = 1;

		// whether or not we have a bevel already
		boolean bevel = false;

		// start at 1 not 0
		for (int i = 1; i < N - 1; i++) {

			GPoint p1 = points[i - 1];
			GPoint p2 = points[i];
			GPoint p3 = points[i + 1];

			// how acute the angle is
			int a = Geometry.delta_angle(p1, p2, p3);

			// if the angle is acute enough, mark it as a hit
			if (a < thresh_1) {
				hits[i] = true;
				num_hits++;

				bevel = false;
			} // bevel stuff.
			else if (a < bevel_threshold) {
				if (bevel) {
					// if we already have a bevel, this one
					// must be aligned with the last one
					if ((Geometry.distance(p1, p2)) < 15) {
						hits[i] = true;
						num_hits++;
						bevel = false;
					}
				} else {
					bevel = true;
				}

			} // not acute enough.
			else {
				bevel = false;
			}
		}

		// this does the second order stuff
		if (second_order) {
			// Compares points two samples apart to catch corners rounded over several samples. It
			// is skipped wherever any point within two samples is already a hit, so no new corner
			// lands next to an existing one.
			for (int i = 2; i < N - 2; i++) {
				GPoint p1 = points[i - 2];
				GPoint p2 = points[i];
				GPoint p3 = points[i + 2];

				// don't allow (on successive iterations) choosing two
				// adjacent corners
				if (hits[i - 2] || hits[i - 1] || hits[i] || hits[i + 1] || hits[i + 2])
					continue;

				// how acute the angle is
				int a = Geometry.delta_angle(p1, p2, p3);

				// if the angle is acute enough, mark it as a hit
				if (a < thresh_1) {
					hits[i] = true;
					num_hits++;
					bevel = false;
				}
			}
		}
		// Not sure why, but always set N-1 as a hit.
		hits[N - 1] = true;

		// Add 1 for N-1.
		num_hits++;

		// make sure we got at least 3 points out of this guy!
		if (num_hits < 3) {
			return false;
		}

		// compress the array
		int cur = 0;
		// The last point is always kept here as the polyline's end, so a stroke with one interior
		// corner reaches the minimum of three points.
		for (int i = 0; i < N; i++) {
			if (hits[i]) {
				points[cur++] = points[i];
			}
		}

		N = num_hits;

		return true;
	}

	public Iterator getOutputTypes() {
		Vector v = new Vector();
		v.addElement("rec.core.widgets.WPolyLine");
		return v.iterator();
	}

}
