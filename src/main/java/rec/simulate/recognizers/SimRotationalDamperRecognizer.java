/*
 * Merges a circle and a simulated damper whose center lies inside or near that circle into a
 * single rotational damper placed at the circle's center. Recognition can start from either
 * widget. A new circle searches the visible widgets for a damper, while a new damper searches for
 * the smallest qualifying circle. Both paths test the pairing with isRotationalDamper and then
 * call replace to swap the pair for the new widget.
 */
package rec.simulate.recognizers;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WCircle;
import rec.geo.GPoint;
import rec.meche.Estimator;
import rec.simulate.SimulateSurface;
import rec.simulate.widgets.WSimDamper;
import rec.simulate.widgets.WSimRotationalDamper;
import rec.sys.GeometryCalculator;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.VisibleWidget;
import rec.sys.Widget;

public class SimRotationalDamperRecognizer extends Recognizer {

	public boolean recognize(Surface s, Widget w) {

		GeometryCalculator gc = new GeometryCalculator(s);

		// Both branches scan this one list of visible widgets.
		Iterator it = gc.getVisibleWidgets().iterator();

		// there are two cases here, either the widget passed
		// in is a WCircle or a WSimDamper.   Each has a different
		// way of trying to detect a rotational damper, so we will
		// handle each case separately

		if (w instanceof WCircle) {
			WCircle c = (WCircle) w;
			WSimDamper damper = null;

			while (it.hasNext()) {
				VisibleWidget vw = (VisibleWidget) it.next();

				if (vw instanceof WCircle) {
					WCircle testCircle = (WCircle) vw;
					if (testCircle.equals(c))
						continue;

					// When another circle's center connects to this one within 20.0 and this
					// circle is the larger one, the whole attempt fails, so of two concentric
					// circles only the smaller can become the damper.
					if (Estimator.connects(
						testCircle.getCenter(),
						c.getCenter(),
						20.0)) {
						if (c.getRadius() > testCircle.getRadius()) {
							return false;
						}
					}
				}

				if (vw instanceof WSimDamper) {
					// Only the first qualifying damper found in iteration order is kept.
					if (damper == null && isRotationalDamper(
						c,
						(WSimDamper) vw)) {
						damper = (WSimDamper) vw;
					}
				}
			}
			if (damper != null) {
				replace(c, damper, s);
				return true;
			}

		} else if (w instanceof WSimDamper) {

			WCircle smallestCircle = null;
			while (it.hasNext()) {
				VisibleWidget vw = (VisibleWidget) it.next();

				if (vw instanceof WCircle) {
					WCircle testCircle = (WCircle) vw;

					if (isRotationalDamper(
						testCircle,
						(WSimDamper) w)) {

						// The first candidate must have a radius below 30.0, and later candidates
						// replace it only if smaller. For radii 40, 25 and 20 in turn, 40 is
						// skipped, 25 is taken and 20 then replaces it.
						if (smallestCircle == null
							&& testCircle.getRadius() < 30.0) {
							smallestCircle = testCircle;
							System.out.println("SMALLEST CIRCLE IS");
							System.out.println(smallestCircle);
							System.out.println(
								"Radius = " + smallestCircle.getRadius());
						} else if (
							smallestCircle != null
								&& smallestCircle.getRadius()
									> testCircle.getRadius()) {

							smallestCircle = testCircle;
							System.out.println("SMALLEST CIRCLE IS");
							System.out.println(smallestCircle);
							System.out.println(
								"Radius = " + smallestCircle.getRadius());

						}

					}

				}

			}
			if (smallestCircle != null) {
				replace(smallestCircle, (WSimDamper) w, s);
				return true;
			}

		}

		return false;
	}

	/**
	 * The pairing holds when the damper's location center is inside the circle or within 10.0 of
	 * it.
	 */
	private boolean isRotationalDamper(WCircle circle,
		WSimDamper damper) {

		GPoint center = damper.getLocation().getCenter();

		if (!circle.contains(center)
			&& !circle.includes(center, 10.0)) {
			return false;
		}
		return true;
	}

	private void replace(WCircle circle, WSimDamper damper, Surface s) {
		SimulateSurface SimS = (SimulateSurface) s;
		WSimRotationalDamper rotationalDamper = SimS.makeRotationalDamper(circle.getCenter());

		// Both source widgets go into one set so they are removed together and replaced by the
		// single rotational damper.
		HashSet set = new HashSet();
		set.add(circle);
		set.add(damper);

		s.replaceWidget(set, rotationalDamper, true);
	}

	public Iterator getInputTypes() {
		Vector v = new Vector();
		v.addElement("rec.simulate.widgets.wm.WMSimDamper");
		v.addElement("rec.core.widgets.WCircle");
		return v.iterator();
	}

	public Iterator getOutputTypes() {
		Vector v = new Vector();
		v.addElement("rec.simulate.widgets.WSimRotationalDamper");
		return v.iterator();
	}

}
