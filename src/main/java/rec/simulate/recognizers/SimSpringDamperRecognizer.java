package rec.simulate.recognizers;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WLine;
import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.geo.Geometry;
import rec.meche.Estimator;
import rec.simulate.SimulateSurface;
import rec.simulate.widgets.WSimDamper;
import rec.simulate.widgets.WSimSpring;
import rec.simulate.widgets.WSimSpringDamper;
import rec.sys.GeometryCalculator;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.VisibleWidget;
import rec.sys.Widget;

/**
 * Finds a spring and a damper drawn side by side between two Ts, where each T is an end line
 * meeting a perpendicular crossbar. All six widgets are replaced by one spring-damper.
 */
public class SimSpringDamperRecognizer extends Recognizer {

	public boolean recognize(Surface s, Widget w) {

		Vector springs = new Vector();
		Vector dampers = new Vector();

		GeometryCalculator gc = new GeometryCalculator(s);

		Iterator it = gc.getVisibleWidgets().iterator();
		while (it.hasNext()) {
			VisibleWidget vw = (VisibleWidget) it.next();
			if (vw instanceof WSimSpring) {
				springs.add((WSimSpring) vw);
			}
			if (vw instanceof WSimDamper) {
				dampers.add((WSimDamper) vw);
			}

		}

		// Without at least one spring and one damper on the surface nothing can pair, so this
		// returns before the costly T searches.
		if (springs.size() == 0 || dampers.size() == 0) {
			return false;
		}

		// this recognizer will operate by looking
		// for pairs of Ts, each made up of two WLine objects
		// (an end and a crossbar), with the spring and the damper
		// attached side by side between the two crossbars,
		// each orthogonal to them

		if (w instanceof WLine) {
			// The new line may be either the end or the crossbar of a T. Each candidate T is tried
			// against every spring and damper pair, and the first T that has a finishing partner
			// wins.
			Vector Ts = getTsIncludingLine((WLine) w, s);
			for (int i = 0; i < Ts.size(); i++) {
				for (int j = 0; j < springs.size(); j++) {
					for (int k = 0; k < dampers.size(); k++) {
						Placement t1 = (Placement) Ts.get(i);
						WSimSpring spring = (WSimSpring) springs.get(j);
						WSimDamper damper = (WSimDamper) dampers.get(k);
						if (t1.match(spring, damper)) {
							Placement t2 = getTFinishing(spring, damper, t1, s);
							if (t2 != null) {
								//recognized as SpringDamper
								updateWorld(s, t1, t2, spring, damper);
								return true;
							}
						}
					}
				}
			}
		} else if (w instanceof WSimDamper) {
			//lets find all tees that include the new object as their
			//crossbar
			WSimDamper damper = (WSimDamper) w;

			//create a perpendicular segment to this damper
			GSegment perpSeg = new GSegment(damper.getHeadPoint(), damper.getTailPoint());
			// Rotating the damper by PI/2 about its midpoint gives a perpendicular, so a spring
			// perpendicular to that is parallel to the damper.
			perpSeg.rotate(perpSeg.getMidpoint(), Math.PI / 2);
			for (int i = 0; i < springs.size(); i++) {
				WSimSpring spring = (WSimSpring) springs.get(i);

				//check if this spring is parallel with this damper
				if (Estimator.arePerpendicular(perpSeg, new GSegment(spring.getHead(), spring.getTail()))) {
					//attempt recognizing a springdamper
					Vector Ts = getTsConnecting(spring, damper, s);

					for (int j = 0; j < Ts.size(); j++) {
						Placement firstT = (Placement) Ts.get(j);
						Placement finalT = getTFinishing(spring, damper, firstT, s);
						if (finalT != null) {
							//recognized as SpringDamper
							updateWorld(s, firstT, finalT, spring, damper);
							return true;
						}
					}
				}
			}
		} else if (w instanceof WSimSpring) {
			//lets find all tees that include the new object as their
			//crossbar
			WSimSpring spring = (WSimSpring) w;

			//create a perpendicular segment to this spring
			GSegment perpSeg = new GSegment(spring.getHead(), spring.getTail());
			perpSeg.rotate(perpSeg.getMidpoint(), Math.PI / 2);
			for (int i = 0; i < dampers.size(); i++) {
				WSimDamper damper = (WSimDamper) dampers.get(i);

				if (Estimator.arePerpendicular(perpSeg, new GSegment(damper.getHeadPoint(), damper.getTailPoint()))) {
					//attempt recognizing a springdamper
					Vector Ts = getTsConnecting(spring, damper, s);

					for (int j = 0; j < Ts.size(); j++) {
						Placement firstT = (Placement) Ts.get(j);
						Placement finalT = getTFinishing(spring, damper, firstT, s);
						if (finalT != null) {
							//recognized as SpringDamper
							updateWorld(s, firstT, finalT, spring, damper);
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	private void updateWorld(Surface s,
		Placement t1,
		Placement t2,
		WSimSpring spring,
		WSimDamper damper) {

		SimulateSurface SimS = (SimulateSurface) s;
		// The base runs between the outer tips of the two T ends.
		GSegment base = new GSegment(t1.getEndPoint(), t2.getEndPoint());
		boolean damperup;
		// The summed y values are twice the midpoint y. For example, a spring at y 100 and 140
		// (sum 240) against a damper at 90 and 130 (sum 220) gives damperup true.
		if (spring.getHead().getY() + spring.getTail().getY()
			> damper.getHeadPoint().getY()
				+ damper.getTailPoint().getY()) {
			damperup = true;
		} else {
			damperup = false;
		}

		WSimSpringDamper springDamper = SimS.makeSimSpringDamper(base, damperup);

		// Both Ts' lines plus the spring and damper are removed in a single replacement.
		HashSet set = new HashSet();
		set.add(t1.getCrossbar());
		set.add(t1.getEnd());
		set.add(t2.getCrossbar());
		set.add(t2.getEnd());
		set.add(spring);
		set.add(damper);

		s.replaceWidget(set, springDamper, true);

	}

	/**
	 * Collects every T, with line2 as the end and line as the crossbar, that the pair fits. The
	 * pairs are ordered, so each line is tried in both roles.
	 */
	Vector getTsConnecting(WSimSpring spring,
		WSimDamper damper,
		Surface s) {

		Vector Ts = new Vector();

		GeometryCalculator gc = new GeometryCalculator(s);

		Iterator it = gc.getVisibleWidgets().iterator();
		while (it.hasNext()) {
			VisibleWidget vw = (VisibleWidget) it.next();
			if (vw instanceof WLine) {
				WLine line = (WLine) vw;

				GeometryCalculator gc1 = new GeometryCalculator(s);

				Iterator it2 = gc.getVisibleWidgets().iterator();
				while (it2.hasNext()) {
					VisibleWidget vw2 = (VisibleWidget) it2.next();
					if (vw2 instanceof WLine) {
						WLine line2 = (WLine) vw2;

						if (Estimator.arePerpendicular(
							new GSegment(line.getHead(), line.getTail()),
							new GSegment(line2.getHead(), line2.getTail()))) {
							// Only one end of line2 needs to lie within 20 units of line for it to
							// count as a stem.
							if (line.includes(line2.getHead(), 20.0)
								|| line.includes(line2.getTail(), 20.0)) {
								Placement tTest = new Placement(line2, line);
								if (tTest.match(spring, damper)) {
									Ts.add(tTest);
								}
							}
						}
					}
				}
			}
		}

		return Ts;
	}

	/**
	 * Returns the first T that fits the pair and also closes the configuration with otherT, or
	 * null if no T does.
	 */
	Placement getTFinishing(WSimSpring spring,
		WSimDamper damper,
		Placement otherT,
		Surface s) {
		GeometryCalculator gc = new GeometryCalculator(s);

		Iterator it = gc.getVisibleWidgets().iterator();
		while (it.hasNext()) {
			VisibleWidget vw = (VisibleWidget) it.next();
			if (vw instanceof WLine) {
				WLine line = (WLine) vw;

				GeometryCalculator gc1 = new GeometryCalculator(s);

				Iterator it2 = gc.getVisibleWidgets().iterator();
				while (it2.hasNext()) {
					VisibleWidget vw2 = (VisibleWidget) it2.next();
					if (vw2 instanceof WLine) {
						WLine line2 = (WLine) vw2;

						if (Estimator.arePerpendicular(
							new GSegment(line.getHead(), line.getTail()),
							new GSegment(line2.getHead(), line2.getTail()))) {
							if (line.includes(line2.getHead(), 20.0)
								|| line.includes(line2.getTail(), 20.0)) {
								Placement tTest = new Placement(line2, line);
								if (tTest.match(spring, damper, otherT)) {

									return tTest;
								}
							}
						}
					}
				}
			}
		}
		return null;

	}

	/**
	 * Whichever line has an end within 20 units of the other becomes the end. If found touches w,
	 * w is the end; only otherwise is w tried as the crossbar.
	 */
	Vector getTsIncludingLine(WLine w, Surface s) {

		Vector Ts = new Vector();

		GeometryCalculator gc = new GeometryCalculator(s);

		Iterator it = gc.getVisibleWidgets().iterator();
		while (it.hasNext()) {
			VisibleWidget vw = (VisibleWidget) it.next();
			if (vw instanceof WLine) {
				WLine found = (WLine) vw;

				GSegment inSeg = new GSegment(w.getHead(), w.getTail());
				GSegment foundSeg = new GSegment(found.getHead(), found.getTail());

				if (Estimator.arePerpendicular(inSeg, foundSeg)) {
					if (found.includes(w.getHead(), 20.0)
						|| found.includes(w.getTail(), 20.0)) {
						Ts.add(new Placement(w, found));
					} else if (
						w.includes(found.getHead(), 20.0)
							|| w.includes(found.getTail(), 20.0)) {
						Ts.add(new Placement(found, w));
					}
				}
			}
		}

		return Ts;
	}

	public Iterator getInputTypes() {
		Vector v = new Vector();
		v.addElement("rec.simulate.widgets.wm.WMSimSpring");
		v.addElement("rec.simulate.widgets.wm.WMSimDamper");
		v.addElement("rec.core.widgets.WLine");
		return v.iterator();
	}
	public Iterator getOutputTypes() {
		Vector v = new Vector();
		v.addElement("rec.simulate.widgets.WSimSpringDamper");
		return v.iterator();
	}

	/**
	 * A T shape: end is the stem, crossbar is the perpendicular line the stem touches. The stem's
	 * far tip is the end point.
	 */
	class Placement {
		private WLine end;
		private WLine crossbar;

		public Placement(WLine inend, WLine incrossbar) {
			end = inend;
			crossbar = incrossbar;

		}

		/**
		 * True only if spring and damper are both perpendicular to the crossbar, sit one at each
		 * crossbar end, and both extend away from the end point.
		 */
		public boolean match(WSimSpring spring, WSimDamper damper) {
			GSegment springBase =
				new GSegment(spring.getHead(), spring.getTail());
			GSegment damperBase =
				new GSegment(damper.getHeadPoint(), damper.getTailPoint());

			GSegment crossSeg =
				new GSegment(crossbar.getHead(), crossbar.getTail());

			//spring must be perpendicular to the crossbar
			if (!Estimator.arePerpendicular(springBase, crossSeg)) {
				return false;
			}
			//damper must be perpendicular to the crossbar
			if (!Estimator.arePerpendicular(damperBase, crossSeg)) {
				return false;
			}

			GPoint springRightEnd, springWrongEnd;
			GPoint damperAttachPoint;
			//find the spring end touching a crossbar end; the damper
			//attaches at the other crossbar end
			if (crossbar.getHead().includes(spring.getHead(), 20.0)) {
				springRightEnd = spring.getHead();
				springWrongEnd = spring.getTail();
				damperAttachPoint = crossbar.getTail();
			} else if (crossbar.getTail().includes(spring.getHead(), 20.0)) {
				springRightEnd = spring.getHead();
				springWrongEnd = spring.getTail();
				damperAttachPoint = crossbar.getHead();
			} else if (crossbar.getTail().includes(spring.getTail(), 20.0)) {
				springRightEnd = spring.getTail();
				springWrongEnd = spring.getHead();
				damperAttachPoint = crossbar.getHead();
			} else if (crossbar.getHead().includes(spring.getTail(), 20.0)) {
				springRightEnd = spring.getTail();
				springWrongEnd = spring.getHead();
				damperAttachPoint = crossbar.getTail();
			} else {
				return false;
			}

			//damper must touch the other end of the crossbar
			GPoint damperRightEnd, damperWrongEnd;
			if (damperAttachPoint.includes(damper.getHeadPoint(), 20.0)) {
				damperRightEnd = damper.getHeadPoint();
				damperWrongEnd = damper.getTailPoint();
			} else if (damperAttachPoint.includes(damper.getTailPoint(), 20.0)) {
				damperRightEnd = damper.getTailPoint();
				damperWrongEnd = damper.getHeadPoint();
			} else {
				return false;
			}

			//spring and damper must point away from the end point
			if (Geometry.angleBetween(getEndPoint(), springRightEnd, springWrongEnd)
				< Math.PI / 2) {
				return false;
			}
			if (Geometry.angleBetween(getEndPoint(), damperRightEnd, damperWrongEnd)
				< Math.PI / 2) {
				return false;
			}

			return true;
		}

		/**
		 * Given that this placement is (or should) be connected to an
		 * existing placement, verify that there's a valid T formed as well
		 */
		public boolean match(WSimSpring spring, WSimDamper damper, Placement otherT) {

			//first check if this Placement's elements must exist as a valid T
			//of their own
			if (!match(spring, damper))
				return false;

			//now verify this particular configuration:
			/*
			 
			 		    |		   |
			 		    k			d
			 		|------------------|
			 		        
			 		   	   
			*/
			WLine otherCrossbar = otherT.getCrossbar();

			//find the leftover spring endpoint
			GPoint springFreeEnd;
			// The end near otherT's crossbar is the attached one. If the tail is not near it, the
			// head is treated as attached.
			if (otherCrossbar.includes(spring.getTail(), 20.0)) {
				springFreeEnd = spring.getHead();
			} else {
				springFreeEnd = spring.getTail();
			}

			//find the leftover damper endpoint
			GPoint damperFreeEnd;
			if (otherCrossbar.includes(damper.getTailPoint(), 20.0)) {
				damperFreeEnd = damper.getHeadPoint();
			} else {
				damperFreeEnd = damper.getTailPoint();
			}

			//check if the spring endpoint lies on one of the crossbar endpoints
			//at the same time as the damper lies on the other endpoint
			if ((crossbar.getHead().includes(springFreeEnd, 20.0)
				&& crossbar.getTail().includes(damperFreeEnd, 20.0))
				|| (crossbar.getTail().includes(springFreeEnd, 20.0)
					&& crossbar.getHead().includes(damperFreeEnd, 20.0))) {
				return true;
			}

			return false;
		}

		public WLine getEnd() {

			return end;

		}
		public WLine getCrossbar() {
			return crossbar;
		}

		/**
		 * Cached on first use. end and crossbar are only set in the constructor, so the tip cannot
		 * change afterwards.
		 */
		GPoint endPoint = null;
		public GPoint getEndPoint() {
			if (endPoint != null)
				return endPoint;

			// The stem end near the crossbar is the joint and the opposite end is the tip. If the
			// head is not within 20 units, the head is taken as the tip.
			if (crossbar.includes(end.getHead(), 20.0)) {
				endPoint = end.getTail();
			} else {
				endPoint = end.getHead();
			}
			return endPoint;
		}

	}

}
