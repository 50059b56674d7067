/*
 * Assumes a fact under a rule, prints the database, then retracts the assumption and prints again.
 */
package rec.tms;

/**
 * Main test of JTRE.
 *
 */
public class JTRETest {
	static JTRE m_jtre = new JTRE("Test JTRE");
	
	public static void main(String[] args) {
		// Pred facts
		TestFact f01 = new TestFact(1,2);
		TestFact f03 = new TestFact(1,4);
		
		// Here's the rules.
		Rule r1 = new TestRule(1);
		m_jtre.insertRule(r1);
		
		m_jtre.assume(f03, "User");
		m_jtre.runRules();
		System.out.println(m_jtre.factsToString() + "\n");
		
		// Retraction only happens when this reason equals the one given to assume.
		m_jtre.retract(f03, "User");
		System.out.println(m_jtre.factsToString() + "\n");
	}
}
