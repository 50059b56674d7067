package rec.simulate.recognizers;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import rec.core.widgets.WCircle;
import rec.geo.GCircle;
import rec.geo.GPoint;
import rec.geo.Geometry;
import rec.meche.Estimator;
import rec.simulate.SimulateSurface;
import rec.simulate.widgets.WSimPulley;
import rec.simulate.widgets.WSimRope;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.util.Assert;

/**
 * Builds WSimPulley widgets. A wheel is a pair of nearby circles; ropes attach to the larger one.
 * Existing pulleys grow at their end ropes.
 */
public class SimPulleyRecognizer extends Recognizer {

	private List m_circles;
	private List m_ropes;
	private List m_pulleys;
	private double length;

	public SimPulleyRecognizer() {
	}

	/**
	 * Assume that we passed in a circle or rope.
	 * 
	 * If it was a rope, recognizeWithRope(s, w).
	 * 
	 * If it was a circle, recognizeWithCircle(s, w).
	 * 
	 */
	public boolean recognize(Surface s, Widget w) {
		// The lists are rebuilt from the surface on every call. The triggering widget is already
		// in them.
		m_circles = new LinkedList();
		m_ropes = new LinkedList();
		m_pulleys = new LinkedList();

		Widget widget = null;

		Iterator widgets = s.getAllWidgets().iterator();
		while (widgets.hasNext()) {
			widget = (Widget) widgets.next();
			if (widget instanceof WSimRope) {
				m_ropes.add(widget);
			} else if (widget instanceof WCircle) {
				m_circles.add(widget);
			} else if (widget instanceof WSimPulley) {
				m_pulleys.add(widget);
			}
		}

		if (w instanceof WSimRope) {
			return recognizeWithRope(s, (WSimRope) w);
		} else if (w instanceof WCircle) {
			return recognizeWithCircle(s, (WCircle) w);
		}

		return false;
	}

	/**
	 * Recognizes a WSimRope.
	 * 
	 * When a rope is added, look to check if it connects to a pulley:
	 * 
	 * -if the rope connects to a wheel, create a new pulley with the rope,
	 * 
	 * -if the wheel is already used in a pulley, and the rope connects to one
	 * end of that pulley, extend the pulley with the rope.
	 * 
	 * A wheel, rope, pulley combination is valid if the orientations of the
	 * ropes connecting have opposite orientations wrt the center of the wheel.
	 * 
	 */
	private boolean recognizeWithRope(Surface s, WSimRope r) {

		WSimPulley pulleyToRemove = null;
		WSimPulley pulleyToAdd = null;
		PulleyWheel wheelToRemove = null;

		List wheels = findWheels(s, r);

		Iterator it = wheels.iterator();

		while (it.hasNext()) {
			/* For each wheel... */
			PulleyWheel wheel = (PulleyWheel) it.next();

			// check to see if this wheel is part of a pulley.
			// if it is, extend the pulley
			Iterator oldPulleys = m_pulleys.iterator();

			while (oldPulleys.hasNext()) {
				/*
				 * Check to see if we're adding to a pulley by making a rope
				 * connect
				 */

				WSimPulley testPulley = (WSimPulley) oldPulleys.next();
				// Only a pulley's first and last ropes are free ends, so a new rope can attach
				// only there. The pulley must hold at least one rope.
				int numRopes = testPulley.getNumRopes();
				WSimRope firstRope = testPulley.getRopeN(0);
				WSimRope lastRope = testPulley.getRopeN(numRopes - 1);

				if (isPulley(wheel, r, firstRope)
						|| isPulley(wheel, r, lastRope)) {

					// The candidate with the most ropes is kept. A pulley whose rope count does
					// not exceed the current choice is skipped, so ties keep the earlier one.
					if (pulleyToRemove != null) {
						/* Get largest valid pulley */
						if (pulleyToRemove != null
								&& pulleyToRemove.getNumRopes() >= numRopes) {
							continue;
						}
					}

					pulleyToAdd = createExtendedPulley(testPulley, r, wheel, s);
					pulleyToRemove = testPulley;
					wheelToRemove = wheel;
					continue;
				}
			}
		}

		if (pulleyToAdd != null) {
			HashSet remove = new HashSet();
			remove.add(pulleyToRemove);
			remove.add(r);
			remove.add(wheelToRemove.outer);
			remove.add(wheelToRemove.inner);
			s.replaceWidget(remove, pulleyToAdd, true);
			return true;
		}

		/*
		 * Otherwise try to make a new pulley from a wheel, this rope and
		 * another rope
		 */

		it = wheels.iterator();
		while (it.hasNext()) {
			PulleyWheel wheel = (PulleyWheel) it.next();
			List circles = new LinkedList();
			List ropes = new LinkedList();
			Iterator ropesIt = m_ropes.iterator();

			while (ropesIt.hasNext()) {
				WSimRope rope = (WSimRope) ropesIt.next();
				if (isPulley(wheel, r, rope)) {
					circles.add(wheel.outer);
					ropes.add(r);
					ropes.add(rope);

					pulleyToAdd = ((SimulateSurface) s).makeSimPulley(circles,
							ropes);

					HashSet remove = new HashSet();
					remove.add(wheel.outer);
					remove.add(wheel.inner);
					remove.add(r);
					remove.add(rope);

					s.replaceWidget(remove, pulleyToAdd, true);
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * We've added a wheel. Now find all pairs of nearby WSimPulleys, and create
	 * a new WSimPulley with the windmill and both WSimPulleys. Also try to add
	 * nearby WSimRopes.
	 */
	private boolean recognizeWithCircle(Surface s, WCircle c) {
		List wheels = findWheels(s, c);
		Iterator wheelIterator = wheels.iterator();
		HashSet removeSet = new HashSet();
		WSimPulley pulleyToAdd = null;

		while (wheelIterator.hasNext()) {
			PulleyWheel currentWheel = (PulleyWheel) wheelIterator.next();

			/* Two pulley windmil */
			Iterator pulleys1 = m_pulleys.iterator();

			while (pulleys1.hasNext()) {
				WSimPulley testPulley1 = (WSimPulley) pulleys1.next();

				int numRopes1 = testPulley1.getNumRopes();
				WSimRope firstRope1 = testPulley1.getRopeN(0);
				WSimRope lastRope1 = testPulley1.getRopeN(numRopes1 - 1);

				Iterator pulleys2 = m_pulleys.iterator();

				while (pulleys2.hasNext()) {
					WSimPulley testPulley2 = (WSimPulley) pulleys2.next();

					if (testPulley2.equals(testPulley1)) {
						continue;
					}

					int numRopes2 = testPulley2.getNumRopes();
					WSimRope firstRope2 = testPulley2.getRopeN(0);
					WSimRope lastRope2 = testPulley2.getRopeN(numRopes2 - 1);

					// Either end of one pulley may meet either end of the other across this wheel.
					if (!isPulley(currentWheel, firstRope1, firstRope2)
							&& !isPulley(currentWheel, firstRope1, lastRope2)
							&& !isPulley(currentWheel, lastRope1, firstRope2)
							&& !isPulley(currentWheel, lastRope1, lastRope2)) {
						continue;
					}

					WSimPulley newPulley = createExtendedPulley(testPulley1,
							currentWheel, testPulley2, s);

					if (pulleyToAdd != null) {
						/* Get largest valid pulley */
						if (pulleyToAdd != null
								&& pulleyToAdd.getNumRopes() >= newPulley
										.getNumRopes()) {
							continue;
						}
					}

					pulleyToAdd = newPulley;
					removeSet = new HashSet();
					removeSet.add(testPulley1);
					removeSet.add(testPulley2);
					removeSet.add(currentWheel.outer);
					removeSet.add(currentWheel.inner);
				}

				/* One-rope windmill */

				Iterator ropesIterator = m_ropes.iterator();
				while (ropesIterator.hasNext()) {
					WSimRope testRope = (WSimRope) ropesIterator.next();

					if (isPulley(currentWheel, firstRope1, testRope)
							|| isPulley(currentWheel, lastRope1, testRope)) {
						WSimPulley newPulley = createExtendedPulley(
								testPulley1, testRope, currentWheel, s);

						if (pulleyToAdd != null) {
							/* Get largest valid pulley */
							if (pulleyToAdd != null
									&& pulleyToAdd.getNumRopes() >= newPulley
											.getNumRopes()) {
								continue;
							}
						}

						pulleyToAdd = newPulley;
						removeSet = new HashSet();
						removeSet.add(testPulley1);
						removeSet.add(testRope);
						removeSet.add(currentWheel.outer);
						removeSet.add(currentWheel.inner);
					}
				}
			}

			// The first wheel that yields any pulley candidate ends the search. Loose-rope pairs
			// are tried only after that.
			if (pulleyToAdd != null) {
				s.replaceWidget(removeSet, pulleyToAdd, true);
				return true;
			}

			/* Two-rope windmill */
			Iterator ropesIterator1 = m_ropes.iterator();

			while (ropesIterator1.hasNext()) {
				WSimRope testRope1 = (WSimRope) ropesIterator1.next();
				Iterator ropesIterator2 = m_ropes.iterator();

				while (ropesIterator2.hasNext()) {
					WSimRope testRope2 = (WSimRope) ropesIterator2.next();

					// Each unordered rope pair is tried in both orders. The first viable pair
					// wins.
					if (testRope1.equals(testRope2)) {
						continue;
					}

					if (isPulley(currentWheel, testRope1, testRope2)) {

						List makeWheelList = new LinkedList();
						makeWheelList.add(currentWheel.outer);
						List makeRopeList = new LinkedList();
						makeRopeList.add(testRope1);
						makeRopeList.add(testRope2);
						pulleyToAdd = ((SimulateSurface) s).makeSimPulley(
								makeWheelList, makeRopeList);

						removeSet = new HashSet();
						removeSet.addAll(makeRopeList);
						removeSet.add(currentWheel.outer);
						removeSet.add(currentWheel.inner);
						s.replaceWidget(removeSet, pulleyToAdd, true);
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Combines two SimPulleys with a wheel.
	 * 
	 * @param pulley1
	 * @param wheel
	 * @param pulley2
	 * @param s
	 * @return WSimPulley
	 */
	public WSimPulley createExtendedPulley(WSimPulley pulley1,
			PulleyWheel wheel, WSimPulley pulley2, Surface s) {

		int numRopes1 = pulley1.getNumRopes();
		WSimRope firstRope1 = pulley1.getRopeN(0);
		WSimRope lastRope1 = pulley1.getRopeN(numRopes1 - 1);
		int numRopes2 = pulley2.getNumRopes();
		WSimRope firstRope2 = pulley2.getRopeN(0);
		WSimRope lastRope2 = pulley2.getRopeN(numRopes2 - 1);

		int start1 = 0, inc1 = 0, end1 = 0, start2 = 0, inc2 = 0, end2 = 0;

		// Callers have already seen one of these four seam pairings hold. Pulley 1 is walked so
		// that its seam rope comes last, and pulley 2 so that its seam rope comes first. For a
		// first-to-first seam with 3 ropes each, the order is 1[2], 1[1], 1[0], 2[0], 2[1], 2[2].
		if (isPulley(wheel, firstRope1, firstRope2)) {
			start1 = numRopes1 - 1;
			inc1 = -1;
			end1 = -1;
			start2 = 0;
			inc2 = 1;
			end2 = numRopes2;
		} else if (isPulley(wheel, firstRope1, lastRope2)) {
			start1 = numRopes1 - 1;
			inc1 = -1;
			end1 = -1;
			start2 = numRopes2 - 1;
			inc2 = -1;
			end2 = -1;
		} else if (isPulley(wheel, lastRope1, firstRope2)) {
			start1 = 0;
			inc1 = 1;
			end1 = numRopes1;
			start2 = 0;
			inc2 = 1;
			end2 = numRopes2;
		} else if (isPulley(wheel, lastRope1, lastRope2)) {
			start1 = 0;
			inc1 = 1;
			end1 = numRopes1;
			start2 = numRopes2 - 1;
			inc2 = -1;
			end2 = -1;
		}

		/*
		 * TODO: OK. I can get the "seam rope" of this configuration. Now, I
		 * have to ARRANGE the ropes and wheels so that they are ordered as
		 * needed. I think I can do this with a lot of definition checking of
		 * where each wheel is located (so that I can connect them in proper
		 * order).
		 */

		/* WSimRopes */
		List theRopes = new LinkedList();

		for (int i = start1; i != end1; i += inc1) {
			/* Add up to the seam rope */
			WSimRope currentRope = pulley1.getRopeN(i);
			theRopes.add(currentRope);
		}

		for (int i = start2; i != end2; i += inc2) {
			/* Add up to the seam rope */
			WSimRope currentRope = pulley2.getRopeN(i);
			theRopes.add(currentRope);
		}

		/* Geometry Wheels */
		if (start1 == 0) {
			end1--;
		} else {
			start1--;
		}

		if (start2 == 0) {
			end2--;
		} else {
			start2--;
		}

		/* WCircles */
		List wWheels = new LinkedList();

		for (int i = start1; i != end1; i += inc1) {
			GCircle currentWheel = pulley1.getWheelN(i);
			// Fresh WCircles are built from the stored circle geometry.
			WCircle currentWWheel = new WCircle(currentWheel.getCenter(),
					currentWheel.getRadius());
			wWheels.add(currentWWheel);
		}

		wWheels.add(wheel.outer);

		for (int i = start2; i != end2; i += inc2) {
			GCircle currentWheel = pulley2.getWheelN(i);
			WCircle currentWWheel = new WCircle(currentWheel.getCenter(),
					currentWheel.getRadius());
			wWheels.add(currentWWheel);
		}

		return ((SimulateSurface) s).makeSimPulley(wWheels, theRopes);
	}

	/**
	 * Extends a pulley with a rope and wheel at whichever end the rope fits.
	 * 
	 * @param pulley
	 * @param rope
	 * @param wheel
	 * @param s
	 * @return WSimPulley
	 */
	public WSimPulley createExtendedPulley(WSimPulley pulley, WSimRope rope,
			PulleyWheel wheel, Surface s) {

		List wheels = pulley.getWheels();
		List ropes = pulley.getRopes();

		/* WCircles */
		List wWheels = new LinkedList();
		/* WSimRopes */
		List theRopes = new LinkedList();

		WSimRope firstRope = pulley.getRopeN(0);
		WSimRope lastRope = pulley.getRopeN(pulley.getNumRopes() - 1);

		/* WSimRopes and WCircles merge */
		if (isPulley(wheel, rope, firstRope)) {
			theRopes.add(rope);
			wWheels.add(wheel.outer);
		}

		Iterator it = ropes.iterator();
		while (it.hasNext()) {
			WSimRope currentRope = (WSimRope) it.next();
			theRopes.add(currentRope);
		}

		it = wheels.iterator();
		while (it.hasNext()) {
			GCircle currentWheel = (GCircle) it.next();
			WCircle currentWWheel = new WCircle(currentWheel.getCenter(),
					currentWheel.getRadius());
			wWheels.add(currentWWheel);
		}

		if (isPulley(wheel, rope, lastRope)) {
			theRopes.add(rope);
			wWheels.add(wheel.outer);
		}

		return ((SimulateSurface) s).makeSimPulley(wWheels, theRopes);
	}

	private LinkedList findWheels(Surface s, WSimRope r) {
		LinkedList list = new LinkedList();

		Iterator outers = m_circles.iterator();

		while (outers.hasNext()) {
			WCircle outer = (WCircle) outers.next();

			Iterator centers = m_circles.iterator();

			while (centers.hasNext()) {

				WCircle inner = (WCircle) centers.next();

				if (inner.equals(outer)) {
					continue;
				}

				// Centers within 20 of each other count as one wheel, and the outer circle must be
				// strictly larger. Circles of equal radius never form a wheel here.
				if (Estimator.connects(outer.getCenter(), inner.getCenter(),
						20.0) && outer.getRadius() > inner.getRadius()) {

					PulleyWheel wheel = new PulleyWheel(outer, inner);
					if (wheel.connects(r)) {
						list.add(wheel);
					}
				}
			}
		}
		return list;
	}

	/**
	 * The larger circle becomes the outer one. When the radii are equal, c is taken as outer.
	 */
	private LinkedList findWheels(Surface s, WCircle c) {
		LinkedList list = new LinkedList();

		Iterator circles = m_circles.iterator();

		while (circles.hasNext()) {
			WCircle other = (WCircle) circles.next();

			if (!other.equals(c)
					&& Estimator.connects(other.getCenter(), c.getCenter(),
							20.0)) {

				if (other.getRadius() > c.getRadius()) {
					// other is the outer circle
					PulleyWheel wheel = new PulleyWheel(other, c);
					list.add(wheel);
				} else {
					// c is the outer circle
					PulleyWheel wheel = new PulleyWheel(c, other);
					list.add(wheel);
				}
			}
		}
		return list;
	}

	/**
	 * Returns true if wheel, r1, and r2 form a pulley.
	 * 
	 * @param wheel
	 * @param r1
	 * @param r2
	 * @return whether they form a pulley
	 */
	private boolean isPulley(PulleyWheel wheel, WSimRope r1, WSimRope r2) {

		return (wheel.connects(r1) && wheel.connects(r2) && isViableOrientation(
				wheel.outer, r1, r2));
	}

	/**
	 * The rope end within 20 of the circle is the attached end. The result is the sign of the
	 * angle at the center from that end to the far end: 1 below π, 0 at exactly π, −1 above.
	 * isPulley reaches this only after connects has passed.
	 */
	private double getOrientation(GCircle c, WSimRope r) {

		GPoint a = null;
		GPoint b = null;

		GPoint p = c.getCenter();

		GPoint p1 = r.getHeadPoint();
		GPoint p2 = r.getTailPoint();

		if (c.includes(p1, 20.0)) {
			a = p1;
			b = p2;
		} else if (c.includes(p2, 20.0)) {
			a = p2;
			b = p1;
		} else {
			Assert.error("Invalid configuration in SimPulleyRecognizer");
		}

		double theta = Geometry.angleBetween(p, a, b);

		if (theta < Math.PI) {
			return (1.0);
		} else if (theta == Math.PI) {
			return (0.0);
		} else {
			return (-1.0);
		}
	}

	private boolean isViableOrientation(WCircle c, WSimRope r1, WSimRope r2) {

		double x1 = getOrientation(c.getCircle(), r1);
		double x2 = getOrientation(c.getCircle(), r2);

		// Only a +1 and −1 pair passes. A zero, meaning exactly π, never makes a viable pulley.
		if ((x1 * x2) < 0.0) {
			return (true); // if the orientations are opposite
		}

		return (false);
	}

	/*
	 * @see Recognizer#getInputTypes()
	 */
	public Iterator getInputTypes() {
		Vector v = new Vector();
		v.addElement("rec.core.widgets.WCircle");
		v.addElement("rec.simulate.widgets.wm.WMSimRope");
		return v.iterator();
	}

	/*
	 * @see Recognizer#getOutputTypes()
	 */
	public Iterator getOutputTypes() {
		Vector v = new Vector();
		v.addElement("rec.simulate.widgets.WSimPulley");
		return v.iterator();
	}

	class PulleyWheel {
		WCircle outer;
		WCircle inner;

		PulleyWheel(WCircle out, WCircle in) {
			this.outer = out;
			this.inner = in;
		}

		/**
		 * Two wheels are equal only when both circles are the very same objects.
		 */
		public boolean equals(Object o) {
			if (o instanceof PulleyWheel) {
				PulleyWheel w = (PulleyWheel) o;
				return (w.outer == this.outer && w.inner == this.inner);
			} else {
				return false;
			}
		}

		/**
		 * Either end of the rope within 7 of the outer circle counts as attached.
		 */
		boolean connects(WSimRope r) {
			if (outer.includes(r.getHeadPoint(), 7.0)
					|| outer.includes(r.getTailPoint(), 7.0)) {
				return true;
			}
			return false;
		}
	}
}
