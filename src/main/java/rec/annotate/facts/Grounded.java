/*
 * Records that a part constraint attaches one body to the background, timed like the constraint.
 * Identity compares the part and the body. The attachment point comes from the constraint for the
 * body's simulation widget, and toString uses the names directly.
 */
package rec.annotate.facts;

import rec.geo.GPoint;
import rec.tms.Fact;

public class Grounded extends Annotation {

	protected PartConstraint m_part;
	protected Body m_body;

	public Grounded(final PartConstraint part, final Body body) {
		super(part.getStartTime(), part.getEndTime());
		m_part = part;
		m_body = body;
	}

	public Body getBody() {
		return m_body;
	}

	public PartConstraint getPart() {
		return m_part;
	}

	public GPoint getAttachmentPoint() {
		return m_part.getConstraint().getAttachmentPoint(m_body.getBody());
	}

	public String getFactType() {
		return "GROUNDED";
	}

	public boolean sameFact(final Fact fact) {
		if (fact instanceof Grounded) {
			final Grounded a = (Grounded) fact;
			return m_part.sameFact(a.m_part) && m_body.sameFact(a.m_body);
		} else {
			return false;
		}
	}

	public String toEnglish() {
		return m_part.toEnglish() + " attaches " + m_body.toEnglish()
				+ " to the background";
	}

	public String toString() {
		return "<Grounded: " + m_part.getName() + " attaches "
				+ m_body.getName() + " to background>";
	}

}
