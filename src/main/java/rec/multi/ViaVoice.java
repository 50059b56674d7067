package rec.multi;

import java.rmi.Naming;

import rec.speech.RecListen;
import rec.speech.TimedResult;

/*
 * The child process of the viavoice mode: it takes dictation from
 * the recognizer and hands each result to the ViaVoiceServer over RMI.
 */
public class ViaVoice implements SpeechInput, Runnable {
  /**
   * if this is true, it is time to disconnect
   */
  private volatile boolean m_done = false;

  /**
   * ready to start taking speech
   * !!! this should only be called once (until we implement the abort function,
   * i guess)
   */
  public void run() {
    // m_done is checked only between results, so abort takes effect only after the current
    // dictation call returns.
    while (!m_done) {

      System.out.println("in ViaVoice run loop...");

      // wait for speech
      TimedResult tr = RecListen.getListen().getTimedDictation();
      System.out.println("returned TimedResult");
      // Null and empty results are skipped, so nothing is sent for silence.
      if ((tr != null) && !"".equals(tr.getSpeech())) {
        System.out.println("Speech is: " + tr.getSpeech() + " (" + tr.getStartTime() + " - " + tr.getEndTime() + ")" );

        try {
          // The server is looked up again for every result. A failed lookup or call is printed and
          // the loop keeps listening.
          ViaVoiceInterface vvi = (ViaVoiceInterface) Naming.lookup("ViaVoiceServer");
          vvi.incomingSpeech(tr.getSpeech(), tr.getStartTime(), tr.getEndTime());
        }
        catch (Exception e) {
          System.out.println("ViaVoice error " + e.getMessage());
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Used to stop tying up the ViaVoice engine
   */
  public void abort() {
    // this doesn't actually work right
    // but at least we can stop using ViaVoice
    System.out.println("aborting the connection attempt");
    // Ends the run loop at its next check. A dictation call already waiting is not interrupted.
    m_done = true;
  }

  /**
   * simple test app - starts listening for speech in a new thread
   */
  public static void main(String [] args) {

    ViaVoice vv = new ViaVoice();
    // run blocks while listening, so it goes on its own thread.
    new Thread(vv).start();

  }



}
