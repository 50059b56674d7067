/*
 * Recognizes a simulated motor drawn as a circle sitting on a trapezoid. recognize accepts either
 * shape and then searches the surface's visible widgets for the other one, through getMotorTrap or
 * getMotorCircle. Both searches use makesMotor as the placement test, and a trapezoid must also
 * pass isGoodTrap. When a pair is found, the surface builds a WSimMotor at the circle's center,
 * and that motor replaces the circle and the trapezoid in one call.
 */
package rec.simulate.recognizers;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WCircle;
import rec.core.widgets.WQuadrilateral;
import rec.geo.GAngle;
import rec.geo.GPoint;
import rec.geo.GPolygon;
import rec.geo.GSegment;
import rec.meche.Estimator;
import rec.simulate.SimulateSurface;
import rec.simulate.widgets.WSimMotor;
import rec.sys.GeometryCalculator;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.VisibleWidget;
import rec.sys.Widget;

public class SimMotorRecognizer extends Recognizer {

	/**
	 * Returns false when no partner is found, or when w is neither a circle nor a quadrilateral,
	 * because both locals then stay null.
	 */
	@Override
	public boolean recognize(Surface s, Widget w) {

		WCircle circle = null;
		WQuadrilateral trap = null;
		WSimMotor motor = null;

		if (w instanceof WCircle) {

			circle = (WCircle) w;
			trap = getMotorTrap(s, circle);

		} else if (w instanceof WQuadrilateral) {
			// A quadrilateral is checked as a trapezoid before any search; when a circle comes in,
			// getMotorTrap checks each candidate trapezoid instead.
			if (!isGoodTrap((WQuadrilateral) w)) {
				return false;
			}

			trap = (WQuadrilateral) w;
			circle = getMotorCircle(s, trap);
		}

		if (circle != null && trap != null) {
			GPoint center = circle.getCenter();
			SimulateSurface SimS = (SimulateSurface) s;

			motor = SimS.makeSimMotor(center);

			// Both source shapes go into one set so that they are swapped for the motor together.
			HashSet set = new HashSet();
			set.add(circle);
			set.add(trap);

			s.replaceWidget(set, motor, true);

			return (true);
		}

		return (false);
	}

	// Checks that the quadrilateral is a trapezoid with horizontal parallel
	// sides, the shorter one on top. This doesn't check how the trapezoid
	// sits against the circle.

	boolean isGoodTrap(WQuadrilateral p) {

		GPolygon poly = p.getPolygon();

		GSegment[] sides = poly.getSides();

		/*
		 * assumes the sides come in order around the polygon
		 */

		GSegment vertical = new GSegment(0, 0, 0, 10);

		GSegment top, bottom, left, right;

		// A side perpendicular to a vertical segment is horizontal, and its opposite side (two
		// indexes away) must be horizontal too. The shorter side of that pair becomes top, and
		// right and left follow the side order.
		if (Estimator.arePerpendicular(sides[0], vertical)) {
			if (!Estimator.arePerpendicular(sides[2], vertical)) {
				return (false);
			}

			if (sides[0].size() < sides[2].size()) {
				top = sides[0];
				right = sides[1];
				bottom = sides[2];
				left = sides[3];
			} else if (sides[0].size() > sides[2].size()) {
				top = sides[2];
				right = sides[3];
				bottom = sides[0];
				left = sides[1];
			} else {
				// Parallel sides of equal length, as in a rectangle, are rejected.
				return (false);
			}

		} else if (Estimator.arePerpendicular(sides[1], vertical)) {

			if (!Estimator.arePerpendicular(sides[3], vertical)) {
				return (false);
			}

			if (sides[1].size() < sides[3].size()) {
				top = sides[1];
				right = sides[2];
				bottom = sides[3];
				left = sides[0];
			} else if (sides[1].size() > sides[3].size()) {
				top = sides[3];
				right = sides[0];
				bottom = sides[1];
				left = sides[2];
			} else {
				return (false);
			}

		} else {
			return (false);
		}

		// in case it's upside down...
		if (!(top.getTopPoint().getY() < bottom.getTopPoint().getY())) {
			// The shorter side must have the smaller Y, so a shape whose short side has the larger
			// Y is rejected.
			return (false);
		}

		// the angles at both ends of the top side must match, and likewise
		// at both ends of the bottom side

		if (!Estimator.isSameAngle(new GAngle(left, top).getAngle(), new GAngle(
				top, right).getAngle())) {
			return (false);
		}

		if (!Estimator.isSameAngle(new GAngle(right, bottom).getAngle(),
				new GAngle(bottom, left).getAngle())) {
			return (false);
		}

		return (true);
	}

	boolean makesMotor(WCircle circle, WQuadrilateral trap) {

		// Tolerance in surface units for both placement checks. Example: a circle at (100, 50)
		// with radius 20 has its bottom at 70. A trap whose bounds start at Y 90 differs by 20 and
		// passes; one at Y 115 differs by 45 and fails.
		double error = 40;

		// circle centered horizontally over the trap, its bottom touching
		// the top of the trap

		if (!(Math.abs(circle.getCenter().getX() - trap.getBounds().getCenterX()) < error)) {
			return (false);
		}

		if (!(Math.abs((circle.getCenter().getY() + circle.getRadius())
				- trap.getBounds().getY()) < error)) {
			return (false);
		}

		return (true);
	}

	WCircle getMotorCircle(Surface s, WQuadrilateral trap) {

		GeometryCalculator gc = new GeometryCalculator(s);

		// Returns the first visible circle, in iteration order, that passes makesMotor, or null if
		// none does.
		Iterator it = gc.getVisibleWidgets().iterator();

		while (it.hasNext()) {
			VisibleWidget vw = (VisibleWidget) it.next();

			if (vw instanceof WCircle) {
				if (makesMotor((WCircle) vw, trap)) {
					return ((WCircle) vw);
				}
			}
		}

		return (null);

	}

	WQuadrilateral getMotorTrap(Surface s, WCircle circle) {

		GeometryCalculator gc = new GeometryCalculator(s);

		Iterator it = gc.getVisibleWidgets().iterator();

		while (it.hasNext()) {
			VisibleWidget vw = (VisibleWidget) it.next();

			if (vw instanceof WQuadrilateral) {
				if (!isGoodTrap((WQuadrilateral) vw)) {
					continue;
				}
				if (makesMotor(circle, (WQuadrilateral) vw)) {
					return ((WQuadrilateral) vw);
				}
			}
		}

		return (null);

	}

	/*
	 * @see Recognizer#getInputTypes()
	 */
	public Iterator getInputTypes() {
		// Input types are given as fully qualified class-name strings, so the recognizer is
		// offered both circles and quadrilaterals.
		Vector v = new Vector();
		v.addElement("rec.core.widgets.WCircle");
		v.addElement("rec.core.widgets.WQuadrilateral");
		
		return v.iterator();
	}

	/*
	 * @see Recognizer#getOutputTypes()
	 */
	public Iterator getOutputTypes() {
		Vector v = new Vector();
		v.addElement("rec.simulate.widgets.WSimMotor");
		return v.iterator();
	}

}
