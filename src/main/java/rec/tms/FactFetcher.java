package rec.tms;

import java.util.Collection;

/**
 * Fetches facts from a given JTRE.
 */
public interface FactFetcher {
	/**
	 * Lets a caller choose which facts of a JTRE it wants.
	 */
	Collection fetchFacts(JTRE jtre);
}
