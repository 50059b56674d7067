/*
 * Holds every datum and internal rule filed under one fact-type name. JTRE creates one per name
 * and tries that type's rules on each new datum.
 */
package rec.tms;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Maintains lists of facts and rules for a given class of fact.
 */
public class DBClass {
	private String m_name;
	private LinkedList m_facts;
	private LinkedList m_rules;

	DBClass(String name) {
		m_name = name;
		m_facts = new LinkedList();
		m_rules = new LinkedList();
	}

	void addFact(Datum fact) {
		m_facts.add(fact);
	}

	void addRule(InternalRule rule) {
		m_rules.add(rule);
	}

	LinkedList getFacts() {
		return m_facts;
	}
	
	LinkedList getInFacts() {
		// Filters a copy, so removing out datums leaves the stored list untouched. getFacts
		// returns the live list instead.
		LinkedList ll = new LinkedList(m_facts);
		for (Iterator it = ll.iterator(); it.hasNext(); ) {
			Datum d = (Datum) it.next();
			if (d.getNode().isOut())
				it.remove();
		}
		return ll;
	}

	LinkedList getRules() {
		return m_rules;
	}

	public String toString() {
		return "<DBClass " + m_name + ">";
	}
}
