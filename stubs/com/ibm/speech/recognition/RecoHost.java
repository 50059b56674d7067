// Stand-in for the native speech recognition engine (the IBM engine host that RecoImpl reaches
// through libvtbnfcjs and libibmreco). The C libraries built from stubs/native forward each native
// method of RecoImpl to the static method of the same name here. What the stand-in "hears" is
// typed text: each line typed at the program's console (or handed to hear) is matched against the
// enabled rule grammars and vocabularies the recognizer defined, else taken as dictation when
// dictation is enabled. Setting com.ibm.speech.recognition.console=false stops the console reading.
package com.ibm.speech.recognition;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.function.IntPredicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.speech.recognition.GrammarException;

public class RecoHost {

    interface Event {
	void send(Callbacks cb) throws RemoteException;
    }

    static Vector engines = new Vector();	// RecoImpl.cpp_this indexes this
    static long t0 = System.currentTimeMillis() - 1000;
    static final int WORD_MILLIS = 300;	// the time a typed word is taken to have lasted
    static int nextTag = 1;
    static Thread console;

    LinkedList events = new LinkedList();
    boolean ended = false;
    boolean mic = false;
    Hashtable defined = new Hashtable();	// engine name -> Fsg or String[] phrases
    Vector enabled = new Vector();

    static RecoHost host(RecoImpl r) {
	return (RecoHost) engines.elementAt(r.cpp_this);
    }

    synchronized void post(Event e) {
	events.addLast(e);
	notifyAll();
    }

    //=========================== engine info and set-up ===========================

    static String version() { return "1.0.0.10"; }
    static void dbg(boolean on) { }
    static void dbgFile(String file) { }

    static synchronized void initialize(RecoImpl r) {
	r.cpp_this = engines.size();
	engines.addElement(new RecoHost());
	if (console == null && !"false".equals(System.getProperty("com.ibm.speech.recognition.console"))) {
	    console = new Thread("RecoHost console") {
		public void run() {
		    try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			for (String line = in.readLine(); line != null; line = in.readLine())
			    hear(line);
		    } catch (IOException e) {
			e.printStackTrace();
		    }
		}
	    };
	    console.setDaemon(true);
	    console.start();
	}
    }

    static IBMEngineCentral.Default queryDefault(RecoImpl r) {
	IBMEngineCentral.Default d = new IBMEngineCentral.Default();
	d.userId = "typist";
	d.enrollId = "typed";
	d.task = "text";
	return d;
    }

    static IBMEngineCentral.Task[] queryTasks(RecoImpl r) {
	IBMEngineCentral.Task t = new IBMEngineCentral.Task();
	t.task = "text";
	t.language = "EN_US";
	t.description = "Typed English";
	return new IBMEngineCentral.Task[] { t };
    }

    static IBMEngineCentral.User[] queryUsers(RecoImpl r) {
	IBMEngineCentral.User u = new IBMEngineCentral.User();
	u.userId = "typist";
	u.user = System.getProperty("user.name");
	u.description = "console typist";
	return new IBMEngineCentral.User[] { u };
    }

    static IBMEngineCentral.EnrollId[] queryEnrollIds(RecoImpl r, String userId) {
	IBMEngineCentral.EnrollId e = new IBMEngineCentral.EnrollId();
	e.enrollId = "typed";
	e.language = "EN_US";
	e.description = "typed text";
	return new IBMEngineCentral.EnrollId[] { e };
    }

    static boolean VV98(RecoImpl r) { return false; }
    static void audioHost(RecoImpl r, String host) { }
    static void audioSource(RecoImpl r, String source) { }

    static void connect(RecoImpl r, String userId, String enrollId, String task) {
	host(r).post(cb -> cb.connection(true));
    }

    static DM[] getDM(RecoImpl r) {
	return new DM[0];
    }

    static int engineTimeMillis(RecoImpl r) {
	return (int) (System.currentTimeMillis() - t0);
    }

    static String tempFile(RecoImpl r, String extension) throws IOException {
	File f = File.createTempFile("reco", "." + extension);
	f.delete();
	return f.getPath();
    }

    /**
     * The callbacks, in the order posted, on the caller's thread (RecoEventThread), until
     * deallocate. The query-only instance (cb null) only waits.
     */
    static void events(RecoImpl r, Callbacks cb) {
	RecoHost h = host(r);
	for (;;) {
	    Event e;
	    synchronized (h) {
		while (h.events.isEmpty() && !h.ended) {
		    try {
			h.wait();
		    } catch (InterruptedException x) {
			return;
		    }
		}
		if (h.events.isEmpty()) return;
		e = (Event) h.events.removeFirst();
	    }
	    try {
		if (cb != null) e.send(cb);
	    } catch (Exception x) {
		x.printStackTrace();
	    }
	}
    }

    static void deallocate(RecoImpl r) {
	RecoHost h = host(r);
	h.post(cb -> cb.connection(false));
	synchronized (h) {
	    h.ended = true;
	    h.notifyAll();
	}
    }

    //=========================== states ===========================

    static void micOn(RecoImpl r) { host(r).mic = true; host(r).post(cb -> cb.audio(true)); }
    static void micOff(RecoImpl r) { host(r).mic = false; host(r).post(cb -> cb.audio(false)); }
    static void decoderOn(RecoImpl r) { host(r).post(cb -> cb.decoder(true)); }
    static void decoderOff(RecoImpl r) { host(r).post(cb -> cb.decoder(false)); }
    static void requestFocus(RecoImpl r) { host(r).post(cb -> cb.focus(true)); }
    static void releaseFocus(RecoImpl r) { host(r).post(cb -> cb.focus(false)); }

    // Typed text is final when it arrives: nothing is left to finalize.
    static void forceFinalize(RecoImpl r, boolean ok) { }

    //=========================== grammars ===========================

    /** A compiled rule: its start name and the BNF rules it uses. */
    static class Fsg {
	String start;
	Hashtable rules = new Hashtable();
    }

    /** One BNF item: a word, a rule reference, a sequence or alternatives, with ?, * or +. */
    static class Bnf {
	String word, ref;
	Vector seq, alts;
	char op;
    }

    /**
     * Writes one "<grammar.rule>.fsg" per public rule of the BNF file (those with a "<<g.r>>"
     * wrapper) into fsgDir: the start rule's name, then the BNF.
     */
    static void compile(RecoImpl r, String bnfFile, String fsgDir) throws IOException {
	StringBuffer bnf = new StringBuffer();
	BufferedReader in = new BufferedReader(new FileReader(bnfFile));
	for (String line = in.readLine(); line != null; line = in.readLine())
	    bnf.append(line).append('\n');
	in.close();
	Matcher m = Pattern.compile("<<([^>]+)>>\\s*=").matcher(bnf);
	while (m.find()) {
	    FileWriter w = new FileWriter(new File(fsgDir, m.group(1) + ".fsg"));
	    w.write("<" + m.group(1) + ">\n" + bnf);
	    w.close();
	}
    }

    static void defineGrammar(RecoImpl r, String name, String fsgFile, boolean global) throws GrammarException {
	Fsg g = new Fsg();
	try {
	    Scan t = new Scan();
	    t.s = new String(Files.readAllBytes(Paths.get(fsgFile)), "UTF-8");
	    g.start = t.next();
	    t.next();
	    while (t.tok != null) {
		String lhs = t.tok;
		if (!lhs.startsWith("<")) throw new GrammarException("BNF: rule name expected at " + lhs);
		t.next();
		t.expect("=");
		g.rules.put(lhs, alternatives(t));
		t.expect(".");
	    }
	} catch (IOException e) {
	    throw new GrammarException("can't read " + fsgFile + ": " + e.getMessage());
	}
	if (g.rules.get(g.start) == null) throw new GrammarException("no rule " + g.start + " in " + fsgFile);
	host(r).defined.put(name, g);
    }

    /** The BNF's tokens: "quoted words", <names> (<<g.r>> too), and one-character symbols. */
    static class Scan {
	String s;
	int i;
	String tok;

	String next() throws GrammarException {
	    for (;;) {
		while (i < s.length() && s.charAt(i) <= ' ') i++;
		if (!s.startsWith("//", i)) break;
		while (i < s.length() && s.charAt(i) != '\n') i++;
	    }
	    if (i >= s.length()) return tok = null;
	    int j = i + 1;
	    if (s.charAt(i) == '"') {
		j = s.indexOf('"', j) + 1;
		if (j == 0) throw new GrammarException("BNF: unclosed word");
	    } else if (s.charAt(i) == '<') {
		for (int depth = 1; depth > 0; j++) {
		    if (j == s.length()) throw new GrammarException("BNF: unclosed name");
		    if (s.charAt(j) == '<') depth++;
		    if (s.charAt(j) == '>') depth--;
		}
	    }
	    tok = s.substring(i, j);
	    i = j;
	    return tok;
	}

	void expect(String x) throws GrammarException {
	    if (!x.equals(tok)) throw new GrammarException("BNF: '" + x + "' expected, not " + tok);
	    next();
	}
    }

    static Bnf alternatives(Scan t) throws GrammarException {
	Bnf b = new Bnf();
	b.alts = new Vector();
	for (;;) {
	    Bnf s = new Bnf();
	    s.seq = new Vector();
	    while (t.tok != null && (t.tok.startsWith("\"") || t.tok.startsWith("<") || t.tok.equals("(")))
		s.seq.addElement(item(t));
	    b.alts.addElement(s);
	    if (!"|".equals(t.tok)) return b;
	    t.next();
	}
    }

    static Bnf item(Scan t) throws GrammarException {
	Bnf b;
	if (t.tok.equals("(")) {
	    t.next();
	    b = alternatives(t);
	    t.expect(")");
	} else {
	    b = new Bnf();
	    if (t.tok.startsWith("<")) b.ref = t.tok;
	    else b.word = t.tok.substring(1, t.tok.length() - 1);
	    t.next();
	}
	if ("?".equals(t.tok) || "*".equals(t.tok) || "+".equals(t.tok)) {
	    b.op = t.tok.charAt(0);
	    t.next();
	}
	return b;
    }

    static void defineVocab(RecoImpl r, String name, String[] phrases) {
	host(r).defined.put(name, phrases);
    }

    // Dictation takes any typed word, so the dictation vocabulary changes nothing here.
    static void addToVocab(RecoImpl r, String name, String[] words) { }
    static void removeFromVocab(RecoImpl r, String name, String[] words) { }
    static void newContext(RecoImpl r, String[] words) { }

    static void undefine(RecoImpl r, String name) {
	host(r).defined.remove(name);
	host(r).enabled.removeElement(name);
    }

    static void enable(RecoImpl r, String name) {
	if (!host(r).enabled.contains(name)) host(r).enabled.addElement(name);
    }

    static void disable(RecoImpl r, String name) {
	host(r).enabled.removeElement(name);
    }

    //=========================== what was heard ===========================

    /**
     * A typed line, heard by every recognizer whose microphone is on. The words are taken as
     * spoken one after the other, ending now.
     */
    public static void hear(String line) {
	Vector v = new Vector();
	StringTokenizer st = new StringTokenizer(line);
	while (st.hasMoreTokens()) {
	    String w = st.nextToken().replaceAll("^[.,;:!?\"]+|[.,;:!?\"]+$", "");
	    if (!w.equals("")) v.addElement(w);
	}
	if (v.size() == 0) return;
	final String[] words = new String[v.size()];
	v.copyInto(words);
	final int end = (int) (System.currentTimeMillis() - t0);
	for (int i = 0; i < engines.size(); i++) {
	    final RecoHost h = (RecoHost) engines.elementAt(i);
	    if (h.mic && !h.ended) h.post(cb -> h.recognize(cb, words, end));
	}
    }

    /**
     * As an engine does: the end of speech is reported first, then the words (firm) and the
     * result: phrase for a rule grammar or vocabulary, text and completed for dictation.
     */
    void recognize(Callbacks cb, String[] words, int end) throws RemoteException {
	Object[] names = enabled.toArray();
	for (int i = 0; i < names.length; i++) {
	    String name = (String) names[i];
	    Object g = defined.get(name);
	    String[] spelled = null;
	    if (g instanceof Fsg) {
		spelled = match((Fsg) g, words);
	    } else if (g instanceof String[]) {
		String[] phrases = (String[]) g;
		for (int j = 0; j < phrases.length && spelled == null; j++) {
		    if (String.join(" ", words).equalsIgnoreCase(phrases[j].trim()))
			spelled = phrases[j].trim().split(" ");
		}
	    }
	    if (spelled != null) {
		cb.speech(true);
		cb.speech(false);
		cb.firm(name, tokens(spelled, end));
		cb.phrase(name, true);
		return;
	    }
	}
	if (enabled.contains("text")) {
	    cb.speech(true);
	    cb.speech(false);
	    cb.firm("text", tokens(words, end));
	    cb.text("text");
	    cb.completed();
	    return;
	}
	System.out.println("(recognizer: nothing enabled takes \"" + String.join(" ", words) + "\")");
    }

    static IBMResultToken[] tokens(String[] words, int end) {
	IBMResultToken[] ts = new IBMResultToken[words.length];
	for (int i = 0; i < words.length; i++) {
	    int start = Math.max(1, end - (words.length - i) * WORD_MILLIS);
	    ts[i] = new IBMResultToken(words[i], nextTag++, 0, start, start + WORD_MILLIS);
	}
	return ts;
    }

    /** The words in the grammar's spelling when they match its start rule, else null. */
    static String[] match(Fsg g, String[] words) {
	String[] spelled = new String[words.length];
	Bnf start = (Bnf) g.rules.get(g.start);
	return match(g, start, words, spelled, 0, at -> at == words.length) ? spelled : null;
    }

    static boolean match(Fsg g, Bnf b, String[] w, String[] sp, int at, IntPredicate k) {
	if (b.op == '?') return k.test(at) || once(g, b, w, sp, at, k);
	if (b.op == '*') return k.test(at) || once(g, b, w, sp, at, p -> p > at && match(g, b, w, sp, p, k));
	if (b.op == '+') return once(g, b, w, sp, at, p -> match(g, star(b), w, sp, p, k));
	return once(g, b, w, sp, at, k);
    }

    static Bnf star(Bnf b) {
	Bnf s = new Bnf();
	s.word = b.word;
	s.ref = b.ref;
	s.seq = b.seq;
	s.alts = b.alts;
	s.op = '*';
	return s;
    }

    static boolean once(Fsg g, Bnf b, String[] w, String[] sp, int at, IntPredicate k) {
	if (b.word != null) {
	    if (b.word.equals("")) return k.test(at);
	    if (at < w.length && b.word.equalsIgnoreCase(w[at])) {
		sp[at] = b.word;
		return k.test(at + 1);
	    }
	    return false;
	}
	if (b.ref != null) {
	    Bnf r = (Bnf) g.rules.get(b.ref);
	    return r != null && match(g, r, w, sp, at, k);
	}
	if (b.alts != null) {
	    for (int i = 0; i < b.alts.size(); i++)
		if (match(g, (Bnf) b.alts.elementAt(i), w, sp, at, k)) return true;
	    return false;
	}
	return sequence(g, b.seq, 0, w, sp, at, k);
    }

    static boolean sequence(Fsg g, Vector seq, int i, String[] w, String[] sp, int at, IntPredicate k) {
	if (i == seq.size()) return k.test(at);
	return match(g, (Bnf) seq.elementAt(i), w, sp, at, p -> sequence(g, seq, i + 1, w, sp, p, k));
    }

    // The words come from typed text: there is no audio to play back, and no other guesses.
    static IBMResultToken[] queryAlternates(RecoImpl r, int[] tags) { return new IBMResultToken[0]; }
    static void playWords(RecoImpl r, int[] tags) { }
    static void discardSpeechData(RecoImpl r, int from, int to) { }
    static void train(RecoImpl r, String[] files) { }
}
