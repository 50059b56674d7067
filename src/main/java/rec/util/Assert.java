package rec.util;

/**
 * General Assertions.
 * Methods throw standard RuntimeExceptions which are traced through the
 * standard Java exception tracking (it's a feature).
 */
public final class Assert {
    /**
     * Assert that some error has occured.
     *
     * @post A run-time error exception has been thrown.
     */
    public static void error() {
        // The window is written before the throw because nothing after a throw runs; the exception
        // goes out whether or not the window is shown.
        if (m_window) {
            DebugWindow.addLine("ERROR", "Asserted error");
            DebugWindow.makeActive("ERROR");
        }
        // Unchecked, so callers need no throws clause. This text differs from a failed check, so a
        // trace can tell error() apart from check() and notNull().
        throw new RuntimeException("AssertedErrorException");
    }

    /**
     * Assert that some error has occured.
     *
     * @post A run-time error exception has been thrown, with the given
     * message.
     */
    public static void error(String msg) {
        if (m_window) {
            DebugWindow.addLine("ERROR", "Asserted error: " + msg);
            DebugWindow.makeActive("ERROR");
        }
        // A null msg is concatenated as the text "null" rather than failing.
        throw new RuntimeException("AssertedErrorException: " + msg);
    }

    /**
     * Assert that some run-time condition is true.
     *
     * @param b boolean condition to test
     * @post If boolean condition is false, a run-time exception is
     *   thrown.
     */
    public static void check(boolean b) {
        if (!b) {
            if (m_window) {
                DebugWindow.addLine("ERROR", "Asserted error");
                DebugWindow.makeActive("ERROR");
            }
            throw new RuntimeException("FailedAssertionException");
        }
    }

    /**
     * Assert that some run-time condition is true.
     *
     * @param b boolean condition to test
     * @param msg message to print if there is a failed assertion
     * @post If boolean condition is false, a run-time exception is
     *   thrown with the given <code>msg</code> string.
     */
    public static void check(boolean b, String msg) {
        if (!b) {
            if (m_window) {
                DebugWindow.addLine("ERROR", "Asserted error: " + msg);
                DebugWindow.makeActive("ERROR");
            }
            throw new RuntimeException("FailedAssertionException: " + msg);
        }
    }

    /**
     * Assert that the first parameter is non-null.
     *
     * @param o object to check
     * @param msg message to print if the object is null
     * @post If object <code>o</code> is null, a run-time exception is
     *   thrown with the given message.
     */
    public static void notNull(Object o, String msg) {
        if (o == null) {
            if (m_window) {
                DebugWindow.addLine("ERROR", "Asserted error: " + msg);
                DebugWindow.makeActive("ERROR");
            }
            // Same text as a failed check(b, msg), so only msg can tell a null apart from a false
            // condition.
            throw new RuntimeException("FailedAssertionException: " + msg);
        }
    }

    /**
     * Assert that the first parameter is non-null.
     *
     * @param o object to check
     * @post If object <code>o</code> is null, a run-time exception is
     *   thrown.
     */
    public static void notNull(Object o) {
        if (o == null) {
            if (m_window) {
                DebugWindow.addLine("ERROR", "Asserted error");
                DebugWindow.makeActive("ERROR");
            }
            throw new RuntimeException("FailedAssertionException");
        }
    }

    /**
     * Notify the programmer that some condition has occurred.
     * This is for more subtle occurrences than <code>error()</code> would be
     * appropriate for, but they are occurrences the programmer should know
     * has occurred.  I would expect these would often be in
     * <code>if(b){} else notify(...);<code> statements.
     *
     * @param b boolean condition to test
     * @param msg message to print
     * @post If boolean condition is false, a notification message has been
     *   printed.
     */
    public static void note(boolean b, String msg) {
        // Nothing is thrown here; a false condition only produces output.
        if (!b) {
            if (m_window) {
                DebugWindow.addLine("Note", msg);
            }
            // Printed only while Console output is enabled; with it disabled and no debug window,
            // a failed note leaves no trace.
            Console.writeln("ASSERT NOTE: " + msg);
        }
    }

    /**
     * Notify the programmer that some condition has occurred.
     *
     * @param msg message to print
     * @post A notification message has been printed.
     */
    public static void note(String msg) {
        if (m_window) {
            DebugWindow.addLine("Note", msg);
        }
        // Unlike note(b, msg), this always tries to print, still subject to Console output being
        // enabled.
        Console.writeln("ASSERT NOTE: " + msg);
    }

    /**
     * Assert that some implementation error has occured.
     *
     * @post An implementation error exception has been thrown.
     */
    public static void fatal() {
        // Unlike error(), nothing goes to the debug window before throwing.
        throw ImplementationError.create();
    }

    /**
     * Assert that some implementation error has occured.
     *
     * @post An implementation error exception has been thrown.
     */
    public static void fatal(String msg) {
        throw ImplementationError.create(msg);
    }

    /** Flag to display to a debug window. */
    private static boolean m_window = false;
}
