package rec.util;

/**
 * what we throw when the compiler fails.
 */
public class CompilationException extends Exception {
    /**
     * the only constructor.
     *
     * @param s the reason for the error.
     */
    public CompilationException(String s) {
        // Checked, so callers must catch or declare it; s becomes the message.
        super(s);
    }
}
