package rec.simulate.recognizers;

import edu.mit.sketch.geom.Line;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WLine;
import rec.core.widgets.WToolkitArc;
import rec.geo.GPoint;
import rec.meche.Estimator;
import rec.simulate.SimulateSurface;
import rec.simulate.widgets.WSimTorque;
import rec.sys.GeometryCalculator;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.VisibleWidget;
import rec.sys.Widget;

/**
 * Merges one arc and two perpendicular lines whose ends meet at the same end of the arc into a
 * single torque widget.
 */
public class SimTorqueRecognizer extends Recognizer{
	public boolean recognize(Surface s, Widget w) {
		// Check if the input widget is intersected by another widget
		// Check if its a line
		boolean headpoint = false;
		boolean tailpoint = false;
		WLine line1 = null;
		WLine line2 = null;
		VisibleWidget vw1 = null;
		VisibleWidget vw2 = null;
		WToolkitArc arc = null;
		if (w instanceof WLine) {
			line1 = (WLine) w;
			GeometryCalculator gc = new GeometryCalculator(s);
			Iterator it = gc.getVisibleWidgets().iterator();
			while (it.hasNext()) {
				vw1 = (VisibleWidget) it.next();
				if (vw1 instanceof WToolkitArc) {
					// Check for proper intersection
					arc = ((WToolkitArc) vw1);
					// Either end of the line may lie within 15 units of the arc end. The first
					// match stops the search, and the head end is tried before the tail end, so at
					// most one of headpoint and tailpoint is set.
					if (arc.getHeadPoint().includes(line1.getHead(), 15)
							|| arc.getHeadPoint().includes(line1.getTail(), 15)) {
						headpoint = true;
						break;
					}
					if (arc.getTailPoint().includes(line1.getHead(), 15)
							|| arc.getTailPoint().includes(line1.getTail(), 15)) {
						tailpoint = true;
						break;
					}
				}

			}
		} else if (w instanceof WToolkitArc) {
			arc = (WToolkitArc) w;
			GeometryCalculator gc = new GeometryCalculator(s);
			Iterator it = gc.getVisibleWidgets().iterator();
			while (it.hasNext()) {
				vw1 = (VisibleWidget) it.next();
				if (vw1 instanceof WLine) {
					// Check for proper intersection
					line1 = (WLine) vw1;
					if (arc.getHeadPoint().includes(line1.getHead(), 15)
							|| arc.getHeadPoint().includes(line1.getTail(), 15)) {
						headpoint = true;
						break;
					}
					if (arc.getTailPoint().includes(line1.getHead(), 15)
							|| arc.getTailPoint().includes(line1.getTail(), 15)) {
						tailpoint = true;
						break;
					}
				}
			}
		} else {
			return false;
		}
		// No arc end met a line, so a second line cannot complete a torque.
		if (!headpoint && !tailpoint) {
			return false;
		}
		// Now check for the second line
		GeometryCalculator gc2 = new GeometryCalculator(s);
		Iterator it2 = gc2.getVisibleWidgets().iterator();
		while (it2.hasNext()) {
			vw2 = (VisibleWidget) it2.next();
			if (vw2 instanceof WLine) {
				// Skips the first line so the same stroke cannot count as both lines.
				if (!vw2.equals(line1)) {
					line2 = (WLine) vw2;
					// The second line must touch the same arc end that the first line touched.
					if (headpoint && (arc.getHeadPoint().includes(line2.getHead(), 15) || arc.getHeadPoint().includes(
							line2.getTail(), 15))
							|| (tailpoint && (arc.getTailPoint().includes(line2.getHead(), 15) || arc.getTailPoint()
									.includes(line2.getTail(), 15)))) {
						// Make sure lines and arc are on the same plane
						if (testConstraints(arc, line1, line2, headpoint, tailpoint)) {
							// Create the simulation widget
							boolean clockwise = false;
							// Direction comes from the end where the lines meet and the arc's own
							// direction. The head end of a counterclockwise arc, or the tail end
							// of a clockwise arc, gives clockwise.
							if (headpoint && !arc.getClockwise() || (tailpoint && arc.getClockwise())) {
								clockwise = true;
							}
							// The cast assumes this recognizer only runs on a SimulateSurface.
							SimulateSurface SimS = (SimulateSurface) s;
							WSimTorque torque = SimS.makeSimTorque(arc, line1, line2, clockwise);
							// All three inputs are replaced together by the one torque widget.
							HashSet set = new HashSet();
							set.add(arc);
							set.add(line1);
							set.add(line2);
							s.replaceWidget(set, torque, true);
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Determines if the lines and arc values meet the torque recognizer requirements
	 * They need to be connected in plane, and the lines need to be perpendicular
	 * @param headpoint: is arc connected at its head point
	 * @param tailpoint: is arc connected at its tail point
	 */
	private boolean testConstraints(WToolkitArc arc, WLine line1, WLine line2, boolean headpoint, boolean tailpoint) {
		GPoint connectorPoint1;
		GPoint connectorPoint2;

		// If the lines are not perpendicular then it is not going to be a
		// torque
		if (!Estimator.arePerpendicular(line1.getLine(), line2.getLine()))
			return false;

		// Find the tails of the lines
		if (headpoint) {
			// The end of each line away from the arc is its free end. The two free ends are joined
			// below.
			if (arc.getHeadPoint().includes(line1.getHead(), 15))
				connectorPoint1 = line1.getTail();
			else
				connectorPoint1 = line1.getHead();

			if (arc.getHeadPoint().includes(line2.getHead(), 15))
				connectorPoint2 = line2.getTail();
			else
				connectorPoint2 = line2.getHead();
		} else if (tailpoint) {
			if (arc.getTailPoint().includes(line1.getHead(), 15))
				connectorPoint1 = line1.getTail();
			else
				connectorPoint1 = line1.getHead();

			if (arc.getTailPoint().includes(line2.getHead(), 15))
				connectorPoint2 = line2.getTail();
			else
				connectorPoint2 = line2.getHead();
		} else {
			return false;
		}

		// Form the line between the connector points
		Line connector = new Line(connectorPoint1.getX(), connectorPoint1.getY(), connectorPoint2.getX(),
				connectorPoint2.getY());
		connector.paint();

		// Test if the connector goes through the arc
		boolean returnme = connector.touches(arc.getArc().getToolkitArc());

		return returnme;
	}

	/** Returns an iterator over the names of input widget classes. */
	public Iterator getInputTypes() {
		// recognize handles only these two classes and returns false for any other widget.
		Vector v = new Vector();
		v.addElement("rec.core.widgets.WLine");
		v.addElement("rec.core.widgets.WToolkitArc");
		return v.iterator();
	}

	/** Returns an iterator over the names of output widget classes. */
	public Iterator getOutputTypes() {
		Vector v = new Vector();
		v.addElement("rec.simulate.widgets.WSimTorque");
		return v.iterator();
	}

}
