/*
 * Wraps one shared speech recognizer that switches between command grammars and free dictation.
 * Callers activate or deactivate rule grammars, and m_activeGrammars remembers which rules of each
 * grammar should be enabled, so goToSleep can disable everything and wakeUp can restore it.
 * getDictation and getTimedDictation put the command grammars to sleep, enable the dictation
 * grammar and wait on this object's monitor. The dictation result listener then stores the heard
 * text and notifies, and, while a dictation call is waiting, the audio listener's speechStopped
 * turns dictation off and wakes the grammars again. processString matches typed text against the
 * remembered rules instead of audio.
 */
package rec.speech;

import java.io.FileReader;
import java.io.Reader;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.speech.AudioException;
import javax.speech.Central;
import javax.speech.recognition.DictationGrammar;
import javax.speech.recognition.FinalDictationResult;
import javax.speech.recognition.GrammarException;
import javax.speech.recognition.Recognizer;
import javax.speech.recognition.RecognizerAdapter;
import javax.speech.recognition.RecognizerAudioAdapter;
import javax.speech.recognition.RecognizerAudioEvent;
import javax.speech.recognition.RecognizerAudioListener;
import javax.speech.recognition.RecognizerEvent;
import javax.speech.recognition.RecognizerListener;
import javax.speech.recognition.Result;
import javax.speech.recognition.ResultAdapter;
import javax.speech.recognition.ResultEvent;
import javax.speech.recognition.ResultListener;
import javax.speech.recognition.Rule;
import javax.speech.recognition.RuleGrammar;
import javax.speech.recognition.RuleParse;
import javax.speech.recognition.SpeakerManager;
import javax.speech.recognition.SpeakerProfile;

import rec.util.Assert;
import rec.util.DebugWindow;

public class RecListen {

   /**
    * Single instance, created lazily by getListen.
    */
   static RecListen    m_listener;

   /**
    * Maps each RuleGrammar to a Vector of the rule names that count as active for it. It is kept
    * up to date even while asleep, so wakeUp and processString rely on it rather than on the
    * engine's current state.
    */
   Hashtable<Object, Object> m_activeGrammars = new Hashtable<>();

   /**
    * Maps a grammar name to the RecGrammar whose manualTrigger processString calls when text
    * parses against one of that grammar's rules.
    */
   Hashtable<Object, Object> m_manualCallbacks = new Hashtable<>();

   DictationGrammar          dictationGrammar;

   /**
    * True between goToSleep and wakeUp. While it is set, activate and deactivate only update
    * m_activeGrammars and leave the engine alone.
    */
   boolean m_iAmAsleep = false;

   private static final String SOUND_COMPUTER_ATTENTION    = "room_sound2.wav";

   private static final String SOUND_COMPUTER_ACKNOWLEDGMENT = "room_ack.wav";

   /**
    * Text of the last accepted dictation, with each token followed by a space. Each dictation call
    * resets it to empty after reading it.
    */
   private String m_spokenString = "";

   /**
    * True only while a dictation call is waiting. speechStopped acts only when it is set.
    */
   private boolean m_recognizing = false;

   Recognizer m_recognizer = null;

   /**
    * Refers to this instance from the anonymous listeners, so their doNotify calls reach the
    * monitor that the dictation calls wait on.
    */
   RecListen m_me = this;

   /**
    * Start time of the first token of the last accepted dictation. It is -1 when no result has
    * arrived since the last read.
    */
   private long m_startTime = -1;

   /**
    * End time of the last token of the last accepted dictation, -1 under the same condition.
    */
   private long m_endTime = -1;

   /**
    * Registers a grammar to have a manual callback, done like this: manualTrigger is
    * called with the actual rule parse object thing when this rule triggers in a
    * processString phrase.
    */
   public void setManualCallback(String name, RecGrammar ag) {
      // Entries are keyed by name, so a later call with the same name replaces the earlier
      // grammar.
      m_manualCallbacks.put(name, ag);
   }

   /**
    * Synchronized so that two first calls cannot both construct an instance, since construction
    * allocates the engine.
    */
   public static synchronized RecListen getListen() {
      if (m_listener == null) {
         m_listener = new RecListen();
      }
      return m_listener;
   }

   private RecListen() {
      // The recognizer is created, allocated and resumed before the instance is handed out.
      loadRecognizer();
   }

   // ===========================================================
   public void pauseRecognizer() {
      try {
         m_me.m_recognizer.pause();
      }
      catch (Exception ex) {
         // Failures are printed and announced aloud instead of being thrown to the caller.
         ex.printStackTrace();
         Say.say("Fatal error in pausing the recognizer");
      }
   }

   // ===========================================================
   public void resumeRecognizer() {
      try {
         m_me.m_recognizer.resume();
      }
      catch (Exception ex) {
         ex.printStackTrace();
         Say.say("Fatal error in resuming the recognizer");
      }
   }

   // ==============================================================
   public void loadRecognizer() {
      // Repeated calls keep the existing engine and change nothing.
      if (m_recognizer != null) {
         return;
      }

      try {
         // A null mode descriptor lets Central pick any available recognizer.
         m_recognizer = Central.createRecognizer(null);

         /*
          * null returned if nothing matches. Could also return an exception.
          */
         if (m_recognizer == null) {
            System.err
                  .println("In RecListen.loadRecognizer()\n  Central.createRecognizer returned null.");
            throw new RuntimeException(
                  "RecListen.loadRecognizer(): createRecognizer returned null");
         }

         /*
          * Allocate the Recognizer.
          */
         m_recognizer.allocate();

         /*
          * Attach the audio listener to the recognizer, so you can receive
          * feedback about the audio level and the end of speech.
          */
         m_recognizer.getAudioManager().addAudioListener(m_audioListener);

         // The dictation grammar is obtained once here and reused by every dictation call;
         // dictationListener receives its results.
         dictationGrammar = m_recognizer.getDictationGrammar(null);

         dictationGrammar.addResultListener(dictationListener);

         // Commits before resuming, so the listener and grammar changes are in force when the
         // engine starts listening.
         m_recognizer.commitChanges();

         m_recognizer.resume();
      }
      catch (Exception e) {
         // Any failure in the steps above ends here. The stack trace and the list of available
         // recognizers are printed before Assert.error is called.
         e.printStackTrace();
         System.out.println("recs: " + Central.availableRecognizers(null));
         System.err.println("KILLING ERROR: Failed to do constructor.");
         Assert.error("Error doing constructor in RecListen");
      }
   }

   // ==============================================================
   public HashSet voiceNames() {
      // Collects profile names into a set, so duplicate names collapse into one. The set is empty
      // when there is no speaker manager or no profile.
      HashSet st = new HashSet();
      SpeakerManager spk = m_recognizer.getSpeakerManager();
      if (spk == null) {
         System.err.println("Got null SpeakerManager--bailing voiceNames");
         return st;
      }
      try {
         System.err.println("LISTING ALL SPEAKERS");
         SpeakerProfile[] profs = spk.listKnownSpeakers();
         if (profs != null) {
            for (int i = 0; i < profs.length; i++) {
               System.err.println("Prof : " + profs[i]);
               System.err.println("   name = " + profs[i].getName());
               st.add(profs[i].getName());
               System.err.println("   id = " + profs[i].getId());
               System.err.println("   var = " + profs[i].getVariant());
            }
         }
         else {
            System.err.println("NO SPEAKER PROFILES");
         }
      }
      catch (Throwable th) {
         // Any error while listing is printed, and the names gathered so far are returned.
         th.printStackTrace();
         System.err.println("....continue....");
      }
      return st;
   }

   // ==============================================================
   public void setVoice(String name) {
      System.err.println("setVoice( " + name + " )");
      SpeakerManager spk = m_recognizer.getSpeakerManager();
      try {
         SpeakerProfile[] profs = spk.listKnownSpeakers();
         if (profs != null) {
            for (int i = 0; i < profs.length; i++) {
               System.err.println("Prof : " + profs[i]);
               System.err.println("   name = " + profs[i].getName());
               // The loop does not stop at a match, so if several profiles share the name the last
               // one becomes current. When nothing matches, the current speaker stays unchanged.
               if (profs[i].getName().equals(name)) {
                  System.err.println("Setting the speaker to " + profs[i].getName());
                  spk.setCurrentSpeaker(profs[i]);
                  System.err.println("Set complete.");
               }
               System.err.println("   id = " + profs[i].getId());
               System.err.println("   var = " + profs[i].getVariant());
            }
         }
         else {
            System.err.println("NO SPEAKER PROFILES");
         }
      }
      catch (Throwable th) {
         th.printStackTrace();
         System.err.println("....continue....");
      }

   }

   // =============================================================
   public void playAcknowledgment() {
      // Say.playWav starts the player and then blocks for Say.HOW_LONG_SHOULD_I_SLEEP
      // milliseconds. Nothing plays when Say.setDirs was never given a player.
      Say.playWav(SOUND_COMPUTER_ACKNOWLEDGMENT);
   }

   // =============================================================
   public void playAttention() {
      Say.playWav(SOUND_COMPUTER_ATTENTION);
   }

   /**
    * Asks the engine, not m_activeGrammars, which rule grammars are enabled right now. Returns an
    * empty Vector when the engine lists none.
    */
   private Vector getActiveGrammars() {
      Vector activeV = new Vector();

      RuleGrammar[] activeG = m_recognizer.listRuleGrammars();
      if (activeG != null) {
         for (int i = 0; i < activeG.length; i++) {
            if (activeG[i].isEnabled()) {
               activeV.addElement(activeG[i]);
            }
         }
      }
      return activeV;
   }

   /**
    * Gets the public rules in a particular grammar.
    */
   public Vector getPublicRules(RuleGrammar ruleG) {
      // Filters the rule names by the grammar's own public flag, so private rules are left out.
      // The Vector is empty when the grammar has no rules.
      Vector publicV = new Vector();
      String[] rules = ruleG.listRuleNames();
      if (rules != null) {
         for (int i = 0; i < rules.length; i++) {
            if (ruleG.isRulePublic(rules[i])) {
               publicV.addElement(rules[i]);
            }
         }
      }
      return publicV;
   }

   /**
    * Gets the enabled rules in a particular grammar.
    */
   public Vector getActiveRules(RuleGrammar ruleG) {
      // Keeps the names of rules the grammar reports as enabled now. The Vector is empty when none
      // are enabled.
      Vector activeV = new Vector();
      String[] rules = ruleG.listRuleNames();
      if (rules != null) {
         for (int i = 0; i < rules.length; i++) {
            if (ruleG.isEnabled(rules[i])) {
               activeV.addElement(rules[i]);
            }
         }
      }

      return activeV;
   }

   /**
    * Puts the recognizer to sleep by disabling all enabled grammars, remembering
    * their enabled rules for a later wake up.
    */
   public synchronized void goToSleep() {
      realGoToSleep();
   }

   private void realGoToSleep() {
      // Set first, so activate and deactivate calls made after this only record their change.
      m_iAmAsleep = true;
      Vector activeV = getActiveGrammars();
      Vector activeR;
      RuleGrammar ruleG;

      for (Enumeration activeE = activeV.elements(); activeE.hasMoreElements();) {
         ruleG = (RuleGrammar) activeE.nextElement();

         // The enabled rules of each enabled grammar replace its entry in m_activeGrammars, so
         // wakeUp re-enables exactly these. Entries of grammars that were already disabled stay as
         // they were.
         activeR = getActiveRules(ruleG);
         m_activeGrammars.put(ruleG, activeR);
         // The changes for all grammars take effect together at the single commit below.
         ruleG.setEnabled(false);
      }
      commitChanges();

   }

   /**
    * Wakes the recognizer up, IF it IS sleeping, and notifies the user nicely. If it
    * isn't asleep, you dont do anything.
    */
   public synchronized void requestWakeUp() {
      // When already awake, nothing plays and nothing changes.
      if (m_iAmAsleep) {
         playAttention();
         wakeUp();
      }
   }

   /**
    * Enables, one by one, every rule remembered in m_activeGrammars, then commits once. It is
    * called from requestWakeUp and from speechStopped at the end of dictation. In the second case
    * its commit also applies the dictation grammar's disable.
    */
   private synchronized void wakeUp() {
      m_iAmAsleep = false;

      for (Enumeration grammarsE = m_activeGrammars.keys(); grammarsE.hasMoreElements();) {
         RuleGrammar ruleG = (RuleGrammar) grammarsE.nextElement();

         Vector activeR = (Vector) m_activeGrammars.get(ruleG);
         for (Enumeration rulesE = activeR.elements(); rulesE.hasMoreElements();) {
            String rule = (String) rulesE.nextElement();
            ruleG.setEnabled(rule, true);
         }
      }
      commitChanges();
   }

   /**
    * Activates a grammar for speech recognition.
    */
   public synchronized void activate(RuleGrammar g) {
      // The grammar's public rules become its remembered set, replacing any earlier entry. While
      // asleep this is only recorded, and wakeUp later enables these rules.
      Vector publicV = getPublicRules(g);

      m_activeGrammars.put(g, publicV);

      if (m_iAmAsleep == false) {
         g.setEnabled(true);
         commitChanges();
      }

   }

   /**
    * Activates a single rule of a grammar for speech recognition.
    */
   public synchronized void activate(RuleGrammar g, String ruleName) {

      // Starts from the rules the engine has enabled now (the saved rules while asleep), then adds
      // this one once. An unknown rule name changes nothing.
      Vector publicV = m_iAmAsleep && m_activeGrammars.containsKey(g) ? new Vector((Vector) m_activeGrammars.get(g)) : getActiveRules(g);

      // A rule name the grammar does not know is reported in the debug window, and nothing is
      // recorded.
      Rule r = g.getRule(ruleName);
      if (r == null) {
         DebugWindow.addLine("Speech", "I can't find rule " + ruleName
               + " in your grammar");
         return;
      }

      // Keeps the list free of duplicates when the same rule is activated twice.
      if (!publicV.contains(ruleName)) {
         publicV.addElement(ruleName);
      }

      m_activeGrammars.put(g, publicV);

      if (m_iAmAsleep == false) {
         g.setEnabled(ruleName, true);
         commitChanges();
      }

   }

   /**
    * DEactivates a grammar for speech recognition.
    */
   public synchronized void deactivate(RuleGrammar g) {
      // With its entry removed, wakeUp will not re-enable this grammar and processString will not
      // try it.
      m_activeGrammars.remove(g);

      if (m_iAmAsleep == false) {
         g.setEnabled(false);
         commitChanges();
      }
   }

   /**
    * DEactivates a single rule of a grammar for speech recognition.
    */
   public synchronized void deactivate(RuleGrammar g, String ruleName) {
      // Starts from the same point as the single-rule activate: a copy of the saved rules while
      // asleep, otherwise the rules the engine has enabled now. Copying keeps the saved Vector
      // unchanged until the put below.
      Vector publicV = m_iAmAsleep && m_activeGrammars.containsKey(g) ? new Vector((Vector) m_activeGrammars.get(g)) : getActiveRules(g);

      Rule r = g.getRule(ruleName);
      if (r == null) {
         DebugWindow.addLine("Speech", "I can't find rule " + ruleName
               + " in your grammar");
         return;
      }

      // Removing a rule that was not active leaves the list as it was.
      publicV.removeElement(ruleName);

      m_activeGrammars.put(g, publicV);

      if (m_iAmAsleep == false) {
         g.setEnabled(ruleName, false);
         commitChanges();
      }
   }

   /**
    * Tries every remembered rule of every remembered grammar against the text, in the Hashtable's
    * order, and stops at the first successful parse. Returns that grammar's name whether or not a
    * callback is registered, or null when nothing parses.
    */
   public synchronized String processString(String text) {
      RuleGrammar rg;
      for (Enumeration grammarsE = m_activeGrammars.keys(); grammarsE.hasMoreElements();) {
         rg = (RuleGrammar) grammarsE.nextElement();

         Vector activeR = (Vector) m_activeGrammars.get(rg);
         String rule;
         for (Enumeration rulesE = activeR.elements(); rulesE.hasMoreElements();) {
            rule = (String) rulesE.nextElement();
            try {
               // parse gives null when there is no match. A GrammarException for one rule is
               // printed, and the search moves on to the next rule.
               RuleParse rp = rg.parse(text, rule);
               if (rp != null) {
                  // Callbacks are looked up by grammar name, the key that setManualCallback
                  // stores.
                  if (m_manualCallbacks.containsKey(rg.getName())) {
                     RecGrammar ag = (RecGrammar) m_manualCallbacks.get(rg.getName());
                     ag.manualTrigger(rp);
                  }
                  else {
                     System.out
                           .println("Warning: Grammar triggered that has no callback defined in processString");
                  }

                  return rg.getName();
               }
            }
            catch (GrammarException ex) {
               ex.printStackTrace();
            }
         }
      }
      return null;
   }

   /**
    * Lists the engine's enabled grammars on the console and, only when doSay is true, also speaks
    * each name.
    */
   private void sayActiveGrammars(boolean doSay) {

      RuleGrammar[] activeG = m_recognizer.listRuleGrammars();
      String toSpeak;
      if (activeG != null) {
         if (doSay) {
            Say.say("I have the following active grammars:");
         }
         for (int i = 0; i < activeG.length; i++) {
            if (activeG[i].isEnabled()) {
               toSpeak = "";
               System.out.println("I have grammar " + activeG[i].getName());
               // Dotted names are spelled out for speech. The tokenizer returns the delimiters
               // too, so "rec.menu" gives "rec", ".", "menu" and becomes "rec dot menu ".
               if (activeG[i].getName().indexOf(".") > -1) {
                  StringTokenizer st = new StringTokenizer(activeG[i].getName(), ". \t\r\n",
                        true);
                  String tok;
                  while (st.hasMoreTokens()) {
                     tok = st.nextToken();
                     if (tok.equals(".")) {
                        toSpeak = toSpeak + "dot ";
                     }
                     else
                     {
                        toSpeak = toSpeak + tok + " ";
                     }
                  } // while more tokens
               } // if contains .
               else {
                  toSpeak = activeG[i].getName();
               }
               if (doSay) {
                  Say.say(toSpeak);
               }
            }
         }
      }
   }

   /**
    * Receives the dictation grammar's results. Each callback path below except grammarFinalized
    * calls doNotify: an accepted or rejected result, released audio, or a failed cast of the event
    * source. A waiting dictation call therefore returns then rather than after its full timeout.
    */
   private ResultListener dictationListener = new ResultAdapter() {

                                               // Number of tokens of the current result already
                                               // printed by resultUpdated.
                                               int n = 0;

                                               public void resultUpdated(ResultEvent e) {
                                                  Result result = null;
                                                  try {
                                                     result = (Result) e.getSource();
                                                  }
                                                  catch (Exception ex) {
                                                     ex.printStackTrace();
                                                     System.out
                                                           .println("I caught an exception in recognitionUpdate");
                                                     // Notifies even on failure, so the waiting caller is
                                                     // released early.
                                                     m_me.doNotify();
                                                     return;
                                                  }
                                                  System.out
                                                        .println("I have recognitionUpdate inside "
                                                              + Thread.currentThread());
                                                  // Prints only the tokens that are new since the last
                                                  // update. Example: with 3 tokens printed earlier and
                                                  // 5 now, tokens 3 and 4 are printed and n becomes 5.
                                                  for (int i = n; i < result.numTokens(); i++) {
                                                     System.out.println("token " + i + " "
                                                           + result.getBestToken(i)
                                                                 .getSpokenText());
                                                  } // for i
                                                  n = result.numTokens();
                                               }

                                               public void resultAccepted(ResultEvent e) {
                                                  System.out
                                                        .println("Dictation accepted result");
                                                  n = 0; // the next result's tokens are printed from its first
                                                  FinalDictationResult result = null;
                                                  try {
                                                     result = (FinalDictationResult) e
                                                           .getSource();
                                                  }
                                                  catch (Exception ex) {
                                                     ex.printStackTrace();
                                                     System.out
                                                           .println("I caught an exception in resultAccepted");
                                                     m_me.doNotify();
                                                     return;
                                                  }

                                                  // This local n shadows the field; it holds the token
                                                  // count of the final result.
                                                  int n = result.numTokens();
                                                  String s = "";

                                                  // Each best token is followed by a space, so "hello
                                                  // world" becomes "hello world " with a trailing
                                                  // space.
                                                  for (int i = 0; i < n; i++) {
                                                     s = s
                                                           + result.getBestToken(i)
                                                                 .getSpokenText() + " ";
                                                  } // i

                                                  System.out.println("I heard you say " + s);

                                                  // The span runs from the first token's start to the
                                                  // last token's end; getTimedDictation reads both
                                                  // times.
                                                  m_startTime = result.getBestToken(0)
                                                        .getStartTime();
                                                  m_endTime = result.getBestToken(n - 1)
                                                        .getEndTime();
                                                  // The fields are written before doNotify, so the
                                                  // woken caller sees the new text.
                                                  m_spokenString = s;
                                                  m_me.doNotify();
                                               } // resultAccepted

                                               public void grammarFinalized(ResultEvent e) {
                                                  System.out
                                                        .println("I have grammarFinalized result!");
                                               } // grammarFinalized

                                               /** Process the result object */
                                               public void resultRejected(ResultEvent e) {
                                                  System.out
                                                        .println("I have rejected Dictation result!");
                                                  // Resets token counting, so the next result prints
                                                  // from its first token.
                                                  n = 0;
                                                  m_me.doNotify();
                                               }

                                               /** Process the result object */
                                               public void audioReleased(ResultEvent e) {
                                                  System.out
                                                        .println("I have audio released Dictation result!");
                                                  m_me.doNotify();
                                               }
                                            };

   /**
    * Synchronized because notifyAll needs this object's monitor. It wakes a thread waiting in
    * getDictation or getTimedDictation.
    */
   private synchronized void doNotify() {
      notifyAll();
   }

   /**
    * Registered in loadRecognizer. It shows the input level and ends dictation when speech stops.
    */
   private RecognizerAudioListener m_audioListener = new RecognizerAudioAdapter() {
                                                      private AudioMonitorFrame monitor;

                                                      public void audioLevel(
                                                            RecognizerAudioEvent e) {

                                                         // The level window is created at the first level
                                                         // event, at 150 by 45.
                                                         if (monitor == null) {
                                                            monitor = new AudioMonitorFrame(
                                                                  150, 45);
                                                         }
                                                         monitor.setLevel(e.getAudioLevel());
                                                      }

                                                      public void speechStopped(
                                                            RecognizerAudioEvent e) {
                                                         // Reacts only while a dictation call is waiting;
                                                         // other ends of speech are ignored.
                                                         if (m_recognizing) {
                                                            System.out
                                                                  .println("Turning off dictation");
                                                            try {
                                                               // Cleared first, so a further speechStopped event
                                                               // does not repeat the shutdown.
                                                               m_recognizing = false;
                                                               // Waits 750 ms before pausing and resuming the
                                                               // engine. An interrupted sleep ends in the general
                                                               // catch below, skipping the remaining steps.
                                                               Thread.sleep(750);
                                                               m_recognizer.pause();
                                                               m_recognizer.resume();

                                                               playAcknowledgment();
                                                               // This disable is not committed here; wakeUp's
                                                               // commit applies it together with the restored
                                                               // rules.
                                                               dictationGrammar
                                                                     .setEnabled(false);
                                                               wakeUp();

                                                               System.out
                                                                     .println("Done turning off dictation");
                                                            }
                                                            catch (AudioException ex) {
                                                               ex.printStackTrace();
                                                            }
                                                            catch (Exception ex) {
                                                               System.out
                                                                     .println("Couldn't sleep");
                                                               ex.printStackTrace();
                                                            }
                                                         }
                                                      }

                                                   };

   /**
    * A GrammarException from the commit is printed and not rethrown, so callers cannot tell that
    * the commit failed.
    */
   public synchronized void commitChanges() {
      try {
         m_recognizer.commitChanges();
      }
      catch (GrammarException ex) {
         ex.printStackTrace();
      }

   }

   /**
    * Adds the listener to the recognizer itself rather than to one grammar.
    */
   public void addResultListener(ResultListener listener) {
      m_recognizer.addResultListener(listener);
   }

   /**
    * Loads the named JSGF grammar relative to base and also loads the grammars it imports. Returns
    * null if loading fails.
    */
   public RuleGrammar addGrammar(URL base, String grammarName) {
      RuleGrammar g = null;
      try {
         g = m_recognizer.loadJSGF(base, grammarName, true, false, null);
      }
      catch (Exception ex) {
         ex.printStackTrace();
         System.err.println("ERROR: Failed to load grammar in Listen.java: " + ex);
      }
      return g;
   }

   public RuleGrammar addGrammar(String filename) {
      RuleGrammar g = null;
      // try-with-resources closes the reader after loading. Any failure, including a missing file,
      // yields null.
      try (Reader reader = new FileReader(filename)) {

         g = m_recognizer.loadJSGF(reader);
      }
      catch (Exception ex) {
         ex.printStackTrace();
         System.err.println("ERROR: Failed to load grammar in Listen.java: " + ex);
      }

      return g;
   }

   /**
    * Follows the same steps as getDictation but also returns the time span of the speech. wait
    * releases this monitor for up to 10 seconds so the listeners can run. After a timeout the
    * result has empty text and times of -1.
    */
   public synchronized TimedResult getTimedDictation() {

      // goToSleep saves and disables the command grammars first, so only dictation remains
      // enabled.
      goToSleep();
      dictationGrammar.setEnabled(true);
      commitChanges();
      m_recognizing = true;
      try {
         wait(10000);
      }
      catch (InterruptedException ex) {
         ex.printStackTrace();
      }
      // The fields are reset after reading, so the next call cannot return stale text or times.
      TimedResult tr = new TimedResult(m_startTime, m_endTime, m_spokenString);
      m_spokenString = "";
      m_startTime = -1;
      m_endTime = -1;

      m_recognizing = false;
      return tr;
   }

   /**
    * Returns the accepted dictation text, or an empty string when nothing was accepted within the
    * 10-second wait.
    */
   public synchronized String getDictation() {
      String returnValue = "";

      goToSleep();
      dictationGrammar.setEnabled(true);
      commitChanges();
      // Set before waiting, so speechStopped knows to end dictation and restore the command
      // grammars.
      m_recognizing = true;
      try {
         wait(10000);
         System.out.println("Woke up from dictation");
      }
      catch (InterruptedException ex) {
         ex.printStackTrace();
      }
      returnValue = m_spokenString;
      m_spokenString = "";
      m_startTime = -1;
      m_endTime = -1;

      System.out.println("Dictation is done and returning " + returnValue);
      m_recognizing = false;
      return returnValue;
   }

   /**
    * Only logs recognizer events to the console.
    */
   private RecognizerListener recoListener2 = new RecognizerAdapter() {
                                               public void committedChanges(
                                                     RecognizerEvent e) {
                                                  System.out.println("Committed changed");
                                               }

                                               public void speechEnd(RecognizerEvent e) {

                                                  System.out
                                                        .println("You are done speaking!");
                                               }

                                               public void partialResultUpdate(
                                                     RecognizerEvent e) {

                                                  System.out
                                                        .println("The partial result has been updated. ");

                                               } // partialResultUpdate

                                               public void partialResultClear(
                                                     RecognizerEvent e) {

                                                  System.out
                                                        .println("The partial result has been cleared.");
                                               }

                                            };

   /**
    * Loads the grammar named by the first argument, shows each accepted result's tags in the debug
    * window and prints the grammar's public rules.
    */
   public static void main(String[] args) {

      System.err.println("Main for speech.Listen invoked");
      RecGrammar gram = RecGrammar.makeRecGrammar(args[0]);
      TagsListener tagger = new TagsListener() {
         public void resultAccepted(Tag tags) {
            DebugWindow.addLine("Results", tags.toString());
         }

      };
      gram.addTagsListener(tagger);
      System.out.println("Activate = true:");
      gram.activate();
      Vector v = gram.getPublicRules();
      for (Iterator it = v.iterator(); it.hasNext();) {
         System.out.println(it.next());
      }

   }

}
