/*
 * Holds the tokens of one recognition result and reports its progress to listeners. Tokens arrive
 * through addFinalized and addUnfinalized. sendRecognitionUpdateEvent then tells listeners whether
 * tokens were finalized or the unfinalized text changed since the previous event.
 * sendCompletedEvent fixes the state as accepted or rejected. Each finalized token carries its
 * index in the list, which getAudio turns into a range of tags for an IBMAudioClip.
 */
package com.ibm.speech.recognition;

import java.applet.AudioClip;
import java.util.Vector;

import javax.speech.recognition.FinalResult;
import javax.speech.recognition.Grammar;
import javax.speech.recognition.Result;
import javax.speech.recognition.ResultEvent;
import javax.speech.recognition.ResultListener;
import javax.speech.recognition.ResultToken;

abstract class IBMResult implements Result, FinalResult {
	boolean audioAvailable = true;

	boolean trainingInfoAvailable = true;

	public boolean isAudioAvailable() {
		return audioAvailable;
	}

	public boolean isTrainingInfoAvailable() {
		return trainingInfoAvailable;
	}

	public void releaseAudio() {

	}

	public void releaseTrainingInfo() {

	}

	public void tokenCorrection(String[] newText, ResultToken first, ResultToken finalTok, int tag) {

	}

	Vector finalizedTokens;

	Vector unfinalizedTokens;

	String unfinalized;

	Vector resultListeners = new Vector();

	/**
	 * The finalized-token count recorded at the previous update event, used to tell whether any
	 * tokens were finalized since then.
	 */
	int last;

	IBMGrammar grammar;

	int state = Result.UNFINALIZED;

	protected IBMResult() {

		finalizedTokens = new Vector();

		unfinalizedTokens = new Vector();
	}

	public void addResultListener(ResultListener listener) {

		resultListeners.addElement(listener);
	}

	public void removeResultListener(ResultListener listener) {

		resultListeners.removeElement(listener);
	}

	public int numTokens() {
		return finalizedTokens.size();
	}

	public ResultToken getBestToken(int i) {
		return (ResultToken) finalizedTokens.elementAt(i);
	}

	public ResultToken[] getBestTokens() {
		int n = numTokens();
		ResultToken[] ts = new ResultToken[n];
		for (int i = 0; i < n; i++) {
			ts[i] = getBestToken(i);
		}
		return ts;
	}

	public ResultToken[] getUnfinalizedTokens() {

		ResultToken[] ts = new ResultToken[unfinalizedTokens.size()];
		unfinalizedTokens.copyInto(ts);
		return ts;
	}

	public Grammar getGrammar() {

		return grammar;
	}

	protected void setGrammar(IBMGrammar grammar) {

		this.grammar = grammar;
	}

	void addFinalized(IBMResultToken t) {

		// The token's index equals its position; for example, the third finalized token gets 2,
		// which getAudio later uses to find it.
		t.setResult(this, finalizedTokens.size());

		finalizedTokens.addElement(t);
	}

	boolean unfinalizedTextChanged = false;

	void addUnfinalized(IBMResultToken t) {

		// -1 marks a token as not finalized; passing such a token to getAudio would make
		// elementAt(-1) throw.
		t.setResult(this, -1);

		// The first unfinalized token since the last update event replaces the previous list
		// instead of being appended to it.
		if (!unfinalizedTextChanged) {
			unfinalizedTokens.removeAllElements();
		}
		unfinalizedTextChanged = true;

		unfinalizedTokens.addElement(t);
	}

	ResultEvent sendRecognitionUpdateEvent() {

		// If no unfinalized tokens were added since the last event, the old list is cleared so
		// this event reports none.
		if (!unfinalizedTextChanged) {
			unfinalizedTokens.removeAllElements();
		}

		// For example, with last at 2 and four finalized tokens, tokenFinalized is true and last
		// becomes 4; a following event with no additions reports false.
		boolean tokenFinalized = finalizedTokens.size() > last;

		last = finalizedTokens.size();

		ResultEvent e = new ResultEvent(this, ResultEvent.RESULT_UPDATED, tokenFinalized, unfinalizedTextChanged);

		sendResultEvent(e, resultListeners);

		unfinalizedTextChanged = false;

		return e;
	}

	ResultEvent sendCompletedEvent(boolean accepted) {

		// A result with zero finalized tokens is rejected even when accepted is true.
		accepted = accepted && (finalizedTokens.size() > 0);

		state = accepted ? Result.ACCEPTED : Result.REJECTED;

		int id = accepted ? ResultEvent.RESULT_ACCEPTED : ResultEvent.RESULT_REJECTED;

		ResultEvent e = new ResultEvent(this, id, true, true);

		sendResultEvent(e, resultListeners);

		return e;
	}

	static void sendResultEvent(ResultEvent e, Vector listeners) {

		for (int i = 0; i < listeners.size(); i++) {
			ResultListener l = (ResultListener) listeners.elementAt(i);

			// Any event id not listed below reaches no listener method.
			if (e.getId() == ResultEvent.RESULT_CREATED) {
				l.resultCreated(e);
			} else if (e.getId() == ResultEvent.GRAMMAR_FINALIZED) {
				l.grammarFinalized(e);

			} else if (e.getId() == ResultEvent.RESULT_UPDATED) {
				l.resultUpdated(e);

			} else if (e.getId() == ResultEvent.RESULT_ACCEPTED) {
				l.resultAccepted(e);

			} else if (e.getId() == ResultEvent.RESULT_REJECTED) {
				l.resultRejected(e);
			}
		}
	}

	public int getResultState() {
		return state;
	}

	private AudioClip getAudio(int fromInx, int toInx) {

		// From index 1 to 3 gives three tags. getAudio() with no tokens passes (0, -1), which
		// gives an empty array. A from index above the to index makes the size negative and throws
		// NegativeArraySizeException.
		int[] tags = new int[toInx - fromInx + 1];

		for (int i = fromInx; i <= toInx; i++) {

			IBMResultToken t = (IBMResultToken) finalizedTokens.elementAt(i);

			tags[i - fromInx] = t.tag;
		}

		return new IBMAudioClip(grammar.getIBMRecognizer(), tags);
	}

	public AudioClip getAudio(ResultToken from, ResultToken to) {

		int fromInx = ((IBMResultToken) from).inx;
		int toInx = ((IBMResultToken) to).inx;

		return getAudio(fromInx, toInx);
	}

	public AudioClip getAudio() {

		int n = finalizedTokens.size();

		return getAudio(0, n - 1);
	}

	static void dbg(String message) {
		IBMRecognizer.dbg(message);
	}

}
