/*
 * Streams a Working Model Basic script as text lines over a TCP socket to the server and port
 * given by a SimulateSurfaceNetwork surface, and copies each line into a debug file. load calls
 * connect, which reuses the socket when host and port match and it still writes without error;
 * otherwise it reopens the socket. Either way it sends RESET first. Then come $wmstart$, the
 * header, all bodies, all constraints, doc.run, the footer and $wmend$. Any other Surface type
 * fails the casts in connect. The socket stays open between loads until shutdown or finalize
 * closes it.
 */
package rec.simulate;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Iterator;

import rec.simulate.widgets.WSimBody;
import rec.simulate.widgets.WSimConstraint;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.util.Console;

public class WMSimulatorRegistryNetwork extends WMSimulatorRegistryBase {
    private final boolean m_debug = true;
    private PrintWriter m_fileout;
    private String m_host;
    private int m_hostPort;
    private PrintWriter m_output;
    private Socket m_socket;
    /**
     * Nothing here reassigns these strings, so they are sent verbatim and printHeader always takes
     * the fixed animation-step branch.
     */
    private String m_WMAnimationStep =  "$$WM_ANIMATION_STEP$$";
    private String m_WMBasicDir = "$$WM_BASIC_DIR$$";

    // reuse the open connection if it is still healthy, otherwise reconnect
    private void connect(Surface s) {
        SimulateSurfaceNetwork netSurface = (SimulateSurfaceNetwork)s;
        // The socket is reused only when the writer exists and host and port are unchanged. The
        // RESET probe then decides: checkError flushes and reports any write failure, and a
        // failure falls through to reconnect.
        if ((m_socket != null && m_output != null && m_host.equals(netSurface.getServer()) && m_hostPort == netSurface.getPort())) {
            send("RESET");
            if (!m_output.checkError()) {
                return;
            }
        }
        // RESET is sent again on the new connection; if the socket could not be opened at all,
        // send drops it.
        reconnect(s);
        send("RESET");
    }

    private void reconnect(Surface s) {
        SimulateSurfaceNetwork netSurface = (SimulateSurfaceNetwork)s;
        m_host = netSurface.getServer();
        m_hostPort = netSurface.getPort();
        InetAddress hostAddress = null;
        // An unresolvable host returns before shutdown, so any previous socket and writer are left
        // as they were.
        try {
            hostAddress = InetAddress.getByName(m_host);
        } catch(UnknownHostException e) {
            System.err.println("Invalid host specified: " + m_host);
            return;
        }
        try {
            // The old writer and socket are closed before the new socket is opened.
            shutdown();
            m_socket = new Socket(hostAddress, m_hostPort);
            // Auto-flush makes each println go out on the socket at once.
            m_output = new PrintWriter(m_socket.getOutputStream(), true);
        } catch(IOException e) {
            System.err.println("Trouble opening socket on: " + hostAddress + ": " + m_hostPort);
        }
    }

    /**
     * Closes the connection when the object is garbage collected.
     */
    protected void finalize() throws Throwable {
        shutdown();
    }

    public void load(Surface s) {
        connect(s);
        // Sent before this load reopens the debug file.
        send("$wmstart$");
        Console.writeln("loading...");
        try {
            // The debug file in the working directory is rewritten on each load.
            m_fileout = new PrintWriter(new FileWriter("WMDebugInput.wbs"),true);
        } catch (IOException e) {
            System.out.println(e);
        }
        printHeader();
        for (Iterator it = s.getSurfacePoolIterator();
             it.hasNext();) {
            Widget w = (Widget)it.next();
            if (w instanceof WSimBody) {
                String object_message = ((WSimBody) w).load(this);
                send(object_message);
            }
        }
        for (Iterator it = s.getSurfacePoolIterator();
             it.hasNext();) {
            Widget w = (Widget)it.next();
            if (w instanceof WSimConstraint) {
                String object_message = ((WSimConstraint) w).load(this);
                send(object_message);
            }
        }
        // doc.run is sent before the footer, so it runs inside Sub Main.
        send("doc.run");
        printFooter();
        // The debug file is closed before $wmend$, so that marker goes only to the server.
        if (m_fileout != null) {
            m_fileout.close();
        }
        send("$wmend$");
    }

    private void loadTypes() {
        send("Type point");
        send("X as double");
        send("Y as double");
        send("end Type");
    }
    private void loadVariables() {
        send("Dim center as point");
        send("Dim p() as point");
        send("Dim t1 as point");
        send("Dim t2 as point");
    }
    private void loadLibs() {
        send("WM.LoadWMBLibrary \"" + m_WMBasicDir +  "\\draw_bodies.wbs\"");
        send("WM.LoadWMBLibrary \"" + m_WMBasicDir +  "\\draw_constraints.wbs\"");
    }
    private void unloadLibs() {
        send("WM.UnloadWMBLibrary \"" + m_WMBasicDir +  "\\draw_bodies.wbs\"");
        send("WM.UnloadWMBLibrary \"" + m_WMBasicDir +  "\\draw_constraints.wbs\"");
    }
    private void loadDeclare() {
        //this module provides the following procedures
        send("Declare function Draw_Rect(h, w, c as point)");
        send("Declare function Draw_Poly(n, p() as point, c as point)");
        send("Declare function Draw_Spring(l as point, r as point)");
        send("Declare function Draw_Pulley(n, a() as point)");
        send("Declare function Draw_Damper(l as point, r as point)");
        send("Declare function Draw_SpringDamper(l as point, r as point)");
        send("Declare function Draw_Circle(r, c as point)");
        send("Declare function Draw_Force(c as point, fx, fy)");
        send("Declare function Draw_Rod(l as point, r as point)");
    }

    private void printHeader() {
        loadTypes();
        loadDeclare();
        Console.writeln("writing to file");
        send("Sub Main()");
        loadLibs();
        send("dim doc as WMDocument");
        send("set doc = WM.ActiveDocument");
        send("doc.Reset");
        send("doc.SelectAll");
        send("doc.Delete");
        if (m_WMAnimationStep != null) {
            send("doc.AutoAnimationStep = False");
            send("doc.AnimationStep = " + m_WMAnimationStep);
            // The chosen step is also echoed to standard error.
            System.err.println(m_WMAnimationStep);
        } else {
            send("doc.AutoAnimationStep = True");
        }
        loadVariables();
        if (!m_gravity) {
            send("doc.gravity = \"none\"");
        } else {
            send("doc.gravity = \"linear\"");
        }
    }

    private void printFooter() {
        send("doc.SelectAll False");
        unloadLibs();
        send("end Sub");
    }

    /**
     * Without a connection (no server answered) the command is dropped. Nothing is returned:
     * write errors only show up later through checkError.
     */
    private void send(String command) {
        // The copy is written before the connection check, so the debug file records commands even
        // with no server.
        if (m_fileout != null) {
            m_fileout.println(command);
        }
        if (m_output == null) {
            return;  //drop messages
        }
        m_output.println(command);
    }
    /**
     * The fields are not cleared after closing, so a later connect still sees them. Its RESET then
     * fails on the closed writer, checkError reports it, and a fresh socket is opened.
     */
    public void shutdown() {
        if (m_output != null) {
            m_output.close();
        }
        if (m_socket != null) {
            try {
                m_socket.close();
            } catch (IOException e) {
                System.err.println("Trouble closing socket: " + m_socket);
                e.printStackTrace();
            }
        }
    }

}
