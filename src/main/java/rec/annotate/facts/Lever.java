/*
 * A named lever: a body that turns about a pin joint, timed like the body. sameHalf decides
 * whether two points lie on the same side of the pin by projecting them onto the body's minor
 * axis.
 */
package rec.annotate.facts;

import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.geo.Geometry;
import rec.simulate.widgets.WSimQuadrilateral;
import rec.simulate.widgets.WSimRectangle;
import rec.tms.Fact;
import rec.util.Assert;

public class Lever extends Annotation {

	protected PinJoint m_pin;
	protected Body m_body;
	protected String m_name;

	public Lever(final PinJoint pin, final Body body, final String name) {
		super(body.getStartTime(), body.getEndTime());
		Assert.notNull(pin, "Cannot make Lever with null pin");
		Assert.notNull(body, "Cannot make Lever with null body");
		m_pin = pin;
		m_body = body;
		m_name = name;
	}

	public PinJoint getPinJoint() {
		return m_pin;
	}

	public Body getBody() {
		return m_body;
	}

	public String getName() {
		return m_name;
	}

	/**
	 * Only quadrilateral and rectangle bodies supply a minor axis here.
	 */
	public boolean sameHalf(final GPoint p1, final GPoint p2) {
		GSegment axis = null;
		if (m_body.getBody() instanceof WSimQuadrilateral) {
			final WSimQuadrilateral quad = (WSimQuadrilateral) m_body.getBody();
			axis = quad.getMinorAxis();
		} else if (m_body.getBody() instanceof WSimRectangle) {
			final WSimRectangle rect = (WSimRectangle) m_body.getBody();
			axis = rect.getMinorAxis();
		}
		// The pin is reduced to the center of its location.
		GPoint pinLoc = m_pin.getPinJoint().getLocation().getCenter();

		// The two points and the pin are each dropped perpendicular onto the axis. Their distances
		// from the axis head then turn a 2D question into positions along one line.
		GPoint projection1 = axis.perpendicular(p1);
		GPoint projection2 = axis.perpendicular(p2);
		GPoint pinPoint = axis.perpendicular(pinLoc);

		double d1 = Geometry.distance(axis.getHeadPoint(), projection1);
		double d2 = Geometry.distance(axis.getHeadPoint(), projection2);
		double dPin = Geometry.distance(axis.getHeadPoint(), pinPoint);

		// In words, if both points project onto the axis on the same side
		// of the pin's projection, they're on the same half.
		return ((d1 <= dPin) && (d2 <= dPin)) || ((d1 >= dPin) && (d2 >= dPin));
	}

	public String getFactType() {
		return "LEVER";
	}

	public boolean sameFact(final Fact fact) {
		if (fact instanceof Lever) {
			final Lever lever = (Lever) fact;
			// A lever matches only when its pin, body and name all match.
			return m_pin.sameFact(lever.m_pin) && m_body.sameFact(lever.m_body)
					&& m_name.equals(lever.m_name);
		} else {
			return false;
		}
	}

	public String toEnglish() {
		return m_body.toEnglish() + " and " + m_pin.toEnglish()
				+ " form a lever";
	}

	public String toString() {
		return "<Lever: [" + m_body + "] [" + m_pin + "]>";
	}

}
