/*
 * Speaker profile whose id joins the user name and variant, and which carries two further engine
 * identifiers alongside them.
 */
package com.ibm.speech.recognition;

import javax.speech.recognition.SpeakerProfile;

class IBMSpeakerProfile extends SpeakerProfile {

    String userId;
    String enrollId;

    private static String id(String userId, String variant) {
	// Example: user "u1" and variant "v2" give "u1 / v2"; a null variant gives the user unchanged,
	// and with a variant a null user becomes the text "null".
	return variant == null ? userId
	    : new StringBuffer(String.valueOf(userId)).append(" / ").append(variant)
		.toString();
    }

    IBMSpeakerProfile(String user, String variant, String userId,
	    String enrollId) {
	super(id(user, variant), user, variant);
	this.userId = userId;
	this.enrollId = enrollId;
    }

    public String toString() {
	return new StringBuffer("IBMSpeakerProfile[").append(getId())
	    .append(",").append(getName()).append(",").append(getVariant())
	    .append(",").append(userId).append(",").append(enrollId)
	    .append("]").toString();
    }

}
