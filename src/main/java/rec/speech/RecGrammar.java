/*
 * Wraps one speech rule grammar, loaded by name through a shared RecListen with its .gram file
 * located on the classpath. Each recognized or manually supplied parse is turned into a tree of
 * Tag objects for listeners. Instances are cached per package list, so makeRecGrammar reuses one
 * whose constructor completed. Recognizer results (via m_ruleListener) and manualTrigger parses
 * are stored in fields and wake a per-grammar looper thread. The looper unfolds the parse into
 * tags with token timings, notifies all-tag, tag-specific and grammar listeners, then clears the
 * fields. Rule edits commit through RecListen, and save writes the grammar text back to its file.
 */
package rec.speech;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.speech.recognition.FinalRuleResult;
import javax.speech.recognition.GrammarException;
import javax.speech.recognition.ResultAdapter;
import javax.speech.recognition.ResultEvent;
import javax.speech.recognition.ResultListener;
import javax.speech.recognition.ResultToken;
import javax.speech.recognition.Rule;
import javax.speech.recognition.RuleAlternatives;
import javax.speech.recognition.RuleCount;
import javax.speech.recognition.RuleGrammar;
import javax.speech.recognition.RuleParse;
import javax.speech.recognition.RuleSequence;
import javax.speech.recognition.RuleTag;
import javax.speech.recognition.RuleToken;

import rec.util.Assert;
import rec.util.ClassFinder;
import rec.util.DebugWindow;

public class RecGrammar {

    /**
     * Shared by every grammar; set by the static initializer or by fixListen.
     */
    private static RecListen m_listen = null;
    /**
     * Maps a package list to its grammar; an entry is added only at the end of a constructor that
     * loaded a grammar.
     */
    private static Hashtable m_grammars = new Hashtable();

    /**
     * Lets manualTrigger and the result listener reach doNotify on this instance.
     */
    private RecGrammar m_me = this;

    private RuleGrammar m_myGrammar;
    private Vector m_listenersV = new Vector();
    private Vector m_tagsListenersV = new Vector();
    private Hashtable m_tagsHash = new Hashtable();
    /**
     * Hand-off slots between notifying threads and looper: a recognizer result or a manual parse.
     * Both are cleared once looper has dispatched them.
     */
    private ResultEvent m_resultEvent = null;
    private RuleParse m_parseEvent = null;
    private String m_myGrammarFile = "";
    private String m_grammarName = "";

    /**
     * Base time and counter for made-up token times when a parse has no result tokens.
     */
    private long m_eventStartTime;
    private int m_tokenCounter = 0;

    /**
     * <code>makeRecGrammar</code> is a factory-style method to get
     * the desired grammar or make one if it isn't found.
     *
     * @param packageList a <code>String</code> indicating the
     * grammars that should be found in the classpath for the completed
     * grammar.
     * @return a <code>RecGrammar</code> value
     */
    public static RecGrammar makeRecGrammar(String packageList) {
	// A constructor that returns early (empty name or grammar not loaded) never caches itself, so
	// each such call builds a fresh instance.
	RecGrammar grammar = (RecGrammar) m_grammars.get(packageList);
	if (grammar == null) {
	    grammar = new RecGrammar(packageList);
	}
	return grammar;
    }







    public static RecGrammar getRecGrammar(String packageList) {
	return (RecGrammar) m_grammars.get(packageList);
    }

    private RecGrammar(String packageList) {
	this.m_grammarName = packageList;

	this.fixListen();

	if (packageList.equals("")) {
	    System.out.println("Note: RecGrammar started with empty grammar");
	    return;
	}
	// A package list a.b.c maps to the resource a/b/c.gram.
	String searchFile = packageList.replace('.', '/');
	searchFile = searchFile + ".gram";
	URL gramUrl = ClassFinder.getResource(searchFile);
	m_myGrammar = m_listen.addGrammar( (URL) null, packageList);
	if (m_myGrammar == null) {
	    System.out.println("WARNING: Grammar " + packageList + " could not be loaded");
	    return;
	}
	m_myGrammarFile = gramUrl.getFile();
	
	m_myGrammar.toString();
	
	m_listen.setManualCallback(m_myGrammar.getName(), this);

	try {
	    m_myGrammar.addResultListener(m_ruleListener);
	    m_myGrammar.setEnabled(false);
	    m_listen.commitChanges();
	} catch (Exception ex){
	    System.out.println("I caught an exception adding a grammar.");
	    ex.printStackTrace();
	}

	// Each grammar gets its own looper thread, which waits on this instance's monitor. It is
	// started before the instance is cached.
	Thread life = new Thread() {
		public void run() {
		    looper();
		}
	    };
	life.start();

	Tag.gatherAllTagsFromAllGrammars();

	// Cached last, so only fully set-up grammars are found by later lookups.
	m_grammars.put(m_grammarName, this);
    }

    /**
     * Restores the shared listener only if it is still null.
     */
    synchronized void fixListen() {
	if (m_listen == null) {
	    System.err.println("WARNING: resetting listen!");
	    m_listen = RecListen.getListen();
	}
    }

    public Enumeration listRuleNames() {
	String[] names = m_myGrammar.listRuleNames();
	Vector namesV = new Vector(names.length);
	for (int i = 0; i < names.length; i++)
	    namesV.addElement(names[i]);
	return namesV.elements();
    }

    public void printRules() {
	Enumeration rules = listRuleNames();
	while (rules.hasMoreElements()) {
	    String ruleName = (String) rules.nextElement();
	    Rule rule = m_myGrammar.getRule(ruleName);
	    System.out.println("Rule: " + rule.toString());
	}
    }

    /**
     * Wraps one text in a vector so it takes the same path as addAlternatives.
     */
    public void addAlternative(String ruleName, String spokenText) {	
	Vector v = new Vector();
	v.addElement(spokenText);
	addAlternatives(ruleName, v);
    }

    public void addAlternatives(String ruleName, Vector spokenText) {
	// Get the Rule
	
	Rule r = m_myGrammar.getRule(ruleName);
	Assert.notNull(r, "I can't find rule " + ruleName + " in grammar " + this);
	RuleAlternatives alts = null;
	// A rule that is not already a set of alternatives becomes the first member of a new set, so
	// added texts extend the rule rather than replace it.
	if (r instanceof RuleAlternatives) {
	    alts = (RuleAlternatives) r;
	} else {
	    alts = new RuleAlternatives(r);
	}
	// Append each spoken text as a new alternative: the sequence of its words in lower case, as
	// a grammar spells them ("Spring 1" is heard or typed as "spring 1")
	Enumeration e = spokenText.elements();
	String el = null;
	while (e.hasMoreElements()) {
	    el = (String) e.nextElement();
	    alts.append(new RuleSequence(el.toLowerCase().split(" ")));
	}
	// Keeps the rule's public or private status when the rule is replaced.
	m_myGrammar.setRule(ruleName, alts, m_myGrammar.isRulePublic( ruleName) );
	
	// Commit changes
	m_listen.commitChanges();
    }

    public void pauseRecognizer() {
	m_listen.pauseRecognizer();
    }

    public void resumeRecognizer() {
	m_listen.resumeRecognizer();
    }

    /**
     * Overwrites the file the grammar was found in with toString's output. An IO failure is only
     * printed.
     */
    public void save() {
	String grammarText = toString();
	System.out.println("Saving grammar to " + m_myGrammarFile);
	try {
	    PrintWriter pw = new PrintWriter(new FileWriter(m_myGrammarFile));
	    pw.println(grammarText);
	    pw.close();
	} catch (IOException ex) {
	    ex.printStackTrace();
	}
    }


    /**
     * Renders the grammar as text: a grammar line, a dated comment, then each rule as "<name> =
     * body;" followed by a blank line. Public rules get a leading "public".
     */
    public String toString() {
	String buffer = "grammar " + m_myGrammar.getName() + ";\n";
	buffer += "// Automatically written on " +
	    DateFormat.getDateInstance(DateFormat.FULL).format(new Date()) +
	    "\n\n";

	Enumeration rules = listRuleNames();
	while (rules.hasMoreElements()) {
	    String ruleName = (String) rules.nextElement();
	    Rule rule = m_myGrammar.getRule(ruleName);
	    if (m_myGrammar.isRulePublic(ruleName)) {
		buffer += "public <" + ruleName + "> = " + rule.toString() + ";\n\n";
	    } else {
		buffer += "<" + ruleName + "> = " +  rule.toString() + ";\n\n";
	    }
	}
	return buffer;
    }

    /**
     * <code>say</code>'s the text using <code>Say</code>.
     *
     * @param text a <code>String</code> to say.
     */
    public void say(String text) {
	Say.say(text);
    }

    public String getDictation() {
	System.out.println("Calling listen.getDictation()");
	return m_listen.getDictation();
    }
	
    /**
     * These listeners hear every result carrying at least one tag; a listener already present is
     * not added twice.
     */
    public synchronized void addTagsListener(TagsListener suppliedListener) {
	if (m_tagsListenersV.contains(suppliedListener))
	    return;
	m_tagsListenersV.addElement(suppliedListener);
    }

    public synchronized void addTagsListener(String tag,
					     TagsListener suppliedListener) {
	// Tag-specific listeners are kept per tag. No duplicate check is made here, so a listener
	// added twice is called twice per result.
	Vector specificListeners = (Vector) m_tagsHash.get(tag);
	if (specificListeners == null) {
	    specificListeners = new Vector();
	    m_tagsHash.put(tag, specificListeners);
	}
	specificListeners.addElement(suppliedListener);
    }

    public synchronized void removeTagsListener(String tag,
						TagsListener suppliedListener) {
	Vector specificListeners = (Vector) m_tagsHash.get(tag);
	if (specificListeners != null) {
	    specificListeners.removeElement(suppliedListener);
	}
    }

    public synchronized void removeTagsListener(TagsListener suppliedListener) {
	m_tagsListenersV.removeElement(suppliedListener);
    }


    public synchronized void addGrammarListener(RecSpeechListener suppliedListener) {
	m_listenersV.addElement(suppliedListener);
    }

    public synchronized void removeGrammarListener(RecSpeechListener suppliedListener) {
	m_listenersV.removeElement(suppliedListener);
    }
    
    public void activate() {
	m_listen.activate(m_myGrammar);
    }

    public void activate(String ruleName) {
	m_listen.activate(m_myGrammar, ruleName);
    }
    
    public void deactivate() {
	m_listen.deactivate(m_myGrammar);
    }
    
    public void deactivate(String ruleName) {
	m_listen.deactivate(m_myGrammar, ruleName);
    }

    public Vector getPublicRules() {
	return m_listen.getPublicRules(m_myGrammar);
    }

    public Vector getActiveRules() {
	return m_listen.getActiveRules(m_myGrammar);
    }

    public String getName() {
	return m_myGrammar.getName();
    }

    public String getFile() {
	return m_myGrammarFile;
    }

    public RuleGrammar getRuleGrammar() {
	return m_myGrammar;
    }

    /**
     * Resets the made-up timing base, then wraps the unfolded text and top-level tags in a root
     * tag named __fulltext. That tag spans from the earliest start to the latest end.
     */
    private Tag unfoldRule(Rule r, List tokens) {
	m_eventStartTime = System.currentTimeMillis();
	m_tokenCounter = 0;
	LinkedList tags = new LinkedList();
	Unfolder result = unfold(r, tags, tokens);
	return new Tag("__fulltext", result.i_text, tags, result.i_start, result.i_end);
    }

    /**
     * Routes a rule to the overload for its runtime type; a type matching none is reported and
     * yields null.
     */
    private Unfolder unfold(Rule r, LinkedList tags, List tokens) {
	if (r instanceof RuleCount)
	    return unfold((RuleCount)r, tags, tokens);
	if (r instanceof RuleAlternatives)
	    return unfold((RuleAlternatives)r, tags, tokens);
	if (r instanceof RuleSequence)
	    return unfold((RuleSequence)r, tags, tokens);
	if (r instanceof RuleTag)
	    return unfold((RuleTag)r, tags, tokens);
	if (r instanceof RuleToken)
	    return unfold((RuleToken)r, tags, tokens);
	if (r instanceof RuleParse)
	    return unfold((RuleParse)r, tags, tokens);
	System.out.println("Error!  Unknown rule class");
	System.out.println("I have " + r);
	System.out.println("with class " + r.getClass().getName());
	return null;
    }

    // Any RuleParse object should simply recurse into its child rule
    private Unfolder unfold(RuleParse rp, LinkedList tags, List tokens) {
	return unfold(rp.getRule(), tags, tokens);
    }

    // Right now, we are not doing anything with counts.
    private Unfolder unfold(RuleCount rc, LinkedList tags, List tokens) {
	DebugWindow.addLine("Parse", "RuleCount: " + rc);
	return unfold(rc.getRule(), tags, tokens);
    }

    // Only the first alternative is unfolded.
    private Unfolder unfold(RuleAlternatives ra, LinkedList tags, List tokens) {
	DebugWindow.addLine("Parse", "RuleAlternatives: " + ra);
	return unfold(ra.getRules()[0], tags, tokens);
    }

    /**
     * Accumulates the spoken text and time span of a subtree. An empty one starts at
     * Long.MAX_VALUE and ends at Long.MIN_VALUE, so the first merge simply adopts the merged
     * part's times.
     */
    class Unfolder {
	String i_text;
	long i_start;
	long i_end;
	
	public Unfolder() {
	    i_text="";
	    i_start = Long.MAX_VALUE;
	    i_end = Long.MIN_VALUE;
	}

	public Unfolder(String text, long start, long end) {
	    i_text = text;
	    i_start = start;
	    i_end = end;
	}

	public void merge(Unfolder u) {
	    // Texts are joined with a space and trimmed, so merging into empty text adds no leading
	    // space; "move" then "up" gives "move up".
	    i_text = (i_text + " " + u.i_text).trim();
	    i_start = Math.min(u.i_start, i_start);
	    i_end = Math.max(u.i_end, i_end);
	}
    }

    /**
     * Children are merged in order, so tokens are consumed left to right and the span covers all
     * children.
     */
    private Unfolder unfold(RuleSequence rs, LinkedList tags, List tokens) {
	Unfolder content = new Unfolder();
	for (int i=0; i<rs.getRules().length; i++) {
	    content.merge(unfold(rs.getRules()[i], tags, tokens));
	}
	return content;
    }
    
    private Unfolder unfold(RuleToken rt, LinkedList tags, List tokens) {
	// Without result tokens, times are made up from the event start time
	if (tokens.isEmpty()) {
	    long time = m_eventStartTime;
	    // Each made-up token's start and end both equal base plus counter, and the post-increment
	    // advances the counter. With base 1000, successive tokens get 1000, 1001, 1002.
	    return new Unfolder(rt.getText(), time+m_tokenCounter, time+m_tokenCounter++);
	}
	// Real tokens are taken from the front of the list, one per rule token as the tree is walked.
	ResultToken result = (ResultToken) tokens.remove(0);
	return new Unfolder(rt.getText(), result.getStartTime(), result.getEndTime());
    }

    /**
     * Inner tags go into a fresh list that becomes this tag's children, and the tag is appended to
     * the caller's list, so tags nest as in the rule. Text and span pass upward unchanged.
     */
    private Unfolder unfold(RuleTag rt, LinkedList tags, List tokens) {
	LinkedList subTags = new LinkedList();
	String tagName = rt.getTag();
	Unfolder result = unfold(rt.getRule(), subTags, tokens);
	Tag tag = new Tag(tagName, result.i_text, subTags, result.i_start, result.i_end);
	tags.addLast(tag);
	return result;
    }
    
    /**
     * Runs forever on the grammar's own thread and holds the monitor except while waiting. Each
     * wake-up handles whichever event was left in m_parseEvent or m_resultEvent.
     */
    private synchronized void looper() {
	while(true) {
	    try {
		wait();
	    } catch (InterruptedException ex) {
		ex.printStackTrace();
	    }
	    ResultEvent myResultEvent = m_resultEvent;

	    RuleParse rp = m_parseEvent;
	    String ruleName="";
	    RuleGrammar rg;

	    
	    List tokens = null;
	
	    // Without a manual parse, the recognizer result is parsed against its first rule grammar
	    // and rule name. Its best tokens supply real timings, and an acknowledgment is played.
	    if (rp == null) {
		FinalRuleResult result = (FinalRuleResult) m_resultEvent.getSource();
		Object[] tokenArray = result.getBestTokens();
		if (tokenArray != null) {
		    tokens = new LinkedList(Arrays.asList(tokenArray));
		}
		result.getTags();
		rg = result.getRuleGrammar(0);
		ruleName = result.getRuleName(0);
		m_listen.playAcknowledgment();
		try {
		    rp = rg.parse(result, 0, ruleName);
		} catch (GrammarException ex) {
		    ex.printStackTrace();
		}
		// If no parse is obtained, both slots are cleared and the loop waits again.
		if (rp == null) {
		    m_parseEvent = null;
		    m_resultEvent = null;
		    continue;
		}
	    }
	    // A manual parse has no tokens, so its tokens get made-up times.
	    if (tokens == null) {
		tokens = new LinkedList();
	    }
	    
	    // The top-level rule of a parse may be any rule type; unfold handles each.
	    Rule rule = rp.getRule();
	    Tag tags = unfoldRule(rule, tokens);
	    
	    Set tagSet = tags.getAllTags();
	    // When getAllTags returns an empty set, no tag listener of either kind is called.
	    if (tagSet.size() != 0) {
		if (!m_tagsListenersV.isEmpty()) {
		    for(int i = 0; i < m_tagsListenersV.size(); i++) {
			((TagsListener) m_tagsListenersV.elementAt(i)).resultAccepted(tags);
		    }
		}
		// Listeners added for one tag hear each result that carries that tag.
		Iterator it = tagSet.iterator();
		while (it.hasNext()) {
		    Vector specificListeners = (Vector) m_tagsHash.get(it.next());
		    if (specificListeners != null) {
			for(int i = 0; i < specificListeners.size(); i++) {
			    ((TagsListener) specificListeners.elementAt(i)).resultAccepted(tags);
			}
		    }
		}
	    }

	    // Grammar listeners get the recognizer's result event, which manual triggers lack.
	    if (myResultEvent != null) {
		for(int i = 0; i < m_listenersV.size(); i++) {
		    ((RecSpeechListener) m_listenersV.elementAt(i)).resultAccepted(myResultEvent);
		}
	    }

	    // Both slots are cleared, so the next wake-up sees only the event set after this one.
	    m_parseEvent = null;
	    m_resultEvent = null;
	}
    }

    /**
     * notifyAll needs this instance's monitor, hence synchronized. Looper's wait releases the
     * monitor so notifiers can enter.
     */
    private synchronized void doNotify() {
	notifyAll();
    }

    public void requestWakeUp() {
	m_listen.requestWakeUp();
    }

    public String processString(String s) {
	return m_listen.processString(s);
    }

    /**
     * Looper holds the monitor while dispatching, so this blocks until the previous event is
     * handled, then stores the parse and wakes looper.
     */
    public synchronized void manualTrigger(RuleParse rp) {
	m_parseEvent = rp;
	m_me.doNotify();
    }

    /**
     * Called for accepted recognizer results. Locking the grammar makes it wait until looper is
     * back in wait before replacing m_resultEvent.
     */
    private ResultListener m_ruleListener = new ResultAdapter() {
	    public void resultAccepted(ResultEvent e) {
		synchronized (RecGrammar.this) {
		    m_resultEvent = e;
		    m_me.doNotify();
		}
	    }
	};

    static {
	// Sets the shared listener when the class is first loaded.
	if (m_listen == null) {
	    m_listen = RecListen.getListen();    
	}
    }

}
