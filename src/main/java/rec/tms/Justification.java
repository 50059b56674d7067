package rec.tms;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A justification.  Describes the conditions under which a node should be
 * "taken in".  In effect, a justification is a horn clause,
 * with:
 * <p>
 * - list of nodes ti be confirmed "in" (the "antecedents", also
 * called the "ANTECEDENT NODES")
 * <p>
 * - single node to be put in only if all the nodes in the antecident
 * set are believed to all be true (the "consequence node")
 * <p>
 * Justifications are constructed by the TMS for explaining and tracking
 * its assumptions.
 * <p>
 * Antecedent set need not be limited to enabled assumption premises.
 * E.g. a rule might use a default assumption thing as an antecendent
 */
public class Justification {
	/**
	 * Must stay declared above ENABLED_ASSUMPTION: static initializers run in text order, so the
	 * premise takes index 0 and the counter then reads 1. Declared below it, the counter would be
	 * reset to 0 afterwards, and the next justification would also get index 0.
	 */
	private static int m_indexCounter = 0;
	// Shared justification for enabled assumptions; it has no consequence.
	public static final Justification ENABLED_ASSUMPTION = new Justification("PREMISE", null, null);
	private int m_index;
	private Object m_informant;
	private Collection m_antecedents;
	private Node m_consequence;
	
	/**
	 * Create a justification.
	 */
	Justification(Object informant, // ##NOTE:  Assume a string.
				  Node consequence,
				  Collection antecedents) {
		m_index = m_indexCounter++;
		m_informant = informant;
		m_consequence = consequence;
		// Antecedents are copied, so later changes to the caller's collection don't affect this
		// justification; null means none.
		m_antecedents = new LinkedList();
		if (antecedents != null)
			m_antecedents.addAll(antecedents);
	}
	
	public Node getConsequence() {
		return m_consequence;
	}
	
	public Collection getAntecedents() {
		return m_antecedents;
	}
	
	public Object getInformant() {
		return m_informant;
	}
	
	/** 
	 * A justification is valid if it's still satisfied and its
	 * currently out.  (The second check is to make sure that we only
	 * check the validity of out nodes.)
	 */
	public boolean checkJustification() {
		// The consequence test runs first, so a node that is already in is never reported as
		// needing support.
		return (m_consequence.isOut() && isSatisfied());
	}
	
	/** 
	 * A justification is satisfied if all its antecedents are in
	 * (not out). (This is different from valid in that validity also
	 * checks that the consequence is out
	 */
	public boolean isSatisfied() {
		// An empty antecedent list is satisfied, so a justification with no antecedents always
		// holds.
		for (Iterator it = m_antecedents.iterator(); it.hasNext(); ) {
			Node node = (Node) it.next();
			if (node.isOut())
				return false;
		}
		return true;
	}
	
	/**
	 * Enabled assumptions are represented by the shared
	 * ENABLED_ASSUMPTION justification.
	 */
	public boolean isEnabledAssumption() {
		// equals isn't overridden here, so this is an identity test against the shared instance.
		return this.equals(ENABLED_ASSUMPTION);
	}

    public String toString() {
    	if (isEnabledAssumption())
    		return "PREMISE";
    	return ("Justification of " + m_consequence
    		 + " by " + m_informant + " using " + m_antecedents);
    }
	
}
