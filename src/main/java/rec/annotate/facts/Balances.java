/*
 * States that a set of forces balances a lever. The span runs from the earliest start to the
 * latest end among the forces.
 */
package rec.annotate.facts;

import java.util.Collection;
import java.util.LinkedList;

import rec.tms.Fact;

public class Balances extends Annotation {

	protected Lever m_body;
	protected Collection m_forces;

	public Balances(final Lever body, final Collection forces) {
		// An empty forces collection gives a start of Long.MAX_VALUE and an end of Long.MIN_VALUE.
		super(Annotation.getMinTime(forces), Annotation.getMaxTime(forces));
		m_body = body;
		// The copy keeps later changes to the caller's collection out of this fact.
		m_forces = new LinkedList(forces);
	}

	public String getFactType() {
		return "BALANCES";
	}

	public boolean sameFact(final Fact fact) {
		if (fact instanceof Balances) {
			final Balances f = (Balances) fact;
			// The forces are compared with sameFacts, so order is ignored but repeats count.
			return m_body.sameFact(f.m_body)
					&& Annotation.sameFacts(m_forces, f.m_forces);
		} else {
			return false;
		}
	}

	public String toEnglish() {
		return m_body.toEnglish() + " is balanced by " + m_forces;
	}

	public String toString() {
		return "<Balances: [" + m_body + "] [" + m_forces + "]>";
	}

}
