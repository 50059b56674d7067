/*
 * Records that a part constraint joins two bodies, and takes its span from the constraint.
 * Identity compares the part and both bodies, and the attachment point for a body is looked up on
 * the constraint.
 */
package rec.annotate.facts;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rec.geo.GPoint;
import rec.tms.Fact;

public class Attachment extends Annotation {

	protected PartConstraint m_part;
	protected Body m_body1;
	protected Body m_body2;

	public Attachment(final PartConstraint part, final Body body1,
			final Body body2) {
		super(part.getStartTime(), part.getEndTime());
		m_part = part;
		m_body1 = body1;
		m_body2 = body2;
	}

	public Collection getBodies() {
		// Builds a new two-element list on each call, in the order body1 then body2, so a caller
		// that edits it leaves this fact unchanged.
		List list = new ArrayList(2);
		list.add(m_body1);
		list.add(m_body2);
		return (list);
	}

	public Body getBody1() {
		return m_body1;
	}

	public Body getBody2() {
		return m_body2;
	}

	public PartConstraint getPart() {
		return m_part;
	}

	public GPoint getAttachmentPoint(final Body b) {
		// The lookup uses the body's simulation widget, not the Body fact itself.
		return m_part.getConstraint().getAttachmentPoint(b.getBody());
	}

	public String getFactType() {
		return "ATTACHMENT";
	}

	public boolean sameFact(final Fact fact) {
		if (fact instanceof Attachment) {
			final Attachment a = (Attachment) fact;
			// Order matters: a part joining B to A is not the same fact as the same part joining A
			// to B.
			return m_part.sameFact(a.m_part) && m_body1.sameFact(a.m_body1)
					&& m_body2.sameFact(a.m_body2);
		} else {
			return false;
		}
	}

	public String toEnglish() {
		return m_part.toEnglish() + " attaches " + m_body1.toEnglish()
				+ " to " + m_body2.toEnglish();
	}

	public String toString() {
		return "<Attachment: [" + m_part + "] attaches[" + m_body1
				+ m_body2 + "]>";
	}

}
