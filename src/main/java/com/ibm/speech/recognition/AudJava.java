/*
 * Plays a URL-based audio source: connect opens the URL, drops a 44-byte header when the content
 * type is audio/x-wav, and keeps the stream in is. getPCM then pulls raw bytes from that stream
 * into the shared buf for the caller. Debug text goes to the native dbg, and the static stream s
 * with its PrintWriter pw route Java output to the native write and flush methods.
 */
package com.ibm.speech.recognition;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

//---------------------------------------------------------------------------

class AudJava
{
    //
    // constructor
    //

    AudJava()                          { dbg("AudJava()"); pw.println("pw.println");}
    void create(String type)           { dbg("create("+type+")"); }
    void connect(String url,String fmt){ dbg("connect("+url+","+fmt+")");

    try
    {
	URL u = new URL(url);                        dbg("url: "+u);

	URLConnection c = u.openConnection();        dbg("conn: "+c);
	String type = c.getContentType();            dbg("type: "+type);
	is = c.getInputStream();                     dbg("is: "+is);

	// skip the wav header
	if(type.equals("audio/x-wav"))               is.skip(44);
    }
    catch(Exception e)
    {
	dbg("Exception "+e);
    }
    }

    InputStream is;
    byte[] buf = new byte[22050];

    /**
     * Returns the byte count read into buf (at most 22050), or -1 at end of stream or on any
     * exception, including is still being null when connect failed.
     */
    int getPCM()
    {
	try
	{
	    int n = is.read(buf);
	    return n;
    	} catch(Exception e)
	{
	    return -1;
	}
    }

    static native void dbg(String str);

    static native void write(byte[] b,int p,int s);
    static native void write(byte b);
    static native void flush();

    /**
     * Adapts the native write and flush methods to java.io, so anything written to s or pw reaches
     * the native side.
     */
    static OutputStream s = new OutputStream()
    {
	public void write(byte[] b,int p,int s)   { AudJava.write(b,p,s); }

    	public void write(int b)                  { AudJava.write((byte)b); }

	public void flush()                       { AudJava.flush(); }
    };

    /**
     * Built without autoflush, so printed text reaches the native write only when pw is flushed or
     * its buffer fills.
     */
    static PrintWriter pw = new PrintWriter(s);
}

//---------------------------------------------------------------------------
