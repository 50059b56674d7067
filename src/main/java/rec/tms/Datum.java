package rec.tms;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * A single datum in the database.  A Datum is a Fact bundled with an
 * associated TMS Node, DBClass and any assumption information
 * that might apply.
 */
public class Datum {
    /**
     * Shared by every JTRE, so ids are unique within the process, not within one engine.
     */
    private static int m_idCounter = 0;
	private JTRE m_jtre;
	private int m_id;
	private Fact m_data;
	private Node m_node;
	private DBClass m_class;
	// An "assumption" is something in the database that's supported BY MY
	// SAY-SO.  It has a justification, but treat it as a premise.  (Like
	// a hypothesis, or the user's direct inputs.)
	private Object m_assumption;  // null if not an assumption.

	Datum(JTRE jtre, Fact data) {
		m_jtre = jtre;
		m_id = m_idCounter++;
		m_data = data;
		// The Node is built before m_class is set, so the Node constructor sees this Datum with no
		// class yet.
		m_node = new Node(jtre.getJTMS(), this);
		m_class = m_jtre.getDBClass(data.getFactType());
		m_assumption = null;
	}

	int getId() {
		return m_id;
	}
	
	public Fact getFact() {
		return m_data;
	}

	public Node getNode() {
		return m_node;
	}

	DBClass getDBClass() {
		return m_class;
	}

	/**
	 * Assumption status is just a non-null reason; setAssumption(null) makes the datum a plain
	 * fact again.
	 */
	public boolean isAssumption() {
		return (m_assumption != null);
	}
	
	public Object getAssumption() {
		return m_assumption;
	}

	void setAssumption(Object reason) {
		m_assumption = reason;
	}

	String show() {
		return m_data.toString();
	}

	public String toString() {
		return "<Datum " + m_id + ": " + m_data + ">";
	}

	/**
	 * Convert a list of datums to a list of the data they contain.
	 */
	public static LinkedList datumsToFacts(LinkedList stuff) {
		return datumsToFacts(stuff, null);
	}

	/**
	 * Convert a list of datums to a list of the data they contain.
	 * Append "optionalDatum" if non-nil.
	 */
	public static LinkedList datumsToFacts(LinkedList stuff, Datum optionalDatum) {
		// Order follows stuff with optionalDatum last; InternalRule relies on args being the
		// bindings followed by the new datum.
		LinkedList result = new LinkedList();
		for (Iterator it = stuff.iterator(); it.hasNext(); ) {
			Datum currentDatum = (Datum) it.next();
			result.addLast(currentDatum.getFact());
		}
		if (optionalDatum != null)
			result.addLast(optionalDatum.getFact());
		return result;
	}
}
