/*
 * Reports fixed recognizer property values and refuses every change: each setter throws
 * PropertyVetoException through veto, so the getters always return the field initializers.
 * Listener registration and reset do nothing, and no control component is offered.
 */
package com.ibm.speech.recognition;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.speech.recognition.RecognizerProperties;

class Properties implements RecognizerProperties {
	float	completeTimeout		= 0.1f;
	float	incompleteTimeout	= 0.25f;

	int	numResultAlternatives	= 10;

	float	confidenceLevel		= 0.5f;
	float	sensitivity		= 0.5f;
	float	speedVsAccuracy		= 0.5f;

	boolean	resultAudioProvided	= true;
	boolean trainingProvided	= true;

	/**
		JSAPI methods.
	*/

	public float getConfidenceLevel() {
		return confidenceLevel;
	}

	public float getCompleteTimeout() {
		return completeTimeout;
	}

	public float getIncompleteTimeout() {
		return incompleteTimeout;
	}

	public int getNumResultAlternatives() {
		return numResultAlternatives;
	}

	public float getSensitivity() {
		return sensitivity;
	}

	public float getSpeedVsAccuracy() {
		return speedVsAccuracy;
	}

	public boolean isResultAudioProvided() {
		return resultAudioProvided;
	}

	public boolean isTrainingProvided() {
		return trainingProvided;
	}

	/**
	 * Shared by every setter; the requested value is never stored and the exception carries no
	 * change event.
	 */
	private void veto() throws PropertyVetoException {
		throw new PropertyVetoException("Sorry!", null);
	}

	public void setCompleteTimeout(float value) throws PropertyVetoException {
		veto();
	}

	public void setIncompleteTimeout(float value) throws PropertyVetoException {
		veto();
	}

	public void setConfidenceLevel(float value) throws PropertyVetoException {
		veto();
	}

	public void setNumResultAlternatives(int value) throws PropertyVetoException {
		veto();
	}

	public void setResultAudioProvided(boolean value) throws PropertyVetoException {
		veto();
	}

	public void setSensitivity(float value) throws PropertyVetoException {
		veto();
	}

	public void setSpeedVsAccuracy(float value) throws PropertyVetoException {
		veto();
	}

	public void setTrainingProvided(boolean value) throws PropertyVetoException {
		veto();
	}

	/**
	 * No property can change, so no events are ever fired and listeners are not kept.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
	}

	/**
	 * Nothing to restore, as values never leave their defaults.
	 */
	public void reset() {
	}

	/**
	 * Null: no GUI component is offered for adjusting these properties.
	 */
	public Component getControlComponent() {
		return null;
	}
}
