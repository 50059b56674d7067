/*
 * Puts one event before another. Identity compares event1 with event1 and event2 with event2, so
 * swapping them gives a different fact.
 */
package rec.annotate.facts;

import rec.tms.Fact;

public class Before extends Annotation {

	private Event m_event1;
	private Event m_event2;

	public Before(final Event e1, final Event e2) {
		// The span covers both events. Example: events at 3..5 and 8..12 give 3..12.
		super(Math.min(e1.getStartTime(), e2.getStartTime()), Math.max(e1
				.getEndTime(), e2.getEndTime()));
		m_event1 = e1;
		m_event2 = e2;
	}

	public String getFactType() {
		return "BEFORE";
	}

	public Event getEvent1() {
		return m_event1;
	}

	public Event getEvent2() {
		return m_event2;
	}

	public boolean sameFact(final Fact fact) {
		if (fact instanceof Before) {
			final Before b = (Before) fact;
			return m_event1.sameFact(b.m_event1)
					&& m_event2.sameFact(b.m_event2);
		} else {
			return false;
		}
	}

	public String toEnglish() {
		return m_event1.toEnglish() + " is before " + m_event2.toEnglish();
	}

	public String toString() {
		return "<before: [" + m_event1 + "] [" + m_event2 + "]>";
	}

}
