/*
 * Base for the factories that turn drawn shapes into simulator bodies and constraints. Subclasses
 * supply every make method, the two convert methods, load and shutdown. This class adds two passes
 * over a surface's pool: attach links constraints to bodies, and setGravity finds a force that
 * stands for gravity. SimulateSurface calls attach, then setGravity, then load, in that order.
 */
package rec.simulate;

import java.util.Iterator;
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
import rec.simulate.widgets.WSimBody;
import rec.simulate.widgets.WSimCircle;
import rec.simulate.widgets.WSimConstraint;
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
import rec.sys.Surface;
import rec.sys.Widget;
import rec.sys.WidgetPool;
import rec.util.Console;

public abstract class SimulatorRegistry extends WidgetPool {

    /*
      by default see if the force is pointed down and that it is
      not attached to anything. If so, then you make the force just force gravity.
    */
    boolean m_gravity = false;

    public abstract WSimRectangle makeRectangle(WRectangle r);
    public abstract WSimQuadrilateral makeQuadrilateral(WQuadrilateral q);
    public abstract WSimCircle makeCircle(WCircle c);
    public abstract WSimTriangle makeTriangle(WTriangle t);
    public abstract WSimSpring makeSpring(WMSpring spr);

    public abstract WSimPulley makePulley(List wheels, List ropes);
    
    public abstract WSimPolygon makePolygon(PolygonInfo pi);
    public abstract WSimPolygon makePolygon(WPolygon poly);
    public abstract WSimForce makeForce(WMForce f);
    public abstract WSimAnchor makeAnchor(GPoint center, double size);
    public abstract WSimMotor makeMotor(GPoint center);
    public abstract WSimGear makeGear(WCircle circle);
    public abstract WSimGearTrain makeGearTrain(WSimGear[] gears, WSimGearTrain[] trains,
						WSimGear newGear, boolean singleCircles);
    public abstract WSimTorque makeTorque(WToolkitArc arc, WLine line1, WLine line2,
					  boolean clockwise);
    public abstract WSimSpringDamper makeSpringDamper(GSegment base, boolean damperup);
    public abstract WSimPinJoint makePinJoint(WSimCircle c);
    public abstract WSimDamper makeDamper(GSegment s);
    public abstract WSimRod makeRod(WLine l);
    public abstract WSimRope makeRope(WComplex c);
    public abstract WSimRope makeRope(WLine l);
    public abstract WSimRotationalDamper makeRotationalDamper(GPoint center);
    public abstract WSimRotationalSpring makeRotationalSpring(GToolkitSpiral spiral);

    public abstract GPoint convert(GPoint point);
    public abstract double convert(double value);

    /**
     * Works in two passes over the surface pool. The first detaches every constraint and clears
     * every body's constraint list, so a repeated call rebuilds links rather than adding
     * duplicates. The second tries each constraint against every body, costing constraints times
     * bodies calls. A body records a constraint only when that constraint's attach returns true.
     */
    public void attach(Surface s)
    {
	Iterator it = s.getSurfacePoolIterator();
	while (it.hasNext()) {
	    Widget p = (Widget) it.next();
	    if (p instanceof WSimConstraint) {
		((WSimConstraint) p).detach();
	    }

	    if (p instanceof WSimBody) ((WSimBody) p).clearConstraints();
	}

	it = s.getSurfacePoolIterator();
	while (it.hasNext()) {
	    Widget p = (Widget) it.next();
	    if (p instanceof WSimConstraint) {
		Iterator it2 = s.getSurfacePoolIterator();
		while (it2.hasNext()) {
		    Widget b = (Widget) it2.next();
		    if (b instanceof WSimBody) {
			boolean att = ((WSimConstraint) p).attach((WSimBody) b);
			if (att) {
			    ((WSimBody) b).addConstraint((WSimConstraint) p);
			}
		    }
		}
	    }
	}
    }



    /**
     * Reflects the most recent setGravity call and is false before any call.
     */
    public boolean isGravityOn() {
	return m_gravity;
    }

    public void setGravity(Surface s) {
	// The flag is reset first so gravity goes off once the surface holds no qualifying force; it
	// ends true if at least one force qualifies.
	m_gravity = false;
	Iterator it = s.getSurfacePoolIterator();
	while (it.hasNext()) {
	    Widget w = (Widget) it.next();
	    if (w instanceof WSimForce) {
		WSimForce f = (WSimForce) w;
		// a free force pointing roughly straight down (about 265 to 275 degrees)
		// is taken to be gravity
                double lower = 4.625122517784973d;
                double upper = 4.799655442984406d;
		// Both bounds are strict, and the force must be attached to nothing. Every other force is
		// marked as not gravity, which clears any earlier marking, even for a downward force that
		// is attached. More than one force can be marked as gravity.
		if (lower < f.angle() && upper > f.angle() && f.numAttached() == 0) {
		    Console.writeln("Turning Gravity on");
		    m_gravity = true;
		    f.forceIsGravity(true);
		} else {
		    f.forceIsGravity(false);
		}
	    }
	}
    }

    /**
     * Passes the widgets on the surface to the simulator.
     */
    public abstract void load(Surface s);

    /**
     * SimulateSurface.shutdown calls this before the surface's own shutdown.
     */
    public abstract void shutdown();
}
