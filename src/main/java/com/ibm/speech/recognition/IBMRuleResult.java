/*
 * Final rule result that exposes exactly one guess: index 0 yields the best tokens, the stored
 * rule name and the result's grammar, and any other index yields null. Tags are not stored; they
 * are recomputed by parsing this result against its rule grammar.
 */
package com.ibm.speech.recognition;

import javax.speech.recognition.FinalRuleResult;
import javax.speech.recognition.GrammarException;
import javax.speech.recognition.ResultToken;
import javax.speech.recognition.RuleGrammar;
import javax.speech.recognition.RuleParse;

class IBMRuleResult extends IBMResult implements FinalRuleResult {

    String ruleName;

    public String[] getTags() {
	RuleParse p = null;
	try {
	    // Parses the first guess; a GrammarException is printed and the method then returns null.
	    p = ((RuleGrammar) getGrammar()).parse(this, 0, null);
	} catch (GrammarException e) {
	    e.printStackTrace();
	}
	return p == null ? null : p.getTags();
    }

    public int getNumberGuesses() {
	return 1;
    }

    public ResultToken[] getAlternativeTokens(int index) {
	return index == 0 ? getBestTokens() : null;
    }

    public String getRuleName(int index) {
	return index == 0 ? ruleName : null;
    }

    public RuleGrammar getRuleGrammar(int index) {
	return index == 0 ? (RuleGrammar) getGrammar() : null;
    }
}
