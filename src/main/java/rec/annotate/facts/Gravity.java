/*
 * A single fact that gravity is on, with span 0..0. Any two Gravity instances are the same fact.
 */
package rec.annotate.facts;

import rec.tms.Fact;

public class Gravity extends Annotation {

	public Gravity() {
		super(0, 0);
	}

	public String getFactType() {
		return "GRAVITY";
	}

	public boolean sameFact(final Fact fact) {
		return (fact instanceof Gravity);
	}

	public String toEnglish() {
		return "gravity is on";
	}

	public String toString() {
		return "<Gravity is on>";
	}

}
