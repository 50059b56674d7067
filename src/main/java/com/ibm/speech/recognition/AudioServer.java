/*
 * Serves one audio input stream to socket clients using length-prefixed frames: a 4-byte length
 * counting the 8-byte header, a 4-byte command code, then any payload. The accept loop hands each
 * connection to a SessionThread. That thread reads command frames and, on RECORD_START, starts a
 * FileAudioSource which streams RECORD_DATA frames and then a RECORD_STOP frame back on the same
 * socket. All sessions share the one aud stream, and the session field holds only the latest
 * connection.
 */
package com.ibm.speech.recognition;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

//---------------------------------------------------------------------------

class AudioServer extends Thread
{
    ServerSocket serverSocket;
    SessionThread session;
    InputStream aud;

    /**
     * Command codes are bit flags, with record commands in the low byte and play commands in the
     * next byte.
     */
    static final int RECORD_START = 0x01;
    static final int RECORD_STOP  = 0x02;
    static final int RECORD_DATA  = 0x04;
    static final int RECORD_PARM  = 0x08; //define params here
    static final int PLAY_START   = 0x100;
    static final int PLAY_STOP    = 0x200;
    static final int PLAY_DATA    = 0x400;
    static final int PLAY_PARM    = 0x800; //define params here

    static class FileAudioSource extends Thread
    {
	private AudioServer server;		// parent object

	DataOutputStream out;
	InputStream in;
	boolean going = false;
	Object lock = new Object();
	boolean swap;

	FileAudioSource(AudioServer server,InputStream in,DataOutputStream out)
	    throws IOException
	{
	    super();
	    this.server = server;
	    this.out = out;
	    this.in = in;

	    // The constructor consumes the header as soon as the session is created, before any
	    // RECORD_START arrives.
	    int skip;
	    byte[] sig = new byte[3];
	    in.read(sig);
	    String s = new String(sig);
	    server.dbg("sig is '"+s+"'");

	    // detect the header: byte-swapped PCM, MSFT RIFF (wav file) or raw audio

    	    if     (s.equals("PCM")){ skip = 16; swap = true;  }
    	    else if(s.equals("RIF")){ skip = 44; swap = false; }
    	    else
	    {
	    	System.out.println("assuming 16-bit n kHz raw audio");
	    	skip = 4; swap = false;
	    }
    	    // The three signature bytes are already consumed, so only the rest is skipped; for a
    	    // RIFF file that is 44-3 = 41 bytes.
    	    in.skip(skip-sig.length);
	}

	/**
	 * Thread.start may run only once per thread, so a second RECORD_START in the same session
	 * throws IllegalThreadStateException, which ends that session's loop.
	 */
	void startRecording()
	{
	    start();
	}

	void stopRecording()
	{
	}

	/**
	 * Its length is even, so when a read returns an odd count (at most 22049) the extra byte added
	 * below still fits in the array.
	 */
	byte[] buf = new byte[22050];

	public void run()
	{
	try
	{
	    while(true)
	    {
	    	int n = in.read(buf);
	    	if(n < 0) break;
	    	// Byte swapping works on 16-bit pairs, so an odd count is topped up with one more
	    	// byte; at end of stream the last byte stays unpaired and unswapped.
	    	if(swap && (n & 1) != 0)
	    	{
		    int c = in.read();
		    if(c >= 0) buf[n++] = (byte)c;
	    	}
	    	if(swap)
	    	{
		    for(int i=0;i+1<n;i+=2)
		    {
		    	byte b = buf[i];
		    	buf[i] = buf[i+1];
		    	buf[i+1] = b;
	    	    }
	    	}
	    	server.dbg("FileAudioSource sending "+n);
		// The length counts the 8-byte header, so a full buffer is sent as 22050+8 = 22058.
		out.writeInt(n+8);
		out.writeInt(RECORD_DATA);
		out.write(buf,0,n);
		out.flush();
		yield();
	    }
	    // A header-only frame (length 8) tells the client the source is exhausted.
	    out.writeInt(8);
	    out.writeInt(RECORD_STOP);
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	}
        }
    }

    static class SessionThread extends Thread
    {
	private AudioServer server;		// parent object

	Socket socket;
	DataInputStream in;
	DataOutputStream out;
	FileAudioSource audioSource;

	SessionThread(AudioServer server,Socket s,InputStream aud)
	    throws IOException
	{
	    super();

	    this.server = server;
	    socket = s;
	    in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
	    out = new DataOutputStream(s.getOutputStream());
	    // Each session wraps the shared aud stream, so a later session continues from wherever
	    // earlier readers left it.
	    audioSource = new FileAudioSource(server,aud,out);

	    start();
	}
	public void run()
	{
	try
	{
	    while(true)
	    {
		int len = in.readInt();
		int cmd = in.readInt();
		switch(cmd)
		{
		case RECORD_START:
		    server.dbg("got RecordStart");
		    audioSource.startRecording();
		    break;

		case RECORD_STOP:
		    server.dbg("got RecordStop");
		    audioSource.stopRecording();
		    break;

		case PLAY_DATA:
	    	    // The length includes the 8-byte header, so only the payload remains to skip.
	    	    // Other commands are read as header-only frames with no payload.
	    	    len -= 8;
		    server.dbg("got PlayData "+len);
		    in.skipBytes(len);
		    break;

		// otherwise:

		default:
		    server.dbg("got unknown");
		    break;
		}
	    }
	}
	catch(EOFException e)
	{
	    server.dbg("EOF on audio strem - quitting");
	}
	catch(Exception e)
	{
	    e.printStackTrace();
        }
	finally
	{
	    // Joining first lets a running source finish writing before the socket closes; join
	    // returns at once if recording never started.
	    try { audioSource.join(); socket.close(); } catch(Exception e) {}
	}
        }
    }

    //
    // audio server: when a client connects, spawn a session with its AudioSource
    //

    AudioServer(InputStream aud) throws IOException
    {
	this.aud = aud;

	// Create the ServerSocket on an automatically-assigned port;

	serverSocket = new ServerSocket(0);

	// now start accept() loop on a thread:

	start();

    }

    int getPort()
    {
	return serverSocket.getLocalPort();
    }

    public void run()
    {
    try
    {
	while(true)
	{
	    Socket socket = serverSocket.accept();
	    if(socket != null)
	    {
		// Each connection replaces the previous session reference, but earlier session threads
		// keep running.
		session = new SessionThread(this,socket,aud);
	    }
	}
    }
    catch(Exception e)
    {
	e.printStackTrace();
    }
    }

    void dbg(String str)
    {
	IBMRecognizer.dbg(str);
    }
}

//---------------------------------------------------------------------------
