/*
 * Reads JSGF grammar text by recursive descent over a LineNumberReader, using mark/reset for
 * lookahead. Characters consumed with keep accumulate in the shared kept buffer, which getKept
 * returns and clears; ended turns true once a read yields nothing and ends the loops. compile
 * reads the header, a required grammar statement, then import and rule statements, building JSAPI
 * rule objects and registering them on the grammar; tokenize instead splits text into terminals
 * added to the vector. compile needs the grammar constructor and tokenize the vector constructor.
 */
package com.ibm.speech.recognition;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.Vector;

import javax.speech.recognition.GrammarException;
import javax.speech.recognition.Recognizer;
import javax.speech.recognition.Rule;
import javax.speech.recognition.RuleAlternatives;
import javax.speech.recognition.RuleCount;
import javax.speech.recognition.RuleName;
import javax.speech.recognition.RuleSequence;
import javax.speech.recognition.RuleTag;
import javax.speech.recognition.RuleToken;

class JSGF {

    /**
     * One-character buffer shared by peek() and next().
     */
    char[] buf = new char[1];
    LineNumberReader reader;
    String kept = "";
    /**
     * Set on end of input and never reset, so an instance reads a single stream once.
     */
    boolean ended = false;
    IBMRuleGrammar grammar;
    Vector vector;
    String fileName;

    JSGF(IBMRuleGrammar grammar, Reader reader, String fileName) {
	this.grammar = grammar;
	// mark/reset on this reader carries all lookahead, and its line count is reported by
	// syntaxError.
	this.reader = new LineNumberReader(reader, 1024); // buffering!
	this.fileName = fileName;
    }

    JSGF(Vector vector, Reader reader) {
	this.vector = vector;
	this.reader = new LineNumberReader(reader, 1024); // buffering!
    }

    JSGF(Reader reader) {
	this.reader = new LineNumberReader(reader, 1024); // buffering!
    }

    static void dbg(String s) {
	IBMRecognizer.dbg(s);
    }

    char peek() throws IOException
    {
	// Reading one char and resetting leaves the stream unchanged; 0 doubles as the end-of-input
	// value throughout the class.
	reader.mark(200); // read-ahead limit for the lookahead
	int n = reader.read(buf, 0, 1);
	if (n > 0) {
	    reader.reset();
	    return buf[0];
	} else {
	    ended = true;
	    return 0;
	}
    }

    char next() throws IOException {
	int n = reader.read(buf);
	if (n > 0)
	    return buf[0];
	else {
	    ended = true;
	    return 0;
	}
    }

    char keep() throws IOException {
	char c = next();
	if (c != 0)
	    kept += c;
	return c;
    }

    boolean peek(String s) throws IOException
    {
	// Reads s.length() chars and always resets; near the end the unfilled slots stay 0 so the
	// comparison fails, and ended is set only when nothing could be read.
	char[] buf = new char[s.length()];
	reader.mark(200);
	int n = reader.read(buf);
	if (n > 0) {
	    String ss = new String(buf);
	    if (s.equals(ss)) {
		reader.reset();
		return true;
	    } else {
		reader.reset();
		return false;
	    }
	} else {
	    ended = true;
	    return false;
	}
    }

    /**
     * Consumes the text only on a match; otherwise the stream is reset to where it was.
     */
    boolean next(String s) throws IOException
    {
	char[] buf = new char[s.length()];
	reader.mark(200);
	int n = reader.read(buf);
	if (n > 0) {
	    String ss = new String(buf);
	    if (s.equals(ss))
		return true;
	    else {
		reader.reset();
		return false;
	    }
	} else {
	    ended = true;
	    return false;
	}
    }

    boolean keep(String s) throws IOException {
	if (next(s)) {
	    kept += s;
	    return true;
	} else
	    return false;
    }

    boolean haveKept() {
	return kept.length() > 0;
    }

    void putKept(String s) {
	kept += s;
    }

    String getKept() {
	String s = kept;
	clearKept();
	return s;
    }

    boolean in(char c, String s) {
	return s.indexOf(c) >= 0;
    }

    boolean isspace(char c) {
	return in(c, " \t\r\n");
    }

    void stripTrailingKeptSpaces() {
	kept = kept.trim();
    }

    void clearKept() {
	kept = "";
    }

    void skip() throws IOException {
	for (;;) {
	    if (isspace(peek()))
		next();
	    else if (next("//")) {
		for (char c = next(); c != 0 && c != '\n'; c = next())
		    ;
	    } else if (next("/*")) {
		while (!next("*/") && next() != 0)
		    ;
	    } else
		break;
	}
    }

    /**
     * Appends the file name, if known, and the reader's current line number, then always throws.
     */
    void syntaxError(String s) throws SyntaxError {
	if (fileName != null)
	    s += " in " + fileName + ", line "
		    + reader.getLineNumber();
	else
	    s += " in line " + reader.getLineNumber();
	throw new SyntaxError(s);
    }

    /**
     * Chars that end an unquoted terminal; "->" is checked separately because a lone '-' may
     * appear inside a word.
     */
    boolean peekSpecial() throws IOException {
	char c = peek();
	return c == 0 || isspace(c) || in(c, "/:<|*+?=(){}[]\";")
		|| peek("->");
    }

    boolean getLiteral(String s) throws IOException {
	skip();
	return next(s);
    }

    /**
     * Returned text includes both delimiters, e.g. "<foo>" for a nonterminal or "/0.5/" for a
     * weight; a newline inside raises a syntax error, and a missing start or end of input clears
     * kept and returns null.
     */
    String getDelimited(String start, String stop) throws IOException,
	    SyntaxError {
	char c;
	skip();
	if (keep(start)) {
	    do {
		if (keep(stop))
		    return getKept();
		c = keep();
		if (c == '\n')
		    syntaxError("end of line");
	    } while (c != 0);
	}
	clearKept();
	return null;
    }

    /**
     * Scans to close while skipping nested () and {} groups and anything between double quotes;
     * nested delimiters are always kept, and the keep flag only decides whether the final close is
     * kept. Example after "{" was consumed: "a {b} c}" with keep false leaves "a {b} c" in kept.
     */
    boolean getBalanced(String close, boolean keep) throws IOException {
	boolean quote = false;
	while (!ended) {
	    if (keep("\""))
		quote = !quote;
	    else if (quote)
		keep();
	    else if (keep("("))
		getBalanced(")", true);
	    else if (keep("{"))
		getBalanced("}", true);
	    else if (keep ? keep(close) : next(close))
		return true;
	    else
		keep();
	}
	return false;
    }

    /**
     * Quoted form drops both quotes and may return an empty string; unquoted form returns null
     * when no char was collected.
     */
    String getTerminal() throws IOException, SyntaxError {
	skip();
	if (peek("\"")) // terminal is in quotes
	{
	    next();
	    for (char c = peek(); c != 0 && c != '"'; c = peek()) {
		if (c == '\n')
		    syntaxError("end of line in terminal");
		else
		    keep();
	    }
	    String s = getKept();
	    next();
	    return s;
	} else // non-quoted terminal
	{
	    while (!peekSpecial())
		keep();
	    return haveKept() ? getKept() : null;
	}
    }

    String getNonterminal() throws IOException, SyntaxError {
	return getDelimited("<", ">");
    }

    boolean peekRuleTerminator() throws IOException {
	return peek("|") || peek(";") || peek(")") || peek("]");
    }

    boolean peekSpace() throws IOException {
	char c = peek();
	return isspace(c);
    }

    /**
     * Tags in braces attach to the previous item, or, before any item, are saved to wrap the whole
     * sequence. Example: "a b {t}" gives a sequence of a and b tagged "t"; "{t} a b" gives the
     * sequence a b itself tagged "t". Any unrecognised input returns null, which callers treat as
     * failure, and a terminator | ; ) ] is left unconsumed.
     */
    Rule getSequence() throws IOException, SyntaxError {
	Vector v = new Vector();
	String tag = null;
	for (;;) {
	    Rule item = null;
	    String s;
	    if (getLiteral("{")) {
		if (getBalanced("}", false)) {
		    s = getKept();
		    int sz = v.size();
		    if (sz > 0) {
			Rule last = (Rule) v.elementAt(sz - 1);
			last = new RuleTag(last, s);
			v.setElementAt(last, sz - 1);
		    } else
			tag = s;
		} else
		    return null;
	    } else if (getLiteral("[")) {
		item = getAlternatives();
		if (item == null || !getLiteral("]"))
		    return null;
		item = new RuleCount(item, RuleCount.OPTIONAL);
	    } else if (getLiteral("(")) {
		item = getAlternatives();
		if (item == null || !getLiteral(")"))
		    return null;
	    } else if ((s = getTerminal()) != null)
		item = new RuleToken(s);
	    else if ((s = getNonterminal()) != null) {
		RuleName n = new RuleName(s);
		item = n;
		if (grammar != null)
		    grammar.addReference(n);
	    } else if (getLiteral("->")) {
		// After "->", the contents of an optional leading parenthesised group are kept without its
		// parentheses, then everything up to a terminator is appended, trimmed, and used as the
		// tag for the whole sequence, replacing any earlier leading tag.
		skip();
		if (next("("))
		    getBalanced(")", false);
		while (!peekRuleTerminator()) {
		    if (keep("{"))
			getBalanced("}", true);
		    else if (keep("("))
			getBalanced(")", true);
		    else {
			char c = keep();
			if (c == 0)
			    syntaxError("end of file in tag");
		    }
		}
		stripTrailingKeptSpaces();
		tag = getKept();
	    } else if (peekRuleTerminator()) {
		// Even a single item is wrapped in a RuleSequence here.
		Rule[] items = new Rule[v.size()];
		v.copyInto(items);
		Rule r = new RuleSequence(items);
		if (tag != null)
		    r = new RuleTag(r, tag);
		return r;
	    } else
		return null;
	    // A postfix + or * applies only to the item just read.
	    if (getLiteral("+"))
		item = new RuleCount(item, RuleCount.ONCE_OR_MORE);
	    else if (getLiteral("*"))
		item = new RuleCount(item, RuleCount.ZERO_OR_MORE);
	    if (item != null)
		v.addElement(item);
	}
    }

    Float getProb() throws IOException, SyntaxError {
	String p = getDelimited("/", "/");
	if (p == null)
	    return null;
	// Strips the two slashes, e.g. "/0.25/" becomes 0.25; text that is not a number makes the
	// Float constructor throw NumberFormatException.
	p = p.substring(1, p.length() - 1);
	return new Float(p);
    }

    Rule getAlternatives() throws IOException, SyntaxError {
	Vector seqs = new Vector();
	Vector probs = new Vector();
	Float p;
	Rule seq;
	do {
	    p = getProb();
	    // Weights are all-or-nothing: once the first alternative has one every later one needs
	    // one, and a weight after an unweighted first alternative is rejected.
	    if (p == null && probs.size() > 0)
		syntaxError("missing probability");
	    if (p != null && probs.size() < seqs.size())
		syntaxError("probability not allowed here");
	    if (p != null)
		probs.addElement(p);
	    seq = getSequence();
	    if (seq == null)
		return null;
	    seqs.addElement(seq);
	} while (getLiteral("|"));
	// A lone alternative is returned unwrapped.
	if (seqs.size() == 1)
	    return (Rule) seqs.elementAt(0);
	Rule[] items = new Rule[seqs.size()];
	seqs.copyInto(items);
	seq = new RuleAlternatives(items);
	return seq;
    }

    /**
     * The header is optional and nothing is consumed when it is absent; after "V1.0" any text up
     * to ';' on the same line is skipped, and a newline first is an error.
     */
    boolean getHeader() throws IOException, GrammarException {
	if (next("#JSGF")) {
	    skip();
	    if (!next("V1.0"))
		throw new GrammarException("Bad version in JSGF header");
	    for (char c = next(); c != 0 && c != ';'; c = next())
		if (c == '\n')
		    throw new GrammarException(
			    "JSGF header must be terminated by ;");
	}
	return true;
    }

    boolean getGrammarStatement() throws IOException, SyntaxError,
	    GrammarException {
	if (getLiteral("grammar")) {
	    String name = getTerminal();
	    if (!getLiteral(";"))
		return false;
	    Recognizer recognizer = grammar.getRecognizer();
	    // A name already known to the recognizer is rejected before setName is called.
	    if (recognizer.getRuleGrammar(name) != null) {
		String msg = new StringBuffer("Grammar ").append(name)
			.append(" is already defined").toString();
		throw new GrammarException(msg, null);
	    }
	    grammar.setName(name);
	    return true;
	}
	return false;
    }

    /**
     * Accepts "import <x>;" or "[public] <lhs> = alternatives;", returning false on any mismatch
     * so that compile reports a syntax error.
     */
    boolean getStatement() throws IOException, GrammarException, SyntaxError {
	if (getLiteral("import")) {
	    String s = getNonterminal();
	    if (!getLiteral(";"))
		return false;
	    grammar.addImport(new RuleName(s));
	    return true;
	} else {
	    boolean pub = false;
	    if (getLiteral("public"))
		pub = true;
	    String lhs = getNonterminal();
	    if (lhs == null)
		return false;
	    if (!getLiteral("="))
		return false;
	    Rule item = getAlternatives();
	    if (item == null)
		return false;
	    if (!getLiteral(";"))
		return false;
	    grammar.setRule(lhs, item, pub);
	    return true;
	}
    }

    void compile() throws IOException, GrammarException, SyntaxError {
	getHeader();
	skip();
	if (!getGrammarStatement())
	    syntaxError("first statement must be grammar statement");
	skip();
	for (;;) {
	    // ended is typically set by the peek inside skip(), so trailing whitespace or comments end
	    // the loop cleanly.
	    if (ended)
		break;
	    else {
		if (!getStatement())
		    syntaxError("unexpected end of file");
		skip();
	    }
	}
    }

    /**
     * Exceptions are printed rather than thrown, and collection stops at the first non-terminal
     * char such as '<', so "hello big world" gives three strings but "a <b> c" gives only "a".
     */
    void tokenize() {
	try {
	    while (!ended) {
		String s = getTerminal();
		if (s == null)
		    break;
		vector.addElement(s);
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
}
