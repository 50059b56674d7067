package rec.util;

import java.io.PrintStream;

/**
 * Functions to write output to the terminal.
 */
public final class Console {

    /**
     * turn on debugging output.
     */
    static public void enableOutput() {
        // NOTE: this should be made count based (counting number
        // of enables) instead of a binary flag to make it more
        // fool proof
        s_ShouldOutput = true;
    }
    /**
     * turn off debugging output.
     */
    static public void disableOutput() {
        s_ShouldOutput = false;
    }
    /**
     * check whether debugging output is enabled.
     */
    static public boolean isOutputEnabled() {
        return s_ShouldOutput;
    }

    /**
     * set the indention of output instead of writing 16 spaces before to keep
     * output nice looking ;).
     */
    public static void setIndent(int i) {
        s_Indent = i;
    }

    /** indent the output */
    public static void indent(int i) {
        s_Indent += i;
    }

    /** indent the output 4 spaces*/
    public static void indent() {
        indent(4);
    }

    /**
     * outdent the output.
     */
    public static void outdent() {
        outdent(4);
    }

    /**
     * outdent the output.
     */
    public static void outdent(int i) {
        s_Indent -= i;
        // Outdent clamps at zero, but setIndent and indent do not check, so a negative indent is
        // possible and then prints no spaces.
        if (s_Indent < 0) {
            s_Indent = 0;
        }
    }

    /**
     * reset the indent to no indentation.
     */
    public static void resetIndent() {
        s_Indent = 0;
    }

    /**
     * enable pretty printing of any strings sent to Console.
     */
    public static void enablePrettyPrinting() {
        s_IsPretty = true;
    }

    /**
     * disable pretty printing of any strings sent to Console.
     */
    public static void disablePrettyPrinting() {
        s_IsPretty = false;
    }

    /**
     * check to see if pretty printing is enabled for strings sent to Console.
     */
    public static boolean isPrettyPrintingEnabled() {
        return s_IsPretty;
    }

    /** a special debugging output. */
    public static void moWriteln(String msg) {
        // Ignores the output flag and always goes to System.err.
        System.err.println("****MOMSG: " + msg);
    }

    /**
     * Write the given string to the output console.
     *
     * @param msg String message to write to the console.
     */
    public static void write(String msg) {
        // Unlike writeln, write never indents.
        if (!s_ShouldOutput) return;
        if (s_IsPretty) {
            printText(makePretty(msg));
            return;
        }
        printText(msg);
    }
  
    /**
     * Write a new line to the output console.
     */
    public static void writeln() {
        if (!s_ShouldOutput) return;
        printlnText("");
    }

    /**
     * Write the given string, and add a newline, to the output console.
     *
     * @param msg String message to write to the console.
     */
    public static void writeln(String msg) {
        if (!s_ShouldOutput) return;
        // Indent is applied only with pretty printing on; plain output ignores it. With s_Indent 4
        // and "done", pretty output is "    Done."
        String h = "";
        for (int i = 0; i < s_Indent; i++) {
            h += " ";
        }
        if (s_IsPretty) {
            printlnText(h + makePretty(msg));
            return;
        }
        printlnText(msg);
    }

    /**
     * transforms a string so that it begins in uppercase and ends with a '.'
     */
    public static String makePretty(String msg) {
        // Trims, upper-cases a leading lowercase letter, and appends '.' only when missing: "
        // hello " gives "Hello.", "ok." gives "Ok.", whitespace-only gives "".
        String ret = new String(msg);
        ret = ret.trim();
        int len = ret.length();
        if (len == 0) return "";

        char f = ret.charAt(0);
        if (Character.isLetter(f) && Character.isLowerCase(f)) {
            f = Character.toUpperCase(f);
        }
        if (ret.charAt(ret.length() - 1) == '.') {
            // A lone "." is returned as is.
            if (len == 1) return new Character(f).toString();
            return (f + ret.substring(1));
        } else {
            return (f + ret.substring(1) + ".");
        }
    }

    /**
     * Prints the output to the given PrintStream object.
     *
     * @param text String object for the the text to output.
     */
    private static void printText(String text) {
        // All output goes to System.err, not System.out.
        s_Output.print(text);
    }

    /**
     * Prints the output, and a newline, to the given PrintStream
     * object.
     *
     * @param text String object for the output text to output to the
     * screen.
     */
    private static void printlnText(String text) {
        s_Output.println(text);
    }

    /**
     * Strips the packaging out from the string name of any object.
     *
     * @param obj The object we want to look at its qualified class name.
     *
     * @return the name of the class without its package name in front.
     */
    public static String stripPackaging(Object obj) {
        // Works on toString, not the class name: a default toString such as "rec.util.Foo@1b6d"
        // gives "Foo@1b6d".
        return stripPackaging(obj.toString());
    }
    /**
     * Strips the packaging out of a class name.
     * Note: handles things like inner classes that may not have the
     * packaging info.
     *
     * @param classname The qualified class name we want to stripped of its prefix.
     *
     * @return name resulting name.
     */
    public static String stripPackaging(String classname) {
        // "java.lang.String" gives "String" and "Foo" stays "Foo"; a dot at position 0 keeps the
        // whole name, so ".Foo" stays ".Foo".
        int index = classname.lastIndexOf(".");
        if (index > 0) {
            index++; 
        } else if (index < 0) {
            index = 0;
        }
        return classname.substring(index);
    }

    // class data

    /** the stream to send output to. */
    private static PrintStream s_Output = System.err;

    /** the flag to let us know if the output should be printed or not. */
    private static boolean s_ShouldOutput = false;

    /** the flag to tell us if pretty printing is on. */
    private static boolean s_IsPretty = true;

    /** the indent amount if indented. */
    private static int s_Indent = 0;
}
