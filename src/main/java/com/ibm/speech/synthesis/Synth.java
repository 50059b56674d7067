/*
 * Remote interface to a speech synthesis engine: mode listing and selection, allocation, speaking,
 * phoneme conversion, audio control and event callbacks. SynthImpl implements it, in this process
 * or through RMI on another host.
 */
package com.ibm.speech.synthesis;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Synth
       extends Remote {
  void coInit() throws RemoteException;
  void coUninit() throws RemoteException;
  MI nextMode() throws RemoteException;
  /**
   * port is on the calling client's host; SynthImpl then sends speak's audio there.
   */
  void useAudioPort(int port) throws RemoteException;
  void allocate() throws RemoteException;
  void info(byte[] modeID, Parms p) throws RemoteException;
  void select(byte[] modeID) throws RemoteException;
  void events(Callbacks cb) throws RemoteException;
  void requestServiceQueue() throws RemoteException;
  void speak(String text) throws RemoteException;
  String phoneme(String text) throws RemoteException;
  void audioReset() throws RemoteException;
  void audioPause() throws RemoteException;
  void audioResume() throws RemoteException;
  void deallocate() throws RemoteException;
}
