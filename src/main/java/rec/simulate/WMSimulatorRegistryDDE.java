/*
 * Sends a Working Model Basic script straight to a running Working Model over DDE, one command per
 * ddeExecute, and copies each command into a debug file. The constructor connects once; if the
 * native DDE library cannot be loaded, the connection is null and load returns at once. load reads
 * its settings from surface properties, reconnects or launches Working Model if needed, then sends
 * the header, all bodies, all constraints, doc.run and the footer. The start and end markers
 * bracket the script, after which it disconnects.
 */
package rec.simulate;

import com.pelririo.Jddeml;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;

import rec.simulate.widgets.WSimBody;
import rec.simulate.widgets.WSimConstraint;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.util.Assert;
import rec.util.ClassFinder;
import rec.util.Console;

public class WMSimulatorRegistryDDE extends WMSimulatorRegistryBase {
    /**
     * Timeout passed to every ddeExecute call.
     */
    private final int m_timeout = 500;
    private final boolean m_debug = true;
    private Jddeml m_output;
    private PrintWriter m_fileout;
    /**
     * Null means automatic animation stepping in printHeader.
     */
    private String m_WMAnimationStep = null;
    //set the default window title to work with
    private String m_WindowTitle = "Working Model 2D";
    /**
     * Replaced on every load by the resource path from ClassFinder.
     */
    private String m_WMBasicDir = "z:\\hal\\source\\rec\\wmbasic";
    private String m_WMExe = "C:\\Program Files\\Working Model\\PROGRAM\\WM.exe";

    public WMSimulatorRegistryDDE() {
	try {
	    m_output = new Jddeml();
	    m_output.ddeConnect("WM", "WMBasic");
	} catch (UnsatisfiedLinkError e) {
	    System.err.println("Unable to load Coroutine/Jddeml");
	    System.err.println("Unable to send messages to Working Model");
	    m_output = null;
	}
    }
    public void load(Surface s) {
	if (m_output == null) return;
	// Each property falls back to the field's current value, so an unset property keeps the
	// default or the value from an earlier load.
	m_WindowTitle = s.getSystemProperty("WM-window-title", m_WindowTitle);
	m_WMBasicDir = ClassFinder.getResourcePath("wmbasic");
	m_WMExe = s.getSystemProperty("WM-exe", m_WMExe);
	m_WMAnimationStep = s.getSystemProperty("WM-animation-step", null);
	//establish connection with Working Model
	try {
	    // When the first connect fails, Working Model is launched and connect is retried up to 5
	    // times, with a 1000 ms sleep after each failure, so at most about five seconds pass
	    // before load gives up.
	    if (!m_output.ddeConnect("WM", "WMBasic")){
		//if unsuccessful then notify the user that wm cannot be found
		Assert.note("Unable to establish connection with WM");
		//execute WM into memory
		try {
		    Runtime.getRuntime().exec("\""+m_WMExe+"\"");
		    boolean is_connected = false;
		    for (int i = 0; i < 5 && !is_connected; i++) {
			if (m_output.ddeConnect("WM", "WMBasic")){
			    is_connected=true;
			} else {
			    Thread.sleep(1000L);
			}
		    }
		    if (!is_connected) {
			System.err.println("Unable to establish connection with WM");
			return;
		    }
		} catch (Exception e) {
		    System.err.println("Exception connecting to DDE: " + e);
		    return;
		}
	    }
	} catch (Exception e)  {
	    System.err.println("Exception connecting to DDE: " + e);
	}
	Console.writeln("loading...");
	// The markers go through ddeExecute directly, so they never appear in the debug file; at this
	// point the file is not open anyway.
	m_output.ddeExecute("$wmstart$", m_timeout);
	try {
	    // The debug file in the working directory is rewritten on each load; if opening fails,
	    // send just skips the copy.
	    m_fileout = new PrintWriter(new FileWriter("WMDebugInput.wbs"),true);
	} catch (IOException e) {
	    System.out.println(e);
	}
	printHeader();
	// The window is restored and activated by its title before any widget is drawn.
	send("WinRestore \""+m_WindowTitle+"\"");
	if ( m_output.ddeExecute(
						 "WinActivate \"" + m_WindowTitle + "\"", m_timeout)) {
	    Console.writeln("Acitivated WM window");
	}
	// There are two passes over the pool, so every body command is sent before any constraint
	// command.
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
	m_output.ddeExecute("$wmend$", m_timeout);
	m_output.ddeDisconnect();
	// The null check is needed because opening the debug file may have failed.
	if (m_fileout != null) {
	    m_fileout.close();
	}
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
	// A set WM-animation-step property turns off automatic stepping and uses its text verbatim as
	// the step.
	if (m_WMAnimationStep != null) {
	    send("doc.AutoAnimationStep = False");
	    send("doc.AnimationStep = " + m_WMAnimationStep);
	} else {
	    send("doc.AutoAnimationStep = True");
	}
	loadVariables();
	// Unlike the file writer, both gravity states are written explicitly.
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
     * Returns ddeExecute's result, or false with no connection; none of the callers here check it.
     */
    private boolean send(String command) {
	if (m_output == null) {
	    return false;  //drop messages
	}
	if (m_fileout != null) {
	    m_fileout.println(command);
	}
	return m_output.ddeExecute(command, m_timeout);
    }

    /**
     * Nothing to release, because load disconnects at its end.
     */
    public void shutdown() {
    }

}
