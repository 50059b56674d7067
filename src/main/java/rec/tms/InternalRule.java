package rec.tms;

import java.util.LinkedList;
import java.util.List;

import rec.util.Assert;

/**
 * A partly applied rule: m_bindings holds datums already matched and m_triggers the fact types
 * still to match. Each datum it runs on yields a new rule with one more binding and one fewer
 * trigger.
 */
class InternalRule {
	private static int m_idCounter = 0;
	private JTRE m_jtre;
	private int m_id;
	private Rule m_rule;
	private LinkedList m_bindings;
	private LinkedList m_triggers;
	private LinkedList m_classes;

	InternalRule(JTRE jtre, Rule rule, LinkedList bindings,
				 LinkedList triggers) {
		m_jtre = jtre;
		m_id = m_idCounter++;
		m_rule = rule;
		Assert.check(!triggers.isEmpty(), "Attempt to generate rule with no triggers");
		m_triggers = new LinkedList(triggers);
		m_bindings = new LinkedList(bindings);
		m_classes = new LinkedList();
		// The first trigger picks the classes this rule is registered with and is then dropped, so
		// m_triggers holds only later triggers. A String[] trigger registers with several classes.
		Object obj = m_triggers.removeFirst();
		if (obj instanceof String[]) {
			String[] types = (String[]) obj;
			for (int i = 0; i < types.length; i++) {
				m_classes.add(m_jtre.getDBClass(types[i]));
			}
		} else {
			m_classes.add(m_jtre.getDBClass((String) obj));
		}
	}

	public final List getDBClasses() {
		return m_classes;
	}

	// Match the rule against db
	public boolean match(Datum datum) {
		// create a list args consisting of the facts of the
		// bindings, followed by the fact of datum
		LinkedList args = Datum.datumsToFacts(m_bindings, datum);
		try {
			// Any exception from the user rule is reported and treated as no match, so one faulty
			// rule doesn't stop the others being tried.
			return m_rule.match(args);
		} catch (Exception e) {
			e.printStackTrace();
			Assert.note("Error running rule: " + this);
			return false;
		}

	}

	// Runs internal rules
	public void run(Datum datum) {
		// If the datum is out, we certainly won't run any rules.
		// However, we record a record of this attempt.  Later, if
		// datum comes in, we can run the rule then.
		//
		if (datum.getNode().isOut()) {
			datum.getNode().addInRule(new RuleApplication(this, datum));
			return;
		}
		// Empty means this datum matched the last trigger, so bindings plus datum form the full
		// argument list.
		if (m_triggers.isEmpty()) {
			// if no more triggers then run the rule
			LinkedList args = Datum.datumsToFacts(m_bindings, datum);
			m_rule.run(m_jtre, args);
		} else {
			// else make a new InternalRule with an added binding and
			// the first trigger removed, and call add-rule
			LinkedList newTriggers = new LinkedList(m_triggers);
			LinkedList newBindings = new LinkedList(m_bindings);
			newBindings.addLast(datum);
			InternalRule newRule = new InternalRule(m_jtre, m_rule,
										  newBindings, newTriggers);
			m_jtre.insertRule(newRule);
		}
	}

	public String toString() {
		return "<internalrule: " + m_rule + " " + m_bindings
			+ " " + ">";
	}

}
