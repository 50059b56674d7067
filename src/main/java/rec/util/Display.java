package rec.util;

import java.awt.Graphics;

/**
 * Functions to write output to the screen.
 */
public final class Display {

    /**
     * turn on debugging output.
     */
    public static void enableOutput() {
        // NOTE: this should be made count based (counting number
        // of enables) instead of a binary flag to make it more
        // fool proof
        s_ShouldOutput = true;
    }
    /**
     * turn off debugging output.
     */
    public static void disableOutput() {
        s_ShouldOutput = false;
    }
    /**
     * check whether debugging output is enabled.
     */
    public static boolean isOutputEnabled() {
        return s_ShouldOutput;
    }
    
    /**
     * Display the given object using graphics, if output is enabled.
     */
    public static void output(Displayable d, Graphics g) {
        // While output is disabled d is never touched, so a null d passes; once enabled it must be
        // non-null.
        if (!s_ShouldOutput) return;
        // Painting is up to d; this class only gates it.
        d.display(g);
    }

    // class data

    /** the flag to let us know if the output should be printed or not. */
    private static boolean s_ShouldOutput = false;
}
