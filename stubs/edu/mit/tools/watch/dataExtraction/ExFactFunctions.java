/*
 * Replacement for edu.mit.tools.watch.dataExtraction.ExFactFunctions of the WATCH timeline tool:
 * the fact functions of the extraction rules, installed in the (stand-in) Jess engine.
 * (remove-string ?*dep* id) takes the event fact with that id out of the engine held in ?*dep*;
 * the facts derived from it (logical) go at the engine's next run. An id that names no fact
 * (DynamicExtractor sends "null" for an unknown event) gives FALSE.
 */
package edu.mit.tools.watch.dataExtraction;

import jess.Context;
import jess.JessException;
import jess.Rete;
import jess.Userfunction;
import jess.Userpackage;
import jess.Value;

public class ExFactFunctions implements Userpackage {

    public void add(Rete engine) {
        engine.addUserfunction(new Userfunction() {
            public String getName() {
                return "remove-string";
            }

            public Value call(Value[] args, Context c) throws JessException {
                Rete dep = (Rete) args[0].javaObjectValue(c);
                int id;
                try {
                    id = Integer.parseInt(args[1].stringValue(c));
                } catch (NumberFormatException e) {
                    return new Value(Boolean.FALSE);
                }
                return new Value(Boolean.valueOf(dep.retract(id)));
            }
        });
    }
}
