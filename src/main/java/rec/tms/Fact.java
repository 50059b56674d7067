package rec.tms;

/**
 * The interface for objects that are added to the database.
 * The key thing that rules can do with facts is see the "info"
 * they contain.  So "info" is implicitly encoded in Fact objects
 * (by whatever technique the user prefers) and this interface
 * provides string accessors to that info.
 * 
 */
public interface Fact {
	/**
	 * Get string that indicates the class that this fact belongs to.
	 * This is used to index the facts.
	 */
	String getFactType();

	/**
	 * Same-fact? predicate.  Tell if the receiver is a semantically
	 * equivalent fact as the input.
	 */
	boolean sameFact(Fact data2);

	/**
	 * The purpose of the fact.  I.e. what the fact "means".
	 * Can be freetext.  Always freetext.
	 */
	String toEnglish();
}
