/*
 * Replacement for edu.mit.tools.watch.dataExtraction.ExStringFunctions of the WATCH timeline
 * tool: the string functions of the extraction rules, installed in the (stand-in) Jess engine.
 * (str-blank ?s) is TRUE when ?s has no text but white space; the text rules use it.
 */
package edu.mit.tools.watch.dataExtraction;

import jess.Context;
import jess.Rete;
import jess.Userfunction;
import jess.Userpackage;
import jess.Value;

public class ExStringFunctions implements Userpackage {

    public void add(Rete engine) {
        engine.addUserfunction(new Userfunction() {
            public String getName() {
                return "str-blank";
            }

            public Value call(Value[] args, Context c) {
                return new Value(Boolean.valueOf(args[0].stringValue(c).trim().length() == 0));
            }
        });
    }
}
