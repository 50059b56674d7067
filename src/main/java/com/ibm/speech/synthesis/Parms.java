package com.ibm.speech.synthesis;

import java.io.Serializable;

/**
 * Speaking parameters of a voice, as the engine reports them (Synth.info) and as JSML and the
 * SynthesizerProperties change them: pitch, volume (0..1), rate, pitch range, and the emphasis
 * level and tone codes in force (null for none).
 */
class Parms implements Serializable {
    IBMVoice voice;
    float pitch;
    float vol;
    float rate;
    float range;
    String level;
    String tone;

    Parms() {
        }

    Parms copy() {
        Parms p = new Parms();
        p.voice = voice;
        p.pitch = pitch;
        p.vol = vol;
        p.rate = rate;
        p.range = range;
        p.level = level;
        p.tone = tone;
        return p;
        }
    }
