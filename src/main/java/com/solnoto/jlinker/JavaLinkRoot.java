package com.solnoto.jlinker;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** Java's server for calls from Lisp. It takes its port when made, so
 *  the port can be announced before the thread starts; the thread then
 *  serves the one connection Lisp makes, until Lisp closes it or shuts
 *  the link down. Calls are handed to JavaLinkCommon.message (answered)
 *  and JavaLinkCommon.activate (one-way); a descriptor {n, 1} is a ping.
 */
public class JavaLinkRoot extends Thread {

    /** where Lisp listens, when known; 0 means through the transport file */
    public int linkPort = 0;
    public String linkHost = "";
    /** host told to Lisp */
    public String advertisedHost;
    /** new, listening, serving, complete or closed */
    public String serverState = "new";

    ServerSocket server;
    Socket lisp;

    /** An empty javaHost listens on this machine only; javaPort 0 takes a free port. */
    public JavaLinkRoot(String name, String javaHost, int javaPort)
        throws IllegalArgumentException
    {
        super(name.equals("") ? "JavaLinkRoot" : name);
        setDaemon(true);
        try {
            InetAddress addr = InetAddress.getByName
                (javaHost.equals("") ? "127.0.0.1" : javaHost);
            server = new ServerSocket(javaPort, 1, addr);
        } catch (IOException e) {
            throw new IllegalArgumentException("JavaLinkRoot: cannot listen: " + e);
        }
        advertisedHost = server.getInetAddress().getHostAddress();
    }

    public int advertisingOnPort()
    {
        return server.getLocalPort();
    }

    public void run()
    {
        try {
            serverState = "listening";
            lisp = server.accept();
            serverState = "serving";
            Transport t = new Transport(lisp);
            while (serverState.equals("serving")) {
                TranStruct rs[] = t.receive();
                TranStruct answer[] = serve(rs);
                if (rs[0].ints[0] != -1)
                    t.send(answer);
            }
        } catch (IOException e) {
            // Lisp closed the connection, or closeDist closed the server.
        } finally {
            close();
        }
    }

    /** Answers one message from Lisp. */
    TranStruct[] serve(TranStruct rs[])
    {
        if (rs[0].ints[1] == 1)
            return new TranStruct[] {JavaLinkDist.newDistOb(0)};
        String fn = JavaLinkDist.stringValue(rs[1]);
        int code = rs.length > 2 ? JavaLinkDist.intValue(rs[2]) : 0;
        String data[] = new String[Math.max(0, rs.length - 3)];
        for (int i=0; i<data.length; i++)
            data[i] = JavaLinkDist.stringValue(rs[3+i]);

        if (fn.equals("message"))
            return new TranStruct[] {JavaLinkDist.newDistOb(1), JavaLinkDist.newDistOb
                                     (JavaLinkCommon.ltoj_anchor.message(code, data))};
        if (fn.equals("activate")) {
            JavaLinkCommon.ltoj_anchor.activate(code, data);
            return new TranStruct[] {JavaLinkDist.newDistOb(0)};
        }
        return new TranStruct[] {JavaLinkDist.newDistErr("No Java entry " + fn)};
    }

    /** Stops serving: closes the server and Lisp's connection. */
    void close()
    {
        serverState = "closed";
        try {
            server.close();
            if (lisp != null) lisp.close();
        } catch (IOException e) {}
    }

} // end JavaLinkRoot
