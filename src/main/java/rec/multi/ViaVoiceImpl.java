package rec.multi;

import edu.mit.tools.watch.Logging;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import org.apache.log4j.Logger;

/**
 * Remote object that receives incoming speech and passes it on
 * to the MultiModal instance.
 */
public class ViaVoiceImpl extends UnicastRemoteObject implements ViaVoiceInterface, SpeechInput {

  // for logging
  private static Logger LOG = Logging.SPEECH;

  /**
   * the receiver of all incoming speech
   */
  private MultiModal m_multi;

  /**
   * The superclass constructor exports this object for remote calls.
   */
  public ViaVoiceImpl(MultiModal multi) throws RemoteException {
    super();
    LOG.debug("creating new viavoice");
    m_multi = multi;
    // The receiver is marked ready as soon as this remote object exists.
    m_multi.setReady(true);
  }

  public void abort() {
    // this doesn't actually do anything
    LOG.info("aborting the connection (really not doing anything)");
  }

  /**
   * receive speech
   */
  public void incomingSpeech(String speech, long startTime, long endTime) {

    // our test print I guess...
    LOG.debug("the impl got " + speech + " " + startTime + "-" + endTime);

    // The argument order changes here from speech, start, end to speech, start, end as MultiModal
    // expects, with times in the same units as received.
    m_multi.addSpeech(speech,startTime,endTime);
  }

}
