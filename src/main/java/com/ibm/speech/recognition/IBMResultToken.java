/*
 * Implements a recognition result token holding the spoken text, a tag, the engine's word-flag
 * bits and start/end offsets. The capitalization hint, spacing hint and written text each first
 * ask the recognizer, reached through the owning result's grammar, for a getDM entry keyed by the
 * spoken text, and use that entry's fields if one exists. setResult must be called before any of
 * those methods or the time methods, because they all dereference result.
 */
package com.ibm.speech.recognition;

import java.io.Serializable;

import javax.speech.recognition.Result;
import javax.speech.recognition.ResultToken;

class IBMResultToken implements ResultToken, Serializable {

    /**
     * When any bit under this mask is set and there is no DM entry, the flag bits are ignored and
     * the plain defaults are returned.
     */
    private final int SM_WORD_FMT_TYPE_MASK = 0x0c00;
    private final int SM_WORD_CAPITALIZE = 0x0001;
    private final int SM_WORD_JOINPREVIOUS = 0x0002;
    private final int SM_WORD_JOINNEXT = 0x0004;
    private final int SM_WORD_DIGIT = 0x0008;

    String text;
    int tag;

    /**
     * Position of this token in its result, stored by setResult but not read in this class.
     */
    int inx;
    int flags;
    int start;
    int end;
    /**
     * Transient, so after deserialization it is null and every method that reaches the recognizer
     * throws NullPointerException until setResult runs again.
     */
    transient IBMResult result;

    /**
     * A DM entry for the spoken text wins. Otherwise the flags are used only when no format-type
     * bits (0x0c00) are set, and the default is CAP_AS_IS.
     */
    public int getCapitalizationHint() {
	int capitalization = CAP_AS_IS;
	IBMGrammar grammar = (IBMGrammar) result.getGrammar();
	DM dm = grammar.getIBMRecognizer().getDM(text);
	if (dm != null)
	    capitalization = dm.capitalization;
	else if ((flags & SM_WORD_FMT_TYPE_MASK) == 0) {
	    if ((flags & SM_WORD_CAPITALIZE) != 0)
		capitalization = CAP_FIRST;
	}
	return capitalization;
    }

    public int getSpacingHint() {
	// spacing bits are derived from the engine's word flags
	int attachment = 0;
	IBMGrammar grammar = (IBMGrammar) result.getGrammar();
	DM dm = grammar.getIBMRecognizer().getDM(text);
	if (dm != null)
	    attachment = dm.attachment;
	else if ((flags & SM_WORD_FMT_TYPE_MASK) == 0) {
	    if ((flags & SM_WORD_JOINPREVIOUS) != 0)
		attachment += ATTACH_PREVIOUS;
	    if ((flags & SM_WORD_JOINNEXT) != 0)
		attachment += ATTACH_FOLLOWING;
	    if ((flags & SM_WORD_DIGIT) != 0)
		attachment += ATTACH_GROUP;
	}
	return attachment;
    }

    public String getSpokenText() {
	return text;
    }

    public String getWrittenText() {
	String w = text;
	IBMGrammar grammar = (IBMGrammar) result.getGrammar();
	DM dm = grammar.getIBMRecognizer().getDM(text);
	if (dm != null)
	    w = dm.outputText;
	return w;
    }

    public Result getResult() {
	return result;
    }

    public long getStartTime() {
	// Offsets are relative to the recognizer's timeOffset, e.g. offset 1000 and start 120 give
	// 1120; a start of 0 or less gives -1.
	return start > 0 ? result.grammar.recognizer.timeOffset + start : -1;
    }

    public long getEndTime() {
	return end > 0 ? result.grammar.recognizer.timeOffset + end : -1;
    }

    public String toString() {
	return new StringBuffer("IBMResultToken[").append(text).append(",")
	    .append(tag).append(",").append(flags).append("]").toString();
    }

    IBMResultToken(String text) {
	this.text = text;
	// flags, start and end stay 0 here, so the time methods return -1 and only a DM entry can
	// change the hints.
	tag = -1;
    }

    IBMResultToken(String text, int tag) {
	this.text = text;
	this.tag = tag;
    }

    IBMResultToken(String text, int tag, int flags, int start, int end) {
	this.text = text;
	this.tag = tag;
	this.flags = flags;
	this.start = start;
	this.end = end;
	dbg(toString());
    }

    void setResult(IBMResult result, int inx) {
	this.result = result;
	this.inx = inx;
    }

    void setTag(int tag) {
	this.tag = tag;
    }

    static void dbg(String s) {
	IBMRecognizer.dbg(s);
    }
}
