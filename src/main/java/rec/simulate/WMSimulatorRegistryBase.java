/*
 * Shared base for the Working Model registries: it converts drawing coordinates to simulator units
 * and builds the Working Model versions of each simulation widget. Subclasses supply only load,
 * which decides where the generated script goes: a file, DDE or a socket. Widgets call convert
 * while producing their script text during load. Each make method creates a new Working Model
 * object on every call and returns it under the generic WSim type, so callers never name a Working
 * Model class. Arguments are passed through to the constructors unchanged.
 */
package rec.simulate;

import java.util.List;

import rec.core.widgets.PolygonInfo;
import rec.core.widgets.WCircle;
import rec.core.widgets.WComplex;
import rec.core.widgets.WLine;
import rec.core.widgets.WPolygon;
import rec.core.widgets.WQuadrilateral;
import rec.core.widgets.WRectangle;
import rec.core.widgets.WToolkitArc;
import rec.core.widgets.WTriangle;
import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.geo.GToolkitSpiral;
import rec.meche.WMForce;
import rec.meche.WMSpring;
import rec.simulate.widgets.WSimAnchor;
import rec.simulate.widgets.WSimCircle;
import rec.simulate.widgets.WSimDamper;
import rec.simulate.widgets.WSimForce;
import rec.simulate.widgets.WSimGear;
import rec.simulate.widgets.WSimGearTrain;
import rec.simulate.widgets.WSimMotor;
import rec.simulate.widgets.WSimPinJoint;
import rec.simulate.widgets.WSimPolygon;
import rec.simulate.widgets.WSimPulley;
import rec.simulate.widgets.WSimQuadrilateral;
import rec.simulate.widgets.WSimRectangle;
import rec.simulate.widgets.WSimRod;
import rec.simulate.widgets.WSimRope;
import rec.simulate.widgets.WSimRotationalDamper;
import rec.simulate.widgets.WSimRotationalSpring;
import rec.simulate.widgets.WSimSpring;
import rec.simulate.widgets.WSimSpringDamper;
import rec.simulate.widgets.WSimTorque;
import rec.simulate.widgets.WSimTriangle;
import rec.simulate.widgets.wm.WMRectangle;
import rec.simulate.widgets.wm.WMSimAnchor;
import rec.simulate.widgets.wm.WMSimCircle;
import rec.simulate.widgets.wm.WMSimDamper;
import rec.simulate.widgets.wm.WMSimForce;
import rec.simulate.widgets.wm.WMSimGear;
import rec.simulate.widgets.wm.WMSimGearTrain;
import rec.simulate.widgets.wm.WMSimMotor;
import rec.simulate.widgets.wm.WMSimPinJoint;
import rec.simulate.widgets.wm.WMSimPolygon;
import rec.simulate.widgets.wm.WMSimPulley;
import rec.simulate.widgets.wm.WMSimQuadrilateral;
import rec.simulate.widgets.wm.WMSimRod;
import rec.simulate.widgets.wm.WMSimRope;
import rec.simulate.widgets.wm.WMSimRotationalDamper;
import rec.simulate.widgets.wm.WMSimRotationalSpring;
import rec.simulate.widgets.wm.WMSimSpring;
import rec.simulate.widgets.wm.WMSimSpringDamper;
import rec.simulate.widgets.wm.WMSimTorque;
import rec.simulate.widgets.wm.WMSimTriangle;
import rec.sys.Surface;

public abstract class WMSimulatorRegistryBase extends SimulatorRegistry {
    /**
     * Drawing units per simulator unit; both convert overloads divide by it.
     */
    protected int m_converter = 80;

    public WMSimulatorRegistryBase() {
    }
    public abstract void load(Surface s);

    // scale to simulator units and flip the y axis
    public GPoint convert(GPoint c) {
	// Example with the default 80: the drawing point (160, 40) becomes (2.0, -0.5).
	double newX = c.x / m_converter;
	double newY = c.y / m_converter * -1;
	GPoint newP = new GPoint(newX, newY);
	return newP;
    }

    /**
     * Scales a scalar such as a radius or length with no sign change, so 40 becomes 0.5 with the
     * default factor.
     */
    public double convert(double x) {
	return x / m_converter;
    }


    /**
     * The factory methods below map each toolkit shape or mechanical element to its Working Model
     * simulation widget, one constructor call each.
     */
    public WSimRectangle makeRectangle(WRectangle r) {
	return new WMRectangle(r);
    }
    public WSimQuadrilateral makeQuadrilateral(WQuadrilateral q) {
	return new WMSimQuadrilateral(q);
    }

    public WSimCircle makeCircle(WCircle r) {
	return new WMSimCircle(r);
    }

    public WSimSpring makeSpring(WMSpring r) {
	return new WMSimSpring(r);
    }

        /**
         * The wheel and rope lists are handed over as given; their element types are left to
         * WMSimPulley.
         */
        public WSimPulley makePulley(List wheels,List ropes) {
	    return new WMSimPulley(wheels, ropes);
	}

    public WSimTriangle makeTriangle(WTriangle t) {
	return new WMSimTriangle(t);
    }

    /**
     * Polygons can be built from PolygonInfo or from a WPolygon widget; both overloads yield a
     * WMSimPolygon.
     */
    public WSimPolygon makePolygon(PolygonInfo pi) {
	return new WMSimPolygon(pi);
    }
		public WSimPolygon makePolygon(WPolygon poly) {
			return new WMSimPolygon(poly);
		}

    public WSimForce makeForce(WMForce f) {
	return new WMSimForce(f);
    }

    /**
     * Anchors and motors come from a bare point (plus a size for anchors) rather than from a drawn
     * widget.
     */
    public WSimAnchor makeAnchor(GPoint center,
				 double size) {
	return new WMSimAnchor(center, size);
    }

    public WSimMotor makeMotor(GPoint center) {
	return new WMSimMotor(center);
    }

    public WSimGear makeGear(WCircle circle) {
	return new WMSimGear(circle);
    }

    /**
     * The existing gears, the existing trains, the new gear and the flag are all forwarded to
     * WMSimGearTrain.
     */
    public WSimGearTrain makeGearTrain(WSimGear[] gears,
				       WSimGearTrain[] trains,
				       WSimGear newGear,
				       boolean singleCircles) {
	return new WMSimGearTrain(gears, trains, newGear, singleCircles);
    }

    public WSimRotationalDamper makeRotationalDamper(GPoint center) {
	return new WMSimRotationalDamper(center);
    }

    public WSimRotationalSpring makeRotationalSpring(GToolkitSpiral spiral) {
	return new WMSimRotationalSpring(spiral);
    }

    public WSimTorque makeTorque(WToolkitArc arc,
				 WLine line1,
				 WLine line2,
				 boolean clockwise) {
	return new WMSimTorque(arc, line1, line2, clockwise);
    }
    public WSimSpringDamper makeSpringDamper(GSegment base,
					     boolean damperup) {
	return new WMSimSpringDamper(base, damperup);
    }

    /**
     * A pin joint wraps a simulation circle that has already been made, not a toolkit widget.
     */
    public WSimPinJoint makePinJoint(WSimCircle c) {
	return new WMSimPinJoint(c);
    }

    public WSimDamper makeDamper(GSegment s) {
	return new WMSimDamper(s);
    }

        public WSimRod makeRod(WLine l) {
            return new WMSimRod(l);
        }

        /**
         * Ropes can come from a compound widget or a single line; both overloads yield a
         * WMSimRope.
         */
        public WSimRope makeRope(WComplex c) {
            return new WMSimRope(c);
        }

        public WSimRope makeRope(WLine l) {
            return new WMSimRope(l);
        }

}
