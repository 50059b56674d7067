/*
 * Replacement for edu.mit.lcs.sls.galaxy.server.Server of the Galaxy Communicator Java library
 * (no package registry serves it): a Galaxy server, the client side of one TCP connection to the
 * hub at host:port. Lines on the wire (see Frame for the frame text):
 *   to the hub:   message <destination> <frame>   and   reply <frame>
 *   from the hub: <frame>
 * The subclass's run() drives it; incoming frames go to onFrame. While the hub is not there,
 * connecting tries again each second until abort().
 */
package edu.mit.lcs.sls.galaxy.server;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.Socket;

import edu.mit.lcs.sls.galaxy.frame.Frame;
import edu.mit.lcs.sls.galaxy.frame.FrameFactory;

public abstract class Server implements Runnable {

    /** Work done while connected to the hub. */
    public interface Operation {
        void invoke() throws IOException;
    }

    protected FrameFactory frameFactory;

    private String m_host;
    private int m_port;
    private String m_name;
    private Socket m_socket;
    private BufferedReader m_in;
    private PrintWriter m_out;
    private volatile boolean m_aborted;

    public Server(String host, int port, String name, FrameFactory factory) {
        m_host = host;
        m_port = port;
        m_name = name;
        frameFactory = factory;
    }

    /** Stops connecting and closes the connection, which ends a wait in handleMessage. */
    public void abort() {
        m_aborted = true;
        disconnect();
    }

    public void sendMessage(String destination, Frame frame) throws IOException {
        send("message " + destination + " " + frame);
    }

    /** Connects if not connected, then does the operation. */
    public void whileConnected(Operation operation) throws IOException {
        connect();
        operation.invoke();
    }

    /** Waits for the next frame from the hub and hands it to onFrame. */
    public void handleMessage() throws IOException {
        BufferedReader in;
        synchronized (this) {
            connect();
            in = m_in;
        }
        String line = in.readLine();
        if (line == null) {
            throw new EOFException("The hub closed the connection");
        }
        onFrame(new ServerContext(this), Frame.parse(line));
    }

    public synchronized void disconnect() {
        if (m_socket != null) {
            try {
                m_socket.close();
            } catch (IOException e) {
            }
            m_socket = null;
        }
    }

    public void onFrame(ServerContext context, Frame frame) {
    }

    public void onException(Exception e) {
        System.err.println("Galaxy server " + m_name + ": " + e);
    }

    synchronized void send(String line) throws IOException {
        connect();
        m_out.println(line);
        if (m_out.checkError()) {
            disconnect();
            throw new IOException("Lost the connection to the hub");
        }
    }

    private synchronized void connect() throws IOException {
        if (m_aborted) {
            throw new IOException("Aborted");
        }
        while (m_socket == null) {
            try {
                Socket s = new Socket(m_host, m_port);
                m_in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                m_out = new PrintWriter(new java.io.OutputStreamWriter(s.getOutputStream(), "UTF-8"), true);
                m_socket = s;
            } catch (ConnectException e) {
                try {
                    wait(1000);
                } catch (InterruptedException ie) {
                    throw new InterruptedIOException("Interrupted while waiting for the hub");
                }
                if (m_aborted) {
                    throw new IOException("Aborted");
                }
            }
        }
    }
}
