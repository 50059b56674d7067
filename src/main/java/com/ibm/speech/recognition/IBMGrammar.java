/*
 * Holds the state that the recognizer's grammars share: the name, the owning recognizer, the
 * activation mode and flags, the listener lists and the result being built. Activation happens in
 * two stages: a subclass's commit sets activeButForFocus, and computeActivation combines it with
 * the recognizer's focus state to update active and fire activation events. Results are created
 * lazily by needResult when the first token arrives, and grammar events carry the activationChange
 * and definitionChange flags as they stand at delivery.
 */
package com.ibm.speech.recognition;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.speech.recognition.Grammar;
import javax.speech.recognition.GrammarEvent;
import javax.speech.recognition.GrammarException;
import javax.speech.recognition.GrammarListener;
import javax.speech.recognition.Recognizer;
import javax.speech.recognition.ResultEvent;
import javax.speech.recognition.ResultListener;

abstract class IBMGrammar implements Grammar {

    public String getName() {
	return name;
    }

    public Recognizer getRecognizer() {
	return recognizer;
    }

    /**
     * The default mode is RECOGNIZER_FOCUS. active holds the last computed state, and
     * activeButForFocus holds what commit decided without regard to focus.
     */
    int activationMode = Grammar.RECOGNIZER_FOCUS;
    boolean active = false;
    boolean activeButForFocus = false;
    public boolean isActive() {
	return active && recognizer.testEngineState(Recognizer.FOCUS_ON);
    }

    public int getActivationMode() {
	return activationMode;
    }

    Vector grammarListeners = new Vector();

    public void addGrammarListener(GrammarListener listener) {
	grammarListeners.addElement(listener);
    }

    public void removeGrammarListener(GrammarListener listener) {
	grammarListeners.removeElement(listener);
    }

    void deliverGrammarEvent(int id, GrammarException gex) {
	// Delivery iterates over a clone, so a listener may add or remove listeners during delivery
	// without disturbing this loop.
	Vector snapshot = (Vector) grammarListeners.clone();
	int n = snapshot.size();
	if (n > 0) {
	    GrammarEvent e = 
		new GrammarEvent(this,
				 id,
				 activationChange,
				 definitionChange,
				 gex);
	    for (int i = 0; i < n; i++) {
		GrammarListener l =
		    (GrammarListener) snapshot.elementAt(i);
		try {
		    // Each callback runs between sync() and done() on the recognizer's sync object, and
		    // the finally block releases it even when a listener throws. A ClassCastException is
		    // dropped silently; other exceptions are printed and delivery goes on to the next
		    // listener.
		    recognizer.sync.sync();
		    if (id == GrammarEvent.GRAMMAR_CHANGES_COMMITTED) {
			l.grammarChangesCommitted(e);
		    } else if (id == GrammarEvent.GRAMMAR_ACTIVATED) {
			l.grammarActivated(e);
		    } else if (id == GrammarEvent.GRAMMAR_DEACTIVATED) {
			l.grammarDeactivated(e);
		    }
		} catch (ClassCastException e1) {
		} catch (Exception ex) {
		    ex.printStackTrace();
		} finally {
		    recognizer.sync.done();
		}
	    }
	}
    }

    void computeActivation() {
      boolean nowActive = activeButForFocus && recognizer.testEngineState(Recognizer.FOCUS_ON);
      // associate change event with activation change
      activationChange = (active != nowActive);
      if (active == false && nowActive == true) {
	  deliverGrammarEvent(GrammarEvent.GRAMMAR_ACTIVATED,null);
      }
      if (active == true && nowActive == false) {
	  deliverGrammarEvent(GrammarEvent.GRAMMAR_DEACTIVATED,null);
      }
      active = nowActive;
    }

    Vector resultListeners = new Vector();
    String name;
    IBMResult result;

    public void addResultListener(ResultListener listener) {
	resultListeners.addElement(listener);
    }

    public void removeResultListener(ResultListener listener) {
	resultListeners.removeElement(listener);
    }

    IBMRecognizer recognizer;
    /**
     * These flags feed every GrammarEvent; the dictation grammar clears them after delivering
     * GRAMMAR_CHANGES_COMMITTED.
     */
    boolean activationChange = false;
    boolean definitionChange = false;

    IBMGrammar(IBMRecognizer recognizer, String name) {
	this.recognizer = recognizer;
	this.name = name;
    }

  abstract void commitChanges()
	throws GrammarException;

    abstract void needResult();

    abstract public boolean isEnabled();


    //------------------------------------------------------------
    /** Write the grammar in vendor format to the stream.
      * Does nothing by default.
      */

    void writeVendorGrammar(OutputStream os)
	throws IOException {
    }


    //------------------------------------------------------------


    abstract public void setEnabled(boolean enabled);
    abstract public void setActivationMode(int mode) 
	throws IllegalArgumentException;

    /**
     * Reuses any existing result, so only the first token of an utterance creates one, by
     * reflection, which needs a no-argument constructor. The recognizer is told it is recognizing
     * before RESULT_CREATED goes to the recognizer's listeners and GRAMMAR_FINALIZED goes to the
     * grammar's and then the recognizer's listeners.
     */
    protected void needResult(Class cls) {
	if (result == null) {
	    try {
		result = (IBMResult) cls.newInstance();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    result.setGrammar(this);

	    recognizer.recognizing();

	    ResultEvent e = new ResultEvent(result, ResultEvent.RESULT_CREATED);
	    IBMResult.sendResultEvent(e,recognizer.resultListeners);
	    e = new ResultEvent(result,ResultEvent.GRAMMAR_FINALIZED);
	    IBMResult.sendResultEvent(e,resultListeners);
	    IBMResult.sendResultEvent(e,recognizer.resultListeners);
	}
    }

    /**
     * needResult is the subclass hook that picks the result class, so the token is appended to a
     * result of the subclass's type.
     */
    void finalized(IBMResultToken token) {
	needResult();

	result.addFinalized(token);
    }

    IBMRecognizer getIBMRecognizer() {
	return recognizer;
    }

    static void dbg(String x) {
	IBMRecognizer.dbg(x);
    }

    static void dbgx(String x) {
	IBMRecognizer.dbgx(x);
    }

}
