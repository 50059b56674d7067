package com.ibm.speech.recognition;

import javax.speech.recognition.GrammarException;

/**
 * A JSGF text that does not parse; the message names the line (see JSGF.syntaxError).
 */
class SyntaxError extends GrammarException {
    SyntaxError(String s) {
	super(s);
    }
}
