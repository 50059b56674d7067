package com.ibm.speech.recognition;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.speech.recognition.DictationGrammar;
import javax.speech.recognition.Grammar;
import javax.speech.recognition.GrammarEvent;
import javax.speech.recognition.ResultEvent;

class IBMDictationGrammar extends IBMGrammar implements DictationGrammar {

    // An enabled dictation grammar gives dictation results when the 
    // recognizer is in dictation mode; a disabled dictation grammar does not.
    boolean enabled = false;

    public void setEnabled(boolean b) {
	enabled = b;
    }
    public boolean isEnabled() {
	return enabled;
    }

    // Dictation grammar cannot be global.

    public void setActivationMode(int mode) 
	throws IllegalArgumentException {

	if (mode == Grammar.GLOBAL)
	    throw new IllegalArgumentException("Dictation grammars may not be global");
	
	activationMode = mode;
    }


    // Changes to vocabulary are recorded in the following tables:
    //  added       words that have been added since creation of grammar
    //  newlyadded  words added since the last commitChanges

    Hashtable added = new Hashtable();
    Hashtable newlyAdded = new Hashtable();

    /**
     * Adding a word cancels any pending or past removal of it, so a word is never in both the
     * added and removed tables; the last call wins.
     */
    public void addWord(String word) {
	added.put(word,word);
	newlyAdded.put(word,word);
	removed.remove(word);
	newlyRemoved.remove(word);
    }

    /**
     * Mirror of addWord: removal cancels any earlier add, including one not yet committed.
     */
    public void removeWord(String word) {
	removed.put(word,word);
	newlyRemoved.put(word,word);
	added.remove(word);
	newlyAdded.remove(word);
    }


    /**
     * Returns the table's values in Hashtable enumeration order, not call order; an empty table
     * gives an empty array.
     */
    private String[] strings(Hashtable h) {
	int n = h.size();
	String ws[] = new String[n];
	Enumeration e = h.elements();
	int i = 0;
	while (e.hasMoreElements()) {
	    ws[i] = (String) e.nextElement();
	    i++;
	}
	return ws;
    }

    public String[] listAddedWords() {
	return strings(added);
    }


    // Changes to vocabulary are recorded in the following tables:
    //  removed       words that have been removed since creation of grammar
    //  newlyremoved  words removed since the last commitChanges

    Hashtable removed = new Hashtable();
    Hashtable newlyRemoved = new Hashtable();

    public String[] listRemovedWords() {
	return strings(removed);
    }


    /**
     * Splits only the preceding text on whitespace; the following text is ignored, and null is
     * passed on for it.
     */
    public void setContext(String before, String after) {
	StringTokenizer t = new StringTokenizer(before);
	int n = t.countTokens();
	String ts[] = new String[n];
	for (int i = 0; i < n; i++)
	    ts[i] = t.nextToken();
	setContext(ts,null);
    }

    /**
     * Only the preceding words reach the engine; a remote failure is printed and not reported to
     * the caller.
     */
    public void setContext(String[] before, String[] after) {
	try {
	    recognizer.reco.newContext(before);
	} catch (RemoteException e) {
	    e.printStackTrace();
	}
    }


    // Engine name of the dictation grammar.

    String engineName;


    // An instance of a dictation grammar has been determined to
    // be associated with the recognizer.

    IBMDictationGrammar(IBMRecognizer recognizer, String name, String engineName) {
	super(recognizer,name);
	this.engineName = engineName;
    }


    /**
     * Marks this grammar as the recognizer's current dictation grammar before the shared helper
     * creates a result.
     */
    void needResult() {
	recognizer.currentDictationGrammar = this;
	needResult(IBMDictationResult.class);
    }


    void unfinalized(String text) {
	needResult();
	result.addUnfinalized(new IBMResultToken(text,-1));
    }

    /**
     * The same update event goes to this grammar's listeners first, then to the recognizer-wide
     * ones.
     */
    void text() {
	needResult();
	ResultEvent e = result.sendRecognitionUpdateEvent();
	IBMResult.sendResultEvent(e,resultListeners);
	IBMResult.sendResultEvent(e,recognizer.resultListeners);
    }

    /**
     * Clearing the result makes the next recognized text start a new result; does nothing if no
     * result is open.
     */
    void finalized() {
	if (result != null) {
	    
	    ResultEvent e = result.sendCompletedEvent(true);
	    
	    IBMResult.sendResultEvent(e,resultListeners);
	    IBMResult.sendResultEvent(e,recognizer.resultListeners);
	    result = null;
	}
    }



    /**
     * Vocabulary changes are sent before enabling or disabling. The committed event carries both
     * flags, so they are cleared only after it is delivered.
     */
    void commitChanges() {
	commitDefinitionChanges();
	commitActivationChanges();
	if (activationChange || definitionChange) {
	    deliverGrammarEvent(GrammarEvent.GRAMMAR_CHANGES_COMMITTED,null);
	    activationChange = false;
	    definitionChange = false;
	}
    }

    /**
     * Additions and removals have separate try blocks, so a failed add still lets removals go
     * through. A pending table is reset only after its remote call succeeds, so a failed batch is
     * sent again on the next commit.
     */
    private void commitDefinitionChanges() {
	// First add any new words to vocab.
	try {
	    int n = newlyAdded.size();
	    if (n > 0) {
		definitionChange = true;
		String a[] = new String[n];
		Enumeration e = newlyAdded.keys();
		int i = 0;
		while (e.hasMoreElements()) {
		    String s = (String) e.nextElement();
		    a[i] = s;
		    i++;
		}
		recognizer.reco.addToVocab(engineName,a);
		newlyAdded = new Hashtable();
	    }
	} catch (RemoteException e) {
	    e.printStackTrace();
	}
	try {
	    int n = newlyRemoved.size();
	    if (n > 0) {
		definitionChange = true;
		String a[] = new String[n];
		Enumeration e = newlyRemoved.keys();
		int i = 0;
		while (e.hasMoreElements()) {
		    String s = (String) e.nextElement();
		    a[i] = s;
		    i++;
		}
		recognizer.reco.removeFromVocab(engineName,a);
		newlyRemoved = new Hashtable();
	    }
	} catch (RemoteException e) {
	    e.printStackTrace();
	}
    }

  private void commitActivationChanges() {
    // for a grammar to exist, it must have been committed at some
    // point prior to this, so if it was enabled,
    // it should be active if recognizer is attending/allocated
    //
    boolean blocked = recognizer.modal && (activationMode != Grammar.RECOGNIZER_MODAL);
    // Reset first so that a refused or failed enable leaves the flag false.
    activeButForFocus = false;
    try {
	dbg("enabled "+enabled+" "+"blocked "+blocked+" "+"engineName "+engineName);
	// first enable/disable regular grammar engines vocabularies
	if (enabled && !blocked) {
	    recognizer.reco.enable(engineName);
	    activeButForFocus = true;
	} else {
	  recognizer.reco.disable(engineName);
	}
	// Dictation mode follows the enabled flag even when the grammar is blocked.
	recognizer.setDictationMode(enabled);
    } catch (RemoteException e) {
	e.printStackTrace();
    }
  }



    static void dbg(String x) {
      IBMRecognizer.dbg(x);
    }


    // TRAINING

    public void train(String[] unreco) {
	try {
	    recognizer.reco.train(unreco);
	} catch (RemoteException e) {
	    e.printStackTrace();
	}
    }



}
