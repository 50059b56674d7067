/*
 * Links a cause event to an effect event, and the span runs from the earlier start to the later
 * end. Identity depends on order, matching cause with cause and effect with effect. Causes builds
 * on this class.
 */
package rec.annotate.facts;

import rec.tms.Fact;

public class LeadsTo extends Annotation {

	protected Event m_cause;
	protected Event m_effect;

	public LeadsTo(final Event cause, final Event effect) {
		super(Math.min(cause.getStartTime(), effect.getStartTime()), Math.max(
				cause.getEndTime(), effect.getEndTime()));
		m_cause = cause;
		m_effect = effect;
	}

	public String getFactType() {
		return "LEADS_TO";
	}

	public Event getCause() {
		return m_cause;
	}

	public Event getEffect() {
		return m_effect;
	}

	public boolean sameFact(final Fact fact) {
		// instanceof also accepts subclasses, so a Causes with matching events passes this check.
		if (fact instanceof LeadsTo) {
			final LeadsTo f = (LeadsTo) fact;
			return m_cause.sameFact(f.m_cause) && m_effect.sameFact(f.m_effect);
		} else {
			return false;
		}
	}
	
	public String toEnglish() {
		return m_cause.toEnglish() + " leads to " + m_effect.toEnglish();
	}
	
	public String toString() {
		return "<leads-to: [" + m_cause + "] [" + m_effect + "]>";
	}
}
