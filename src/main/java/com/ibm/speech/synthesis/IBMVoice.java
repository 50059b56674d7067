/*
 * Presents one engine mode, read from an MI record, as a JSAPI Voice and decides whether it meets
 * a required Voice.
 */
package com.ibm.speech.synthesis;

class IBMVoice extends javax.speech.synthesis.Voice implements Cloneable {
  byte[] guid;
  String speaker;
  Parms parms;

  IBMVoice(MI m) {
    guid = m.modeID;
    setName(m.modeName);
    setStyle(m.style);
    speaker = m.speaker;
    // map the engine's age in years and gender code onto Voice bit masks
    if (m.age < 12)
      setAge(AGE_CHILD);
    else if (m.age < 60)
      setAge(14);
    else
      setAge(AGE_OLDER_ADULT);
    // A gender code other than 0, 1 or 2 leaves the gender the Voice already had.
    if (m.gender == 0)
      setGender(3);
    else if (m.gender == 1)
      setGender(GENDER_FEMALE);
    else if (m.gender == 2)
      setGender(GENDER_MALE);
  }

  public String toString() {
    return "IBMVoice["+getName()+"]";
  }

  /**
   * A null or empty name or style in require matches anything; otherwise the strings must be
   * equal. Gender and age pass when the two bit masks share at least one bit, so a requirement
   * with a zero mask never matches.
   */
  public boolean match(javax.speech.synthesis.Voice require) {
    String tmp;
    if ((tmp=require.getName())!=null && !tmp.equals(""))
      if (getName()==null)
	return false;
      else if (!getName().equals(require.getName()))
	return false;
    if ((tmp=require.getStyle())!=null && !tmp.equals(""))
      if (getStyle()==null)
	return false;
      else if (!getStyle().equals(require.getStyle()))
	return false;
    if ((require.getGender() & getGender()) == 0)
      return false;
    if ((require.getAge() & getAge()) == 0)
      return false;
    return true;
  }
}
