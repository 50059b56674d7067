/*
 * Narrows LeadsTo. It keeps the same span and fields, but sameFact also requires the other fact to
 * be a Causes, so a plain LeadsTo never matches from this side.
 */
package rec.annotate.facts;

import rec.tms.Fact;

public class Causes extends LeadsTo {
	public Causes(Event cause, Event effect) {
		super(cause, effect);
	}

	public String getFactType() {
		return "CAUSES";
	}

	public boolean sameFact(final Fact fact) {
		if (fact instanceof Causes) {
			return super.sameFact(fact);
		} else {
			return false;
		}
	}

	public String toEnglish() {
		return getCause().toEnglish() + " causes " + getEffect().toEnglish();
	}

	public String toString() {
		return "<causes: [" + getCause() + "] [" + getEffect() + "]>";
	}
}
