/*
 * A named pin-joint fact. The pin widget is also passed up as the constraint, and its name
 * replaces the constraint's English name. Identity requires both an equal widget and an equal
 * name.
 */
package rec.annotate.facts;

import rec.simulate.widgets.WSimPinJoint;
import rec.tms.Fact;
import rec.util.Assert;

public class PinJoint extends PartConstraint {

	protected WSimPinJoint m_pin;
	protected String m_name;

	public PinJoint(final WSimPinJoint pin, final String name) {
		super(pin);
		Assert.notNull(pin, "Cannot make PinJoint with null pin");
		m_pin = pin;
		m_name = name;
	}

	public WSimPinJoint getPinJoint() {
		return m_pin;
	}

	public String getName() {
		return m_name;
	}

	public String getFactType() {
		return "PIN_JOINT";
	}

	public boolean sameFact(final Fact fact) {
		if (fact instanceof PinJoint) {
			final PinJoint pin = (PinJoint) fact;
			return m_pin.equals(pin.m_pin) && m_name.equals(pin.m_name);
		} else {
			return false;
		}
	}

	public boolean isAttachedTo(final Body body) {
		// A body counts as attached when its simulation widget equals either of the pin's two
		// bodies.
		return body.getBody().equals(m_pin.getBody1())
				|| body.getBody().equals(m_pin.getBody2());
	}

	public String toEnglish() {
		return m_name;
	}

	public String toString() {
		return "<PinJoint: [" + m_name + "]>";
	}

}
