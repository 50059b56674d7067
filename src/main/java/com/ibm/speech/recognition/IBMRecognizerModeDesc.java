package com.ibm.speech.recognition;

import javax.speech.Engine;
import javax.speech.EngineCreate;
import javax.speech.recognition.RecognizerModeDesc;

/**
 * One recognizer mode (a locale) of the engine: its task and speaker profiles. createEngine makes
 * the recognizer for the task and the default speaker profile chosen by IBMEngineCentral.
 */
class IBMRecognizerModeDesc extends RecognizerModeDesc implements EngineCreate {

    String task;
    IBMSpeakerProfile defaultSpeakerProfile;
    int max_score = -1; // score of defaultSpeakerProfile, see IBMEngineCentral.addEnrollId

    IBMRecognizerModeDesc() {
	setEngineName("IBM");
    }

    void setTask(String task) {
	this.task = task;
    }

    /**
     * Returns null when the recognizer cannot be built; the exception is only printed.
     */
    public Engine createEngine() {
	try {
	    IBMSpeakerProfile p = defaultSpeakerProfile;
	    IBMRecognizer r = new IBMRecognizer(p.userId, p.enrollId, task);
	    r.setEngineModeDesc(this);
	    return r;
	} catch (Exception e) {
	    e.printStackTrace();
	    return null;
	}
    }
}
