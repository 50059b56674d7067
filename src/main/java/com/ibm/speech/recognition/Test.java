/*
 * Command-line check that creates and allocates a speech recognizer, loads a JSGF grammar named
 * "test", commits it, and writes that grammar in the recognizer's vendor format to the file
 * test.zip. Any failure along the way is printed rather than rethrown.
 */
package com.ibm.speech.recognition;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ResourceBundle;

import javax.speech.Central;
import javax.speech.recognition.DictationGrammar;
import javax.speech.recognition.Recognizer;
import javax.speech.recognition.RuleGrammar;
import javax.speech.synthesis.Synthesizer;

public class Test {
    static RuleGrammar ruleGrammar;
    static DictationGrammar dictationGrammar;
    static Recognizer recognizer;
    static Synthesizer synthesizer;
    static ResourceBundle resources;

    public static void main(String[] args) {
	try {
	    recognizer = Central.createRecognizer(null);
	    recognizer.allocate();
	    ruleGrammar = recognizer.loadJSGF(null, "test");
	    // Grammar changes take effect only after commitChanges, so this comes before the grammar
	    // is exported.
	    recognizer.commitChanges();

	    OutputStream os = new FileOutputStream ("test.zip");
	    try {
		recognizer.writeVendorGrammar(os, ruleGrammar);
	    } finally {
		// Runs even if writeVendorGrammar throws, so the file handle is still released.
		os.close();
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
}
