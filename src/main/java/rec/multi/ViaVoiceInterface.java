package rec.multi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface for delivering recognized speech.
 */
public interface ViaVoiceInterface extends Remote {
  /**
   * delivers a piece of recognized speech with its start and end time
   */
  public void incomingSpeech(String speech, long startTime, long endTime) throws RemoteException;
}
