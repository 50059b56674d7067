/*
 * Replacement for edu.mit.tools.watch.Utils of the WATCH timeline tool (no package registry
 * serves it): where the WATCH rule files are, reading them, and the WATCH message dialogs.
 * Rule files are class path resources named like classes: globalPath() + "dataExtraction.gap_rules"
 * with JESS_FILE_SUFFIX is edu/mit/tools/watch/dataExtraction/gap_rules.clp, shipped in
 * src/main/resources.
 */
package edu.mit.tools.watch;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JOptionPane;

public class Utils {

    public static final String JESS_FILE_SUFFIX = ".clp";

    /** The dotted resource prefix of the WATCH files. */
    public static String globalPath() {
        return "edu.mit.tools.watch.";
    }

    /**
     * Opens the resource that the dotted name plus suffix names. The parent is the window that
     * owns the request; reading does not need it.
     */
    public static BufferedReader getFile(Component parent, String name, String suffix) throws IOException {
        String resource = name.replace('.', '/') + suffix;
        InputStream in = Utils.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new FileNotFoundException(resource);
        }
        return new BufferedReader(new InputStreamReader(in, "UTF-8"));
    }

    public static void errorMsg(Component parent, String message, String detail) {
        JOptionPane.showMessageDialog(parent, message + "\n" + detail, "WATCH error", JOptionPane.ERROR_MESSAGE);
    }

    public static void aboutMsg(Component parent) {
        JOptionPane.showMessageDialog(parent,
                "WATCH: a timeline of sketch and speech events,\ngrouped by time with Jess rules.",
                "About WATCH", JOptionPane.INFORMATION_MESSAGE);
    }
}
