/*
 * Describes one synthesizer mode, holding its voices plus a default and an initial voice, and
 * builds the engine for it; findMatch picks which listed voice answers a requested one.
 */
package com.ibm.speech.synthesis;

import javax.speech.Engine;
import javax.speech.EngineCreate;
import javax.speech.synthesis.SynthesizerModeDesc;
import javax.speech.synthesis.Voice;

class IBMSynthesizerModeDesc extends SynthesizerModeDesc
implements
    EngineCreate
{

    IBMVoice defaultVoice, initialVoice;

    IBMSynthesizerModeDesc() {
        setEngineName("IBM");
        setModeName("IBM");
        }


    public Engine createEngine() {
        try {
            return new IBMSynthesizer(this);
            } 
        catch (Exception e) {
            // Any constructor failure is printed and reported as a null engine rather than thrown.
            e.printStackTrace();
            return null;
            }
        }

    private String p(Voice v) {
       if(v == null) return "null";
       return v+" "+v.getAge()+" "+v.getGender();
       }
   
    IBMVoice findMatch(Voice v) {
        Voice[] vs = getVoices();
        // The first voice in list order that matches wins, and no match gives null; the cast
        // relies on every added voice being an IBMVoice.
        for(int i = 0; i < vs.length; i++) 
            if(vs[i].match(v)) return (IBMVoice)vs[i];
        return null;
        }

    static void dbg(String s) { 
        IBMSynthesizer.dbg(s); 
        }

    }
