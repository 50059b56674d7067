/*
 * Runs a manual check of speech output: it creates a synthesizer through the JSAPI Central
 * registry, allocates it, queues a JSML document read from a URL, and blocks until the queue
 * drains. Two listeners are also defined: one prints every speakable event and pauses the
 * synthesizer at markers, the other exits the process when a speakable ends.
 */
package com.ibm.speech.synthesis;

import java.net.URL;

import javax.speech.Central;
import javax.speech.synthesis.SpeakableAdapter;
import javax.speech.synthesis.SpeakableEvent;
import javax.speech.synthesis.SpeakableListener;
import javax.speech.synthesis.Synthesizer;

  public class Test {
    static Synthesizer synthesizer;
    static void pr(String s) { System.out.println(s); }
    static SpeakableListener exitWhenDone = new SpeakableAdapter() {
      public void endSpeakable(SpeakableEvent speakableEvent) {
	System.out.println("exit");
	System.exit(0);
      }
    };
    static SpeakableListener listener = new SpeakableListener() {
      public void speakableStarted(SpeakableEvent speakableEvent) {
	String s = speakableEvent.getSource().toString();
	pr(s + " speakableStarted " + speakableEvent.paramString());
      }

      public void speakableCancelled(SpeakableEvent speakableEvent) {
	String s = speakableEvent.getSource().toString();
	pr(s + " speakableCancelled " + speakableEvent.paramString());
      }

      public void speakableEnded(SpeakableEvent speakableEvent) {
	String s = speakableEvent.getSource().toString();
	pr(s + " speakableEnded " + speakableEvent.paramString());
      }

      public void markerReached(SpeakableEvent speakableEvent) {
	String s = speakableEvent.getSource().toString();
	pr(s + " markerReached " + speakableEvent.paramString());
	// Once paused here, output stays paused until something resumes the synthesizer.
	synthesizer.pause();
      }

      public void speakablePaused(SpeakableEvent speakableEvent) {
	String s = speakableEvent.getSource().toString();
	pr(s + " speakablePaused " + speakableEvent.paramString());
      }

      public void speakableResumed(SpeakableEvent speakableEvent) {
	String s = speakableEvent.getSource().toString();
	pr(s + " speakableResumed " + speakableEvent.paramString());
      }

      public void wordStarted(SpeakableEvent speakableEvent) {
	String s = speakableEvent.getSource().toString();
	pr(s + " wordStarted " + speakableEvent.paramString());
      }

      public void topOfQueue(SpeakableEvent speakableEvent) {
	String s = speakableEvent.getSource().toString();
	pr(s + " topOfQueue " + speakableEvent.paramString());
      }
    };
    
    public static void main(String[] args) {
      try {
	// A null mode description places no constraint on which synthesizer Central picks.
	synthesizer = Central.createSynthesizer(null);
	// The engine must be allocated before speak is called.
	synthesizer.allocate();
	// the JSML file to speak: the first argument, else the one the tests were written with
	URL url = new URL(args.length > 0 ? args[0] : "file:///c:/temp/test.jsml");
	// With a null listener, no per-item events are reported for this document.
	synthesizer.speak(url, null);
	// Blocks until everything queued has been spoken, so main does not return while audio is still
	// playing.
	synthesizer.waitEngineState(Synthesizer.QUEUE_EMPTY);
      }catch(Exception e) { e.printStackTrace(); }
    }
  }
