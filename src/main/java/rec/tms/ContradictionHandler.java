package rec.tms;

import java.util.LinkedList;

/**
 * Functional object.  Used by JTMS during contradiction resolution ("defaultAssumptons")
 */
public interface ContradictionHandler {
	/**
	 * Receives only the contradiction nodes that are currently in; JTMS calls it only when that
	 * list is non-empty.
	 */
	void handle(LinkedList l);
}
