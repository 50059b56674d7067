// Stand-in for com.pelririo.Jddeml, a vendored Windows JNI bridge to DDEML (the Windows Dynamic Data
// Exchange library) that the simulation part uses to send WM Basic commands to Working Model 2D.
// There is no DDE here: a "conversation" is a TCP connection to the Working Model stand-in
// (standin.WorkingModel) on this machine, and each execute is written to it as one line of text.
// Settings (system properties): wm.host (default 127.0.0.1) and wm.port (default 5800).
package com.pelririo;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

public class Jddeml
{
    public static final int DEFAULT_PORT = 5800;

    private Socket m_socket;
    private PrintWriter m_out;

    public Jddeml()
    {
    }

    /**
     * Opens a conversation with the server for service and topic (the stand-in serves only
     * "WM"/"WMBasic"). A connect while connected drops the old conversation first, as a new DDE
     * conversation would replace the handle. Returns false when nothing listens.
     */
    public boolean ddeConnect(String service, String topic)
    {
	ddeDisconnect();
	String host = System.getProperty("wm.host", "127.0.0.1");
	int port = Integer.getInteger("wm.port", DEFAULT_PORT).intValue();
	try {
	    m_socket = new Socket(host, port);
	    m_out = new PrintWriter(new OutputStreamWriter(m_socket.getOutputStream(), "UTF-8"), true);
	    return true;
	} catch (IOException e) {
	    m_socket = null;
	    m_out = null;
	    return false;
	}
    }

    /**
     * Sends command; the server never answers, so the timeout bounds nothing here. Returns false
     * without a conversation or when the write failed.
     */
    public boolean ddeExecute(String command, int timeout)
    {
	if (m_out == null)
	    return false;
	m_out.println(command);
	return !m_out.checkError();
    }

    public void ddeDisconnect()
    {
	if (m_socket == null)
	    return;
	m_out.close();
	try {
	    m_socket.close();
	} catch (IOException e) {
	}
	m_socket = null;
	m_out = null;
    }
}
