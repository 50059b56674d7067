package com.solnoto.jlinker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/** One TCP connection of the link. A message is an array of TranStructs;
 *  a call is answered by one message of values, a one-way message is not.
 */
public class Transport {

    /** ms to wait for a connection and for the values of a call */
    static final int CONNECT_TIMEOUT = 2000;
    static final int REPLY_TIMEOUT = 60000;

    Socket socket;
    DataInputStream in;
    DataOutputStream out;

    public Transport(Socket socket) throws IOException
    {
        this.socket = socket;
        in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
    }

    /** Connects to the server advertised in a transport file: host on the
     *  first line, port on the second. Returns the Transport, or a String
     *  telling why not.
     */
    public static Object connectToServer(String file)
    {
        try {
            BufferedReader r = new BufferedReader(new FileReader(file));
            String host = r.readLine();
            String port = r.readLine();
            r.close();
            return connectToServer(host.trim(), Integer.parseInt(port.trim()));
        } catch (Exception e) {
            return "no server advertised in " + file + ": " + e;
        }
    }

    /** Returns the Transport, or a String telling why not. */
    public static Object connectToServer(String host, int port)
    {
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            s.setSoTimeout(REPLY_TIMEOUT);
            return new Transport(s);
        } catch (Exception e) {
            return "cannot connect to " + host + ":" + port + ": " + e;
        }
    }

    public static boolean isP(Object x)
    {
        return x instanceof Transport;
    }

    public static Transport coerce(Object x)
    {
        return (Transport) x;
    }

    /** Sends a call and returns the values, or the exception that stopped it. */
    public Object invoke(TranStruct outrs[])
    {
        return invoke(outrs, false);
    }

    /** A one-way message returns an empty array at once. */
    public synchronized Object invoke(TranStruct outrs[], boolean oneWay)
    {
        try {
            send(outrs);
            if (oneWay) return new TranStruct[0];
            return receive();
        } catch (IOException e) {
            disconnect();
            return e;
        }
    }

    /** Sends one message. */
    public void send(TranStruct rs[]) throws IOException
    {
        synchronized (out) {
            TranStruct.write(out, rs);
        }
    }

    /** Waits for the next message. */
    public TranStruct[] receive() throws IOException
    {
        return TranStruct.read(in);
    }

    public void disconnect()
    {
        try { socket.close(); }
        catch (IOException e) {}
    }

    public String toString()
    {
        return "<Transport " + socket.getRemoteSocketAddress() + ">";
    }

} // end Transport
