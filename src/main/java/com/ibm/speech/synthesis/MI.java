package com.ibm.speech.synthesis;

import java.io.Serializable;

/**
 * Mode info: one voice of the engine as Synth.nextMode reports it. age is in years, gender 0
 * neutral, 1 female, 2 male (see IBMVoice).
 */
class MI implements Serializable {
    byte[] modeID;
    String modeName;
    String style;
    String speaker;
    String mfgName;
    String productName;
    String language;
    String country;
    int age;
    int gender;
    }
