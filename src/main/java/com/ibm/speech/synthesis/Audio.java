/*
 * Accepts TCP connections on a local port chosen by the system and manages one thread per
 * connected client. For each accepted socket, ServerThread registers the socket's data output
 * stream in the shared micListeners list and starts a ToSpeakerThread that reads UTF strings from
 * the same socket until it fails, then removes that stream and closes the socket. FromMicThread
 * walks micListeners under its lock; every access to the list synchronizes on it, because the
 * threads add and remove entries concurrently.
 */
package com.ibm.speech.synthesis;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

class Audio {
 static class ServerThread extends Thread {
    private Audio audio;
    ServerSocket serverSocket;

    ServerThread (Audio audio, ServerSocket serverSocket) {
	this.audio = audio;
	this.serverSocket = serverSocket;
	// The thread starts as soon as it is constructed, so creating an Audio immediately begins
	// accepting connections.
	start();
    }

    public void run () {
	try {
	    while(true){
	      Socket socket = serverSocket.accept ();
	      OutputStream os = socket.getOutputStream ();
	      BufferedOutputStream bos = new BufferedOutputStream (os);
	      DataOutputStream dos = new DataOutputStream (bos);
	      synchronized (audio.micListeners){
		// Registered before the reader thread starts, so the stream is listed for as long as that
		// connection is being read.
		audio.micListeners.addElement (dos);
	      }

	      InputStream is = socket.getInputStream ();
	      BufferedInputStream bis = new BufferedInputStream (is);
	      DataInputStream dis = new DataInputStream (bis);
	      new ToSpeakerThread (audio, dis, dos);
	    }

	} catch (Exception e) {
	    e.printStackTrace ();
	}
    }
 }

  static class ToSpeakerThread extends Thread {
    private Audio audio;
    DataInputStream dis;
    private DataOutputStream dos;

    ToSpeakerThread (Audio audio, DataInputStream dis) {
	this.audio = audio;
	this.dis = dis;
	start();
    }

    ToSpeakerThread (Audio audio, DataInputStream dis, DataOutputStream dos) {
	this.audio = audio;
	this.dis = dis;
	this.dos = dos;
	start();
    }

    public void run () {
	try {
	    while(true){
	      String s = dis.readUTF ();
	    }

	} catch (Exception e) {
	    e.printStackTrace ();
	} finally {
	    // Only the constructor that takes an output stream sets dos, so only connections accepted
	    // by ServerThread have a list entry to remove.
	    if (dos != null) {
	      synchronized (audio.micListeners){
		audio.micListeners.removeElement (dos);
	      }
	    }
	    try {
	      // Closing the socket's input stream also closes the socket.
	      dis.close ();
	    } catch (IOException e) {
	      e.printStackTrace ();
	    }
	}
    }
  }

  static class FromMicThread extends Thread {
    private Audio audio;

    FromMicThread (Audio audio) {
	this.audio = audio;
	start();
    }

    public void run () {
	try {
	    while(true){
	      for(int i=0; i<audio.micListeners.size(); i++){
		synchronized (audio.micListeners){
		  // The size is checked again inside the lock because a ToSpeakerThread may have removed
		  // an entry since the loop condition was evaluated.
		  if (i < audio.micListeners.size()) {
		    DataOutputStream dos = (DataOutputStream)audio.micListeners.elementAt (i);
		  }
		}
	      }
	    }
	} catch (Exception e) {
	    e.printStackTrace ();
	}
    }
 }

 private Vector micListeners = new Vector ();

 Audio () throws IOException {
      // Port 0 lets the system choose a free port; getPort reports the one actually bound.
      ServerSocket serverSocket = new ServerSocket (0);
      port = serverSocket.getLocalPort();
      new ServerThread (this, serverSocket);
 }

 private int port;
 public int getPort () { return port; }

 static void dbg (String s){
   IBMSynthesizer.dbg (s);
 }

}
