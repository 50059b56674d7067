package com.ibm.speech.synthesis;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import javax.speech.EngineCentral;
import javax.speech.EngineList;
import javax.speech.EngineModeDesc;
import javax.speech.synthesis.SynthesizerModeDesc;
import javax.speech.synthesis.Voice;

/**
 * Driver scan and mode lookup for the IBM synthesizer. One mode desc is kept per locale.
 */
public class IBMEngineCentral implements EngineCentral {

    // Hashtable of Locale-IBMSynthesizerModeDesc pairs
    Hashtable modes;

    // Checks that it might be our driver.
    // At present it checks that the syn_get_info "mfgName" or "productName"
    // string contains "ELOQ" or "IBM".
    private boolean ours(String s) {
      // Case-insensitive; true when either marker appears anywhere in s. s must not be null.
      return (s.toLowerCase().indexOf("eloq") >= 0)
           | (s.toLowerCase().indexOf("ibm") >= 0);
    }

    // We take any one of them
    static Voice defaultVoice = new Voice(null, Voice.GENDER_MALE, Voice.AGE_MIDDLE_ADULT, null);
    
    private void getModes(Synth synth) throws Exception {
      while(true) {
          MI mi = synth.nextMode();
          if(mi == null) break;
          if(!ours(mi.mfgName) && !ours(mi.productName)) continue;
          // keep two-letter language and country codes
          mi.language = mi.language.substring(0,2);
          mi.country = mi.country.substring(0,2);
          Locale locale = new Locale(mi.language, mi.country);
          IBMSynthesizerModeDesc mode = (IBMSynthesizerModeDesc)modes.get(locale);
          if(mode == null) {
              mode = new IBMSynthesizerModeDesc();
              mode.setLocale(locale);
              modes.put(locale, mode);
              }
          IBMVoice voice = new IBMVoice(mi);
          mode.addVoice(voice);
          // A later voice matching defaultVoice replaces an earlier default. Other voices only
          // fill an empty slot, so the first voice is the fallback.
          if(voice.match(defaultVoice) 
             || mode.defaultVoice == null) // no default so far,
                                           // will settle for any
              mode.defaultVoice = voice;
          }
      }

    // make one mode per locale that we have,
    // listing all available voices for that locale as members.
    private void makeModes() {
      // Set before the scan, so a failed scan still leaves a table, possibly partial, and is never
      // retried.
      modes = new Hashtable(); 
      try {
          Synth synth = SynthImpl.make();
          try {
              synth.coInit();
              getModes(synth);
              }
          finally {
              synth.deallocate();
              }
          } 
       catch (Exception e) {
          e.printStackTrace();
          }
      }

    public EngineList createEngineList(EngineModeDesc mode) {
      // null fails instanceof as well, so it gets null, not every mode.
      if( !(mode instanceof SynthesizerModeDesc) ) return null;
      SynthImpl.loadLibraries();
      if(modes == null) makeModes();
      EngineList l = new EngineList();
      for(Enumeration e = modes.elements(); e.hasMoreElements(); ) {
          IBMSynthesizerModeDesc m = (IBMSynthesizerModeDesc)e.nextElement();
          if(mode != null
             && !m.match(mode)
             )
              continue;
          Voice[] vs = ((SynthesizerModeDesc)mode).getVoices();
          // m is the stored desc, so this choice stays until the next call and is what
          // createEngine starts with. Only the first requested voice is tried.
          m.initialVoice = m.defaultVoice; // unless a request
                                           // can be satisfied
          if(vs != null && vs.length > 0) {
              IBMVoice iv = m.findMatch(vs[0]);
              if(iv != null)
                  m.initialVoice = iv;
              }
          l.addElement(m);
          }
      return l;
      }

    static void dbg(String s) { 
        IBMSynthesizer.dbg(s); 
        }

    static String p(SynthesizerModeDesc m) {
        Voice[] vs = m.getVoices();
        String s = "";
        for(int i = 0; i < vs.length; i++) {
            Voice v = vs[i];
            s += "(age="+v.getAge()+",gender="+v.getGender()+")";
            }
        return s;
        }
     
    }
