/*
 * Matches an array of words against a JSAPI rule grammar by backtracking recursive descent and
 * builds a RuleParse tree from the match. Each step works on one rule plus a linked list of Node
 * continuations holding what must follow it, and the input is accepted only when the chain ends
 * exactly at the last word. Each rule accepted on the way is pushed onto a shared stack in
 * preorder and popped again when its branch fails, so after success the stack lists the winning
 * derivation, which construct reads back front to back. The words, stack and read position are
 * instance fields reset by each top-level parse.
 */
package com.ibm.speech.recognition;

import java.util.Vector;

import javax.speech.recognition.GrammarException;
import javax.speech.recognition.Recognizer;
import javax.speech.recognition.Rule;
import javax.speech.recognition.RuleAlternatives;
import javax.speech.recognition.RuleCount;
import javax.speech.recognition.RuleGrammar;
import javax.speech.recognition.RuleName;
import javax.speech.recognition.RuleParse;
import javax.speech.recognition.RuleSequence;
import javax.speech.recognition.RuleTag;
import javax.speech.recognition.RuleToken;

/**
	Parser for JSAPI rule grammars.
*/

class Parser {
	/**
	 * Supplies the grammar named by each resolved rule reference.
	 */
	Recognizer recognizer;

	Parser(Recognizer recognizer) {
		this.recognizer = recognizer;
	}

	/**
		Node is a linked list entry holding a rule that still has
		to be parsed after the current one.
	*/

	private class Node {
		RuleGrammar	grammar;
		Rule		rule;
		/**
		 * Continuation after this entry; null ends the chain.
		 */
		Node		next;

		Node(RuleGrammar grammar, Rule rule, Node next) {
			this.grammar = grammar;
			this.rule = rule;
			this.next = next;
		}

		public String toString() {
			return "Node[" + rule + "]";
		}
	}

	/**
		Stack entry counting the repetitions of a counted rule.
	*/

	private class RuleCounter extends Rule {
		/**
		 * Repetitions matched so far; construct reads it to know how many child entries follow
		 * this one on the stack.
		 */
		int count;
		/**
		 * Fewest repetitions allowed before stopping: 1 for one-or-more, 0 for zero-or-more.
		 */
		int min;
		Rule rule;

		RuleCounter(int count, int min, Rule rule) {
			super();
			this.count = count;
			this.min = min;
			this.rule = rule;
		}

		/**
		 * Marker form used for optional rules, where a count of 0 or 1 tells construct whether the
		 * optional item follows.
		 */
		RuleCounter(int count) {
			super();
			this.count = count;
		}

		public Rule copy() {
			return new RuleCounter(count, min, rule);
		}

		public String toString() {
			return "RuleCounter[" + count + "," + min + "," + rule + "]";
		}
	}

	/**
	 * Holds Rule entries in derivation order; a RuleCounter is pushed once and its count is
	 * changed in place as repetitions are matched.
	 */
	private Vector stack = new Vector();

	private void push(Rule rule) {
		stack.addElement(rule);
	}

	private void pop() {
		// Drops only the top entry; each branch pops exactly what it pushed before returning
		// false.
		stack.setSize(stack.size() - 1);
	}

	private void p() {
		for (int i = 0; i < stack.size(); i++) {
			dbg("stack " + i + " " + (Rule) stack.elementAt(i));
		}
	}

	private	String	words[];
	/**
	 * Index of the next stack entry construct will consume.
	 */
	private int	constructAt;

	/**
		Parses the words against the named rule, or against each
		enabled rule when no name is given. The rules matched are
		kept on the stack and turned into the parse tree afterwards.
	*/

	RuleParse parse(RuleGrammar grammar, String words[], String ruleName) throws GrammarException {
		// With no name, each enabled rule is tried in listRuleNames order and the first match
		// wins; null when none matches.
		if (ruleName == null) {
			String ruleNames[] = grammar.listRuleNames();

			for (int i = 0; i < ruleNames.length; i++) {
				String name = ruleNames[i];

				if (grammar.isEnabled(name)) {
					RuleParse result = parse(grammar, words, name);

					if (result != null) {
						return result;
					}
				}
			}
			return null;
		}
		this.words = words;
		stack.removeAllElements();
		constructAt = 0;
		// The outer name is pushed here rather than resolved, so construct wraps the whole result
		// in a RuleParse for it.
		push(new RuleName(ruleName));
		Rule rule = grammar.getRule(ruleName);
		// Sentinel: its null rule succeeds only when the position equals words.length, forcing the
		// match to use every word.
		Node next = new Node(null, null, null);
		if (parse(grammar, rule, 0, next)) {
			return (RuleParse) construct();
		}
		// Failed branches have popped their own entries, so only the name pushed above remains.
		pop();
		return null;
	}

	/**
	 * A null chain means nothing is left to match and succeeds at any position, which the counter
	 * probe relies on.
	 */
	private boolean parse(int at, Node next) throws GrammarException {
		if (next == null) {
			return true;
		}
		return parse(next.grammar, next.rule, at, next.next);
	}

	private boolean parse(RuleGrammar grammar, Rule rule, int at, Node next) throws GrammarException {
		if (rule == null && at == words.length) {
			return true;
		}
		if (rule == null) {
			return false;
		}

		if (rule instanceof RuleToken) {
			// Exact, case-sensitive match of one word.
			if (at < words.length && ((RuleToken) rule).getText().equals(words[at])) {
				push(rule);
				if (parse(at + 1, next)) {
					return true;
				}
				pop();
			}
		}

		else if (rule instanceof RuleName) {
			// The resolved, fully qualified name is what gets pushed and later wrapped.
			RuleName name = grammar.resolve((RuleName) rule);
			push(name);
			// NULL matches no words; parsing just continues.
			if (name == RuleName.NULL) {
				if (parse(at, next)) {
					return true;
				}
			}
			else {
				grammar = recognizer.getRuleGrammar(name.getFullGrammarName());
				if (grammar == null) {
					throw new GrammarException("Unknown grammar " + name);
				}
				Rule r = grammar.getRule(name.getSimpleRuleName());
				if (r == null) {
					throw new GrammarException("Unknown rule " + name);
				}
				if (parse(grammar, r, at, next)) {
					return true;
				}
			}
			pop();
		}

		else if (rule instanceof RuleTag) {
			push(rule);
			if (parse(grammar, ((RuleTag) rule).getRule(), at, next)) {
				return true;
			}
			pop();
		}

		/**
			The counter rule is expanded and repeatedly pushed.
		*/

		else if (rule instanceof RuleCounter) {
			RuleCounter counter = (RuleCounter) rule;

			// Stopping is tried first, so repetitions stay as few as possible.
			if (counter.count >= counter.min && parse(at, next)) {
				return true;
			}
			int mark = stack.size();
			// Probe with no continuation: succeeds if the repeated rule matches some prefix here;
			// its stack entries are then discarded.
			if (parse(grammar, counter.rule, at, null) == true) {
				stack.setSize(mark);
				counter.count++;

				// Queues the same counter object after one more repetition, so the loop re-enters
				// this branch at the new position with the raised count.
				next = new Node(grammar, rule, next);

				if (parse(grammar, counter.rule, at, next)) {
					return true;
				}
				counter.count--;
			}
		}

		/**
			A RuleCount is replaced with a RuleCounter on the stack.
		*/

		else if (rule instanceof RuleCount) {
			int count = ((RuleCount) rule).getCount();
			Rule r = ((RuleCount) rule).getRule();

			if (count == RuleCount.ONCE_OR_MORE) {
				// For x+ on {"x","x"}: count 0 is below min 1, so one x is required; at count 1
				// stopping fails at position 1 of 2, a second x makes count 2, and stopping at
				// position 2 succeeds, leaving counter, x, x on the stack.
				RuleCounter counter = new RuleCounter(0, 1, r);
				push(counter);
				if (parse(grammar, counter, at, next)) {
					return true;
				}
				pop();
			}

			else if (count == RuleCount.ZERO_OR_MORE) {
				RuleCounter counter = new RuleCounter(0, 0, r);
				push(counter);
				if (parse(grammar, counter, at, next)) {
					return true;
				}
				pop();
			}

			else if (count == RuleCount.OPTIONAL) {
				// Absence is tried first with a count of 0, meaning no child follows; if that
				// fails, a count of 1 says one child follows.
				push(new RuleCounter(0));
				if (parse(at, next)) {
					return true;
				}
				pop();
				push(new RuleCounter(1));
				if (parse(grammar, r, at, next)) {
					return true;
				}
				pop();
			}
		}

		else if (rule instanceof RuleSequence) {
			push(rule);
			Rule rules[] = ((RuleSequence) rule).getRules();
			// Chains rules[1..n-1] ahead of the current continuation, walking backward so rules[1]
			// ends up first; rules[0] is then parsed directly. For <a b> on {"a","b"} the stack
			// gets sequence, a, b.
			for (int i = rules.length - 1; i > 0; i--) {
				next = new Node(grammar, rules[i], next);
			}
			if (rules.length == 0 && parse(at, next)) {
				return true;
			}
			if (rules.length > 0 && parse(grammar, rules[0], at, next)) {
				return true;
			}
			pop();
		}

		else if (rule instanceof RuleAlternatives) {
			push(rule);
			Rule rules[] = ((RuleAlternatives) rule).getRules();
			// Tried in order; the first whose whole continuation succeeds wins.
			for (int i = 0; i < rules.length; i++) {
				Rule r = rules[i];
				if (parse(grammar, r, at, next)) {
					return true;
				}
			}
			pop();
		}

		return false;
	}

	private Rule construct() {
		// Consumes entries in the order they were pushed; each call takes one and recurses for its
		// children.
		return construct((Rule) stack.elementAt(constructAt++));
	}

	private Rule construct(Rule rule) {
		if (rule instanceof RuleTag) {
			return new RuleTag(construct(), ((RuleTag) rule).getTag());
		}		

		else if (rule instanceof RuleToken) {
			return rule;
		}		

		else if (rule instanceof RuleName) {
			// A name owns the one entry after it; NULL owns none and stands as its own argument.
			Rule arg = (rule == RuleName.NULL ? rule : construct());
			return new RuleParse((RuleName) rule, arg);
		}		

		else if (rule instanceof RuleCounter) {
			// Counter and sequence entries own count or length children, taken in order.
			int n = ((RuleCounter) rule).count;
			Rule rules[] = new Rule[n];
			for (int i = 0; i < n; i++) {
				rules[i] = construct();
			}
			return new RuleSequence(rules);
		}		

		else if (rule instanceof RuleSequence) {
			int n = ((RuleSequence) rule).getRules().length;
			Rule rules[] = new Rule[n];
			for (int i = 0; i < n; i++) {
				rules[i] = construct();
			}
			return new RuleSequence(rules);
		}		

		else if (rule instanceof RuleAlternatives) {		
			// The chosen branch is the next entry and replaces the alternatives entry.
			return construct();
		}
		return null;
	}

	private static void dbg(String s) {
		IBMRecognizer.dbg(s);
	}
}
