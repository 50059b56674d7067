package rec.tms;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import rec.util.Assert;

/**
 * Rule engine built on top of a JTMS.  Manages the facts, the rules
 * and the queue of rule applications.
 */
public class JTRE {
	private String m_title;
	private Hashtable m_classTable = new Hashtable(); // maps name->class
	private JTMS m_jtms;
	private int m_rulesRun;  // for statistical purposes only
	private LinkedList m_ruleQueue;
	private LinkedList m_userRules;
	// If true, dump all throwaway text to System.out.
	// If false, quiet mode.
	private boolean m_debugging = false; 

	/**
	 * Construct an empty inference engine.
	 */
	public JTRE(String title) {
		m_title = title;
		m_classTable = new Hashtable();

		// Construct a TMS
		m_jtms = new JTMS("JTMS of " + title);

		// Rule applications handed back by the TMS go onto the rule queue
		Thunk enqueueThunk = new Thunk() {
			// Rule applications the JTMS hands back go onto this engine's queue.
			public void run(Object obj) {
			    RuleApplication ra = (RuleApplication) obj;
				JTRE.this.enqueueRule(ra);
			}
		};
		m_jtms.setEnqueueProc(enqueueThunk);

		// Run rules statistics
		m_rulesRun = 0;
		
		// User rules
		m_userRules = new LinkedList();

		// Rule queue
		m_ruleQueue = new LinkedList();
	}
	
	////////////////////////////////////////////////////////////
	// Propagation Methods
	////////////////////////////////////////////////////////////

	/**
	 * The "assert" operation.  Externally: Assert fact and its
	 * justification into db.  Internally: add fact as a node in TMS
	 * and then justify it.
	 */
	public void myassert(Fact fact, Object informant, LinkedList justs) {
		// new referent means new node.
		Datum referent = referent(fact, true);
		// The fact and each justifying fact go through addFact, so new ones can queue rule
		// applications before the node is justified.
		Node node = referent.getNode();
		// With no justs, the node is justified by the informant alone, with no antecedents.
		if (justs == null)
			justs = new LinkedList();

		// Justify the node via the TMS
		debugging("    Asserting " + fact + ":");
		LinkedList datums = new LinkedList();
		for (Iterator it = justs.iterator(); it.hasNext(); ) {
			Fact f = (Fact) it.next();
			datums.addLast(referent(f, true).getNode());
			debugging("      via: " + f);
		}
		node.justify(informant, datums);
	}
	
	/** An "assume" adds a database fact along with an "assumed-because"
	 *  justification.
	 * <p>
	 * It's an error to "assume" the same information twice
	 */
	public void assume(Fact fact, Object reason) {
		// Assuming again with an equal reason does nothing; a different reason is an error. reason
		// must be non-null: equals is called on it, and a null reason would leave the datum
		// unmarked.
		Datum referent = referent(fact, true);
		Node node = referent.getNode();
		if (!referent.isAssumption()) {
			referent.setAssumption(reason);
			debugging("    Assuming " + fact + " via " + reason + ".");
			node.assume();
		} else if (!reason.equals(referent.getAssumption())){
			Assert.error("Fact " + referent.show() + " assumed "
				+ "because of " + referent.getAssumption()
				+ " assumed again because of " + reason);
		} else {
			// Already assumed for the same reason
		}
	}

	public void retract(Fact fact, Object just) {
	    // Always true, so output is governed only by the debugging flag.
	    boolean debug = true;
		// Even retracting an unknown fact creates its datum, because the lookup is the creating
		// one.
		Datum referent = referent(fact, true);
		Node node = referent.getNode();
		if (!node.isAssumption()) {
		    if (debug)
		        debugging(referent.show() + " isn't an assumption.");
        } else if (!node.isIn()) {
            if (debug)
                debugging("The asumption " + fact + " is not currently in");
		} else {
			// just must be non-null; only a reason equal to the recorded one removes the
			// assumption.
			if (just.equals(referent.getAssumption())) {
				// Removed
				debugging("    Retracting " + fact + " via " + just + ".");
				// The datum's mark is cleared before the node retracts.
				referent.setAssumption(null);
				node.retractAssumption();
			} else {
			    if (debug)
			        debugging(just + " not source of assumption for " + fact);
			}
		}
	}

	public void contradiction(Fact fact) {
		Datum referent = referent(fact, true);
		Node node = referent.getNode();
		node.makeContradiction();
	}

	////////////////////////////////////////////////////////////
	// Basic Accessors
	////////////////////////////////////////////////////////////
	

	JTMS getJTMS() {
		return m_jtms;
	}
	
	public String getTitle() {
		return m_title;
	}
	
	////////////////////////////////////////////////////////////
	// Rule Business
	////////////////////////////////////////////////////////////
	
	/**
	 * For all rules that accept a datum, "running" them.
	 * To be called when a new datum is added.
	 */
	void tryRules(Datum datum) {
		for (Iterator it = datum.getDBClass().getRules().iterator(); it.hasNext(); ) {
			InternalRule rule = (InternalRule) it.next();
			tryRule(rule, datum);
		}
	}
	
	private boolean tryRule(InternalRule irule, Datum datum) {
		if (irule.match(datum)) {
			enqueueRule(irule, datum);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * To be called on an immediate basis
	 * <p>
	 * Loop over the rules that need to be run, remove the first one,
	 * and run it.
	 */
	public void runRules() {
		// Loop over rules
		int thisLoop = 0;
		// Runs until the queue is empty, including applications queued by earlier ones during this
		// loop.
		for (;;) {
			if (m_ruleQueue.isEmpty())
				break;

			// Apply the rule with its datum
			RuleApplication item = (RuleApplication) m_ruleQueue.removeFirst();
			item.apply();
			thisLoop++;
		}
		debugging("    Ran " + thisLoop + " rules.");
		m_rulesRun += thisLoop;
	}
	
	/**
	 * Enqueue "internalRule", but with "datum" curried into it.
	 */
	void enqueueRule(InternalRule internalRule, Datum datum) {
		enqueueRule(new RuleApplication(internalRule, datum));
	}
	
	/**
	 * No currying here, thank you.
	 */
	void enqueueRule(RuleApplication ra) {
		// addFirst makes the queue a stack: the newest application runs next.
		m_ruleQueue.addFirst(ra);
	}
	
	public boolean rulesWaiting() {
		return !m_ruleQueue.isEmpty();
	}
	
	////////////////////////////////////////////////////////////
	// Fact -> Datum Fetchers
	////////////////////////////////////////////////////////////

	/**
	 * Returns the Datum eq? to FACT in the database,
	 * if such exists.
	 */
	private Datum referent(Fact fact) {
		return referent(fact, false);
	}

	/**
	 * Finds that datum eq? to FACT.  If VIRTUAL, add a new Datum
	 * node if nothing found.
	 */
	private Datum referent(Fact fact, boolean isVirtual) {
		// With isVirtual true, a missing fact is created, and that may queue rule applications.
		if (isVirtual)
			return addFact(fact);
		else
			return referent1(fact);
	}

	/**
	 * Returns the Datum that is equal? to FACT in the database,
	 * or null if there is none.
	 */
	private Datum referent1(Fact fact) {
		DBClass dbclass = getDBClass(fact.getFactType());
		// Linear scan with sameFact, not equals or hashing; cost grows with the number of facts in
		// the class.
		for (Iterator it = dbclass.getFacts().iterator(); it.hasNext(); ) {
			Datum d = (Datum) it.next();
			if (d.getFact().sameFact(fact))
				return d;
		}
		return null;
	}

	/**
	 * Return a new or existing DBClass for NAME.
	 */
	DBClass getDBClass(String name) {
		// Unknown names create and register an empty class, so even read-only queries register a
		// class for an unseen type.
		DBClass dbclass = (DBClass) m_classTable.get(name);
		if (dbclass == null) { // Name not already found
			dbclass = new DBClass(name);
			m_classTable.put(name, dbclass);
		}
		return dbclass;
	}

	/**
	 * Record a user rule and insert its internal form with no bindings.
	 */
	public void insertRule(Rule rule) {
		m_userRules.add(rule);
		// With no bindings, the rule's first trigger decides which classes it listens to.
		InternalRule ir = new InternalRule(this, rule, new LinkedList(), rule.getTriggers());
		insertRule(ir);
	}

	/**
	 * Signal all dbClasses that occur in rule.classes() that
	 * rule is interesting by adding rule to the.rules of each of these.
	 * <p>
	 * Make RULE-INSTANCEs that correspond to rule, using each of the datums
	 * of a "relevantDBClass" as binding objects, and run each of them.
	 * ("Bind each potentially relevant datum to the freshly inserted rule
	 * and then attempt to run that rule in that context.")
	 */
	public void insertRule(InternalRule rule) {
		// The rule is registered with a class before that class's existing facts are tried, so
		// facts added later reach it through tryRules.
		for (Iterator dbclasses = rule.getDBClasses().iterator(); dbclasses.hasNext(); ) {
			DBClass dbclass = (DBClass) dbclasses.next();
			dbclass.addRule(rule);
			for (Iterator it = dbclass.getFacts().iterator(); it.hasNext(); ){
				Datum fact = (Datum) it.next();
				tryRule(rule, fact);
			}
		}
	}

	/**
	 * Add fact to the database.  If the fact already has an eq? referent,
	 * return that referent. (a.k.a. "Add fact, if not already a referent")
	 * <p>
	 * Otherwise create a new Datum, add it to its dbclass and try
	 * all rules of that dbclass on it.
	 */
	Datum addFact(Fact fact) {
		Datum datum = referent1(fact);
		if (datum != null)
			return datum;
		// The datum joins its class before rules are tried, so later lookups through referent1
		// find it and don't create a duplicate.
		datum = new Datum(this, fact);
		datum.getDBClass().addFact(datum);
		tryRules(datum);
		return datum;
	}

	////////////////////////////////////////////////////////////
	// Database Queries
	////////////////////////////////////////////////////////////

	/**
	 * Return true if FACT is in the RE, i.e. it's currently
	 * believed to be true.  Return false if it's found but not
	 * believed true or if it's not found at all.
	 */
	public boolean isIn(Fact fact) {
		// The non-creating lookup: an unknown fact gives false and adds no datum.
		Datum datum = referent(fact);
		if (datum != null)
			return datum.getNode().isIn();
		else
			return false;
	}

	/**
	 * Return true if FACT is in the RE, but marked as not true.
	 * Return false if not in RE OR is in RE but believed true.
	 */
	public boolean isOut(Fact fact) {
		Datum datum = referent(fact);
		if (datum != null)
			return datum.getNode().isOut();
		else
			return false;
	}
	
	// Return all the datums of type factType
	public List fetchDatums(String factType) {
		// Returns the class's live list, not a copy.
		return getDBClass(factType).getFacts();
	}

	// Return the all facts of type factType
	public List fetchFacts(String factType) {
		return Datum.datumsToFacts(getDBClass(factType).getFacts());
	}
	
	// Return the in facts of type factType
	public List fetchInFacts(String factType) {
		return Datum.datumsToFacts(getDBClass(factType).getInFacts());
	}
		
	////////////////////////////////////////////////////////////
	// Utilities
	////////////////////////////////////////////////////////////

	void debugging(String s) {
		if (m_debugging)
			System.out.println(s);
	}

	public String factsToString() {
		StringBuffer result = new StringBuffer();
		result.append("Facts for " + this + ":\n");
		int count = 1;
		// Hashtable order, so classes appear in no fixed order; count numbers the facts across all
		// classes.
		for (Iterator it = m_classTable.values().iterator(); it.hasNext(); ) {
			DBClass dbClass = (DBClass) it.next();
			for (Iterator it2 = dbClass.getFacts().iterator(); it2.hasNext(); ) {
				Datum d = (Datum) it2.next();
				if (d.getNode().isIn())
					result.append("   IN: ");
				else
					result.append("  OUT: ");
				result.append(count++ + ": " 
					+ d.getFact() + "\n");
			}
		}
		return result.toString();
	}
	
	// Returns *ALL* the Datums of this JTRE.
	public LinkedList getAllDatums() {
	    LinkedList result = new LinkedList();
		for (Iterator it = m_classTable.values().iterator(); it.hasNext(); ) {
			DBClass dbClass = (DBClass) it.next();
			result.addAll(dbClass.getFacts());
		}
		return result;
	}

	public String rulesToString() {
		StringBuffer result = new StringBuffer();
		result.append("Rules for " + this + ":");
		int count = 1;
		for (Iterator it = m_userRules.iterator(); it.hasNext(); ) {
			Rule r = (Rule) it.next();
			result.append("\n   " + r);
		}
		return result.toString();
	}

	public String toString() {
		return "<JTRE: " + m_title + ">";
	}
}
