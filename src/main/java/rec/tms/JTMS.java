package rec.tms;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import rec.util.Assert;

/**
 * Pure JTMS algorithm.
 */
public class JTMS {
	private String m_name;
	private LinkedList m_nodes;
	private LinkedList m_justs;
	private LinkedList m_contradictions;
	private LinkedList m_assumptions;

	// This handler function is called by
	// checkForContradictions.  Normally, it's an Error, but
	// when we're trying to default assumptions, it's a
	// ContradictionFlagger.
	private ContradictionHandler m_handler;

	private Thunk m_enqueueProc;
	private boolean m_isDebugging;

	/**
	 * Constructor
	 */
	public JTMS(String name) {
		m_name = name;
		m_nodes = new LinkedList();
		m_justs = new LinkedList();
		m_contradictions = new LinkedList();
		m_assumptions = new LinkedList();
		m_handler = new ContradictionError();
		m_enqueueProc = null;
		m_isDebugging = false;
	}

	/**
	 * Add a node to the JTMS.  If it's an assumption,
	 * add it to the assumptions list.  If it's a contradiction,
	 * add it to the contradictions list.
	 */
	void addNode(Node node) {
		// A node can go on both lists; m_nodes always gets it.
		if (node.isAssumption())
			m_assumptions.add(node);
		if (node.isContradictory())
			m_contradictions.add(node);
		m_nodes.add(node);
	}

	/**
	 * Add a justification to the TMS.
	 */
	void addJustification(Justification just) {
		m_justs.add(just);
	}

	/**
	 * Add a contradiction to the internal list of contradictions
	 * that the JTMS tracks.  Again, this is the tracking of
	 * contradiction facts, not the facts that are contradicted.
	 */
	void addContradiction(Node node) {
		// No duplicate check: a node already listed by addNode would be listed again and passed to
		// the handler twice.
		m_contradictions.add(node);
	}

	/**
	 * When a node goes out, it will try to make
	 * the node in via some justification.  "enqueueProc"
	 * is a handler to call upon finding an applicable
	 * justification.
	 */
	void setEnqueueProc(Thunk thunk) {
		m_enqueueProc = thunk;
	}

	Thunk getEnqueueProc() {
		return m_enqueueProc;
	}

	/**
	 * Installs the first satisfied justification found for any out node in outs and returns it.
	 * Only one node changes per call; null means nothing could be supported.
	 */
	Justification findAlternativeSupport(LinkedList outs) {
		debugging("   Looking for alternative supports.");
		for (Iterator it = outs.iterator(); it.hasNext(); ) {
			Node node = (Node) it.next();
			if (node.isOut()) {
				// if no valid support, see if there's any applicable
				// justifications
				Collection justifications = node.getJustifications();
				for (Iterator jit = justifications.iterator(); jit.hasNext(); ) {
					Justification just = (Justification) jit.next();
					if (just.checkJustification()) {
						// change node status and change support
						Assert.check(just.getConsequence() == node,
									 "Consequence of node's support should be that node.");
						just.getConsequence().installSupport(just);
						return just;
					} // end if
				} // end for
			} // end if
		} // end for

		// if we get to here, then nothing changed and 
		// no more alternative supports were found
		return null;
	}

	/**
	 * Since we can have multiple valid contradictions,
	 * i.e. (A ==> C) and (B ==> C) are both valid.
	 * Here we loop over the contradictions of the JTMS, find those
	 * that are IN, and pass them to the handler.
	 */
	public void checkForContradictions() {
		// Filter for in contradictions
		LinkedList c = new LinkedList();
		for (Iterator it = m_contradictions.iterator(); it.hasNext();) {
			Node node = (Node) it.next();
			if (node.isIn())
				c.add(node);
		}
		if (!c.isEmpty()) {
			// calls out to the handler of the JTMS
			// (error or flag, as appropriate)
			m_handler.handle(c);
		}
	}

	/**
	 * Tries each default assumption that isn't enabled yet: enable it, and retract it if that
	 * produced a contradiction. Earlier assumptions stay enabled, so later ones are tested against
	 * them. The caller's handler is restored at the end.
	 */
	public void defaultAssumptions() {
		ContradictionHandler oldHandler = m_handler;
		for (Iterator it = m_assumptions.iterator(); it.hasNext(); ) {
			Node assumption = (Node) it.next();
			if (assumption.isEnabledAssumption())
				continue;
			if (!assumption.isDefaultAssumption())
				continue;
			// Enable the default assumption and retract it
			// again if that led to contradictions.
			m_handler = new ContradictionFlagger();
			// A fresh flagger per assumption keeps an earlier contradiction from causing a later
			// assumption's retraction.
			assumption.enableAssumption();
			// Only a handle call made while enabling this assumption sets the flag.
			if (((ContradictionFlagger) m_handler).contradictionsFound)
				assumption.retractAssumption();
		}
		m_handler = oldHandler;
	}

	/**
	 * What to do with a "contradition" message.
	 * Function object encapsulating "give me the contradiction".
	 */
	class ContradictionFlagger implements ContradictionHandler {
		boolean contradictionsFound = false;
		public void handle(LinkedList l) {
			contradictionsFound = true;
		}
	}

	/**
	 * What to do with a "contradition" message.
	 * Function object encapsulating "barf".
	 */
	class ContradictionError implements ContradictionHandler {
		/**
		 * Throws Error rather than Exception, so catch (Exception) blocks such as the one in
		 * InternalRule.match don't swallow it.
		 */
		public void handle(LinkedList l) {
			for (Iterator it = l.iterator(); it.hasNext(); ) {
				Node node = (Node) it.next();
				debugging("Contradiction: " + node);
				debugging("   Supported by: " + node.getAssumptions());
			}
			throw new Error("Contradiction found: " + l);
		}
	}

	/**
	 * Output to logging appopriately.
	 */
	public void debugging(String s) {
		if (m_isDebugging)
			System.out.println(s);
	}
}
