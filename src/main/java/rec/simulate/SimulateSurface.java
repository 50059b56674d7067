/*
 * Builds simulator bodies and constraints on a drawing surface by forwarding each request to a
 * SimulatorRegistry, which getSimRegistry chooses and subclasses can replace. finish swaps plain
 * rectangles, circles and lines for their simulator forms. simulate then has the registry link
 * constraints to bodies and detect gravity before loading the surface into the simulator. shutdown
 * stops the registry before the surface itself.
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
import rec.multi.MultiModal;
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
import rec.sys.Surface;
import rec.sys.Widget;

public class SimulateSurface extends Surface {
    // --------------------------------------------------------------------
    protected SimulatorRegistry m_WidgetPool = getSimRegistry();

    /**
     * This is called from the field initializer during construction. An override therefore runs
     * before the overriding subclass's own field initializers and must not depend on them.
     * SimulateSurfaceNetwork overrides it to return the network registry.
     */
    protected SimulatorRegistry getSimRegistry()
    {
	return new WMSimulatorRegistryDDE();
    }

    // --------------------------------------------------------------------
    public WSimRectangle makeSimRect(WRectangle r)
    {
	// These make methods pass their arguments straight to the registry, so which simulator classes
	// are produced depends on the registry getSimRegistry returned.
	return m_WidgetPool.makeRectangle(r);
    }

    public WSimQuadrilateral
	makeSimQuad(WQuadrilateral q)
    {
	return m_WidgetPool.makeQuadrilateral(q);
    }

    public WSimCircle makeSimCircle(WCircle c)
    {
	return m_WidgetPool.makeCircle(c);
    }

    public WSimSpring makeSimSpring(WMSpring spr)
    {
	return m_WidgetPool.makeSpring(spr);
    }

    public WSimTriangle makeSimTriangle(WTriangle t) {
	return m_WidgetPool.makeTriangle(t);
    }

    public WSimPolygon makeSimPolygon(PolygonInfo pi)
    {
	return m_WidgetPool.makePolygon(pi);
    }

    public WSimPolygon makeSimPolygon(WPolygon poly)
    {
	return m_WidgetPool.makePolygon(poly);
    }

    public WSimForce makeSimForce(WMForce f)
    {
	return m_WidgetPool.makeForce(f);
    }

    public WSimAnchor makeSimAnchor(GPoint center, double size)
    {
	return m_WidgetPool.makeAnchor(center, size);
    }


    public WSimMotor makeSimMotor(GPoint center)
    {
	return m_WidgetPool.makeMotor(center);
    }

    public WSimGear makeSimGear(WCircle circle)
    {
	return m_WidgetPool.makeGear(circle);
    }

   public WSimGearTrain makeSimGearTrain(WSimGear[] gears, WSimGearTrain[] trains,
				      WSimGear newGear, boolean singleCircles)
    {
       // Unlike the other factory methods, this one tells the gear train which surface it belongs
       // to before returning it.
       WSimGearTrain train = m_WidgetPool.makeGearTrain(gears, trains, newGear, singleCircles);
       train.setSurface( this );
       return train;
   }

    public WSimRotationalSpring makeRotationalSpring(GToolkitSpiral spiral)
    {
	return m_WidgetPool.makeRotationalSpring(spiral);
    }

    public WSimRotationalDamper makeRotationalDamper(GPoint center)
    {
	return m_WidgetPool.makeRotationalDamper(center);
    }

    public WSimSpringDamper makeSimSpringDamper(GSegment base, boolean damperup)
    {
	return m_WidgetPool.makeSpringDamper(base,damperup);
    }

    public WSimTorque makeSimTorque(WToolkitArc arc, WLine line1, WLine line2, boolean clockwise)
    {
	return m_WidgetPool.makeTorque(arc, line1, line2, clockwise);
    }

    public WSimPinJoint makeSimPinJoint(WSimCircle c)
    {
	return m_WidgetPool.makePinJoint(c);
    }

    public WSimDamper makeSimDamper(GSegment s)
    {
	return m_WidgetPool.makeDamper(s);
    }

    public WSimRod makeSimRod(WLine l)
    {
	return m_WidgetPool.makeRod(l);
    }

    public WSimRope makeSimRope(WComplex c)
    {
	return m_WidgetPool.makeRope(c);
    }

    public WSimRope makeSimRope(WLine l)
    {
	return m_WidgetPool.makeRope(l);
    }

    public WSimPulley makeSimPulley(List wheels, List ropes)
    {
	return m_WidgetPool.makePulley( wheels, ropes );
    }

    // --------------------------------------------------------------------
    /** 
     * Replaces rectangles, circles and lines on the surface with their
     * simulator body equivalents.
     */
    public void finish() {
	// Only rectangles, circles and lines are replaced, lines becoming rods; each is removed and
	// its simulator counterpart added, and every other widget stays as it is. The three checks are
	// separate ifs rather than else-ifs.
	Iterator it = getWidgetsIterator();
	while (it.hasNext()) {
	    Widget vw = (Widget) it.next();
	    if (vw instanceof WRectangle) {
		removeWidget(vw);
		addWidget(makeSimRect((WRectangle) vw));
	    }
	    if (vw instanceof WCircle) {
		removeWidget(vw);
		addWidget(makeSimCircle((WCircle) vw));
	    }
	    if (vw instanceof WLine) {
		removeWidget(vw);
		addWidget(makeSimRod((WLine) vw));
	    }
	}
    }

    /** 
     * Searches the the surface, finding connections and attaching them
     * to the simulated bodies.
     */
    public void findAttachments() {
	// attach runs first, clearing and rebuilding every constraint link on the surface. setGravity
	// then decides, from each force's angle and attachment count, whether it stands for gravity.
	// It also records whether any did for isGravityOn.
	m_WidgetPool.attach(this);
	m_WidgetPool.setGravity(this);
    }

    public boolean isGravityOn() {
	return m_WidgetPool.isGravityOn();
    }

    /**
     * Calls findAttachments() and then load to pass the widgets on the
     * simulation surface to the physical simulator.
     */
    public void simulate() {
	// When the multimodal system property is "on", in any letter case, voice input is stopped for
	// the attach and load steps and restarted afterwards. A missing MultiModal skips both calls,
	// and the property is read afresh after loading.
	if (getSystemProperty("multimodal","").equalsIgnoreCase("on")) {
	    MultiModal mm = getMultiModal();
	    if (mm!=null) mm.stopViaVoice();
	}
	findAttachments();
	// Loading comes after findAttachments so the simulator receives bodies whose constraints and
	// gravity flags are already set.
	m_WidgetPool.load(this);
	if (getSystemProperty("multimodal","").equalsIgnoreCase("on")) {
	    MultiModal mm = getMultiModal();
	    if (mm!=null) mm.restartViaVoice();
	}

    }

    @Override
    public void shutdown() {
	// The registry is shut down before the surface's own shutdown runs.
	m_WidgetPool.shutdown();
	super.shutdown();
    }
}
