package rec.speech;

import rec.util.Assert;

/**
 * A single chokepoint class for all phrase input and output.
 *
 */
public abstract class PhraseIO {
    /**
     * The one I/O instance shared by every static call. getIO asserts that it has been set.
     */
    private static PhraseIO s_TheIO;

    protected PhraseIO() {}

    /**
     * <code>setIO</code> sets the IO callback for all phrase I/O
     * operations that may occur.
     *
     * @param io a <code>PhraseIO</code> value
     */
    public static void setIO(PhraseIO io) {
	// Replaces any earlier instance. Passing null makes later calls fail the assertion in getIO.
	s_TheIO = io;
    }
    
    public final static PhraseIO getIO() {
	Assert.check(s_TheIO != null, "No PhraseIO has been setup");
	return s_TheIO;
    }

    /**
     * <code>getPhrase</code> reads the next phrase from the current
     * <code>PhraseIO</code>.
     *
     * @return a <code>String</code> value, containing the phrase
     */
    public static String getPhrase() {
	PhraseIO io = getIO();
	return io.getPhraseInternal();
    }
    
    /**
     * <code>say</code> conveys a phrase through the current
     * <code>PhraseIO</code>.
     * 
     * @param phrase an <code>Object</code> whose toString value is
     * said.
     */
    public final static void say(Object phrase) {
	// A null phrase throws NullPointerException here, before any I/O instance is consulted.
	say(phrase.toString());
    }

    /**
     * <code>say</code> conveys a phrase through the current
     * <code>PhraseIO</code>.
     * @param phrase a <code>String</code> phrase
     */
    public final static void say(String phrase) {
	PhraseIO io = getIO();
	io.sayInternal(phrase);
    }

    /**
     * Reads one phrase. Subclasses supply the actual input source.
     */
    protected abstract String getPhraseInternal();
    
    /**
     * <code>sayInternal</code> conveys a phrase.
     * 
     * @param phrase a <code>String</code> phrase
     */
    protected abstract void sayInternal(String phrase);
}
