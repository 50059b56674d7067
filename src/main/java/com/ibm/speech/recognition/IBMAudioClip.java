package com.ibm.speech.recognition;

import java.applet.AudioClip;
import java.rmi.RemoteException;

/**
 * The audio of some result tokens: the engine plays back the words with the given tags.
 */
class IBMAudioClip implements AudioClip {
    IBMRecognizer recognizer;
    int[] tags;

    IBMAudioClip(IBMRecognizer recognizer, int[] tags) {
	this.recognizer = recognizer;
	this.tags = tags;
    }

    public void play() {
	try {
	    recognizer.reco.playWords(tags);
	} catch (RemoteException e) {
	    e.printStackTrace();
	}
    }

    public void loop() {
	X.ni();
    }

    public void stop() {
    }
}
