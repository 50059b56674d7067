/*
 * Engine-side Synth implementation, mostly backed by native methods in the ibmsynth library.
 * loadLibraries must run before any instance is built, because the constructor calls the native
 * initialize. speak sends synthesized audio over the socket that useAudioPort opened, or speaks
 * locally when no socket exists. make chooses between a local instance and one created by
 * FactoryImpl on a remote host.
 */
package com.ibm.speech.synthesis;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.server.RemoteServer;
import java.rmi.server.UnicastRemoteObject;

public final
class SynthImpl
      extends UnicastRemoteObject
      implements Synth {

  static void loadLibraries() {
    // Either system property, with any value, turns on output from dbg(String).
    dbgFlag =
      System.getProperty("com.ibm.speech.debug") != null ||
      System.getProperty("com.ibm.speech.synthesis.debug") != null;
    System.loadLibrary("ibmsynth");
    dbg("Java version "+Version.version);
    dbg("DLL version "+version());
    // The Java classes and the native library must report identical version strings, or loading
    // stops with a RuntimeException.
    if (!version().equals(Version.version))
	throw new RuntimeException("Java version "+Version.version+", DLL version "+version());
    dbg(dbgFlag);
    String s = System.getProperty("com.ibm.speech.synthesis.dbgFile");
    if (s != null)
	dbgFile(s);
  }

  public static native String version();
  public static native void dbg(boolean on);
  public static native void dbgFile(String name);

  private native void initialize();
  SynthImpl()
         throws RemoteException {
    initialize();
  }
  
  public native void coInit();
  public native void coUninit();
  public native MI nextMode();
  private native byte[] getAudio(String text);
  public native void allocate();
  public native void info(byte[] modeID, Parms p);
  public native void select(byte[] modeID);
  public native void events(Callbacks cb);
  public native String phoneme(String text);
  public native void requestServiceQueue();
  private native void speakLocally(String text);
  public native void audioReset();
  public native void audioPause();
  public native void audioResume();
  public native void deallocate();
  private int cpp_this;

  private OutputStream audioStream;

  public void useAudioPort(int port) throws RemoteException {
    Socket s = null;
    try {
      // getClientHost throws unless this runs inside a remote call, and the catch below turns that
      // into a RemoteException.
      String sclient = RemoteServer.getClientHost();
      InetAddress ia = InetAddress.getByName(sclient);
      s = new Socket(ia,port);
      OutputStream os = s.getOutputStream();
      // The previous stream is closed only after the new socket is open, so a failed connection
      // keeps the old audio destination.
      if (audioStream != null)
        try { audioStream.close(); } catch (IOException e2) {}
      audioStream = os;
      System.out.println("host is "+sclient);
      System.out.println("addr is "+ia);
      System.out.println("socket is "+s);
    }catch(Exception e) {
      if (s != null)
        try { s.close(); } catch (IOException e2) {}
      throw new RemoteException("cannot use audio port "+port, e);
    }
  }

  public void speak(String text) throws RemoteException {
      try {
	  // With an audio stream, the engine renders the whole text to one byte array, which is sent
	  // in a single write and flushed.
	  if(audioStream!=null) {
	      byte[] audio = getAudio(text);
	      audioStream.write(audio);
	      audioStream.flush();
	  }else
	      speakLocally(text);
      }catch(IOException e) {
	  throw new RemoteException("cannot send audio", e);
      }
  }

  static boolean dbgFlag;
  static void dbg(String s) {
    if (dbgFlag)
      System.out.println(s);
  }

  static Synth make()
         throws IOException, NotBoundException, MalformedURLException {
    // The synthesis-specific host property wins over com.ibm.speech.host; with neither set, the
    // engine runs in this process.
    String host=System.getProperty("com.ibm.speech.synthesis.host");
    if (host == null)
      host=System.getProperty("com.ibm.speech.host");
    if (host != null)
      dbg("synth host is "+host);
    if (host == null)
      return new SynthImpl();
    else
      return FactoryImpl.getFactory(host).makeSynth();
  }

}
