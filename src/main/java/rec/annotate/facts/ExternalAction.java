/*
 * Marks an event as an external action tied to a base annotation, with the span copied from the
 * event. Identity compares both the base and the event, while the English and debug text mention
 * only the event.
 */
package rec.annotate.facts;

import rec.tms.Fact;

public class ExternalAction extends Annotation {

	protected Event m_event;
	protected Annotation m_base;

	public ExternalAction(final Event event, final Annotation base) {
		super(event.getStartTime(), event.getEndTime());
		m_event = event;
		m_base = base;
	}

	public Annotation getBase() {
		return m_base;
	}

	public Event getEvent() {
		return m_event;
	}

	public String getFactType() {
		return "EXTERNAL_ACTION";
	}

	public boolean sameFact(final Fact fact) {
		if (fact instanceof ExternalAction) {
			final ExternalAction f = (ExternalAction) fact;
			return m_base.sameFact(f.m_base) && m_event.sameFact(f.m_event);
		} else {
			return false;
		}
	}

	public String toEnglish() {
		return m_event.toEnglish() + " is an external action";
	}

	public String toString() {
		return "<ExternalAction: " + m_event + ">";
	}

}
