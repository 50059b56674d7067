/*
 * Holds the rule table of a rule grammar, sharing the same Hashtable rather than a copy, and
 * prints each key and value to standard output when built; the other fields stay null.
 */
package com.ibm.speech.recognition;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

class IBMVendorGrammar implements Serializable {
    Hashtable rules;
    Hashtable imports;
    byte[] fsgBytes;
    byte[] eseBytes;

    IBMVendorGrammar(IBMRuleGrammar g) {
	rules = g.rules;
	for (Enumeration e = rules.keys(); e.hasMoreElements();) {
	    Object o = e.nextElement();
	    System.out.println(new StringBuffer("o: ").append(o).toString());
	    Object oo = rules.get(o);
	    System.out.println(new StringBuffer("oo: ").append(oo).toString());
	}
    }
}
