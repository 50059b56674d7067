/*
 * Stand-in for the Galaxy Communicator hub (a host program that can't be had here), for
 * rec.multi.Playbox. It listens on 127.0.0.1 at the port given (default 15000; set mm_port to the
 * same), prints the messages and replies the connected server sends, and sends each line typed
 * on the console to that server as a wordconf_nbest frame: one hypothesis, every word with
 * confidence 1.0.
 *   ./run.sh edu.mit.lcs.sls.galaxy.Hub [port]
 */
package edu.mit.lcs.sls.galaxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import edu.mit.lcs.sls.galaxy.frame.Frame;

public class Hub {

    private static volatile PrintWriter s_server;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 15000;
        final ServerSocket listener = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        System.out.println("hub: listening on 127.0.0.1:" + port + "; type a line to send it as speech");
        Thread accept = new Thread() {
            public void run() {
                while (true) {
                    try {
                        serve(listener.accept());
                    } catch (IOException e) {
                        if (!listener.isClosed()) {
                            System.out.println("hub: " + e);
                        }
                        return;
                    }
                }
            }
        };
        accept.setDaemon(true);
        accept.start();

        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null) {
            PrintWriter out = s_server;
            if (out == null) {
                System.out.println("hub: no server connected; line dropped");
                continue;
            }
            out.println(nbestFrame(line));
        }
        listener.close();
    }

    /** The wordconf_nbest frame of one typed line. */
    static Frame nbestFrame(String line) {
        StringBuffer words = new StringBuffer();
        for (StringTokenizer st = new StringTokenizer(line); st.hasMoreTokens();) {
            words.append(st.nextToken() + " 1.0 ");
        }
        List nbest = new ArrayList();
        nbest.add(words.toString().trim());
        Frame f = new Frame("wordconf_nbest");
        f.putProperty("input", nbest);
        return f;
    }

    /** Reads what a newly connected server sends, on a thread of its own. */
    private static void serve(final Socket socket) throws IOException {
        System.out.println("hub: server connected from " + socket.getRemoteSocketAddress());
        s_server = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
        final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
        Thread reader = new Thread() {
            public void run() {
                try {
                    String l;
                    while ((l = in.readLine()) != null) {
                        System.out.println("hub: got " + l);
                    }
                } catch (IOException e) {
                }
                System.out.println("hub: server disconnected");
            }
        };
        reader.setDaemon(true);
        reader.start();
    }
}
