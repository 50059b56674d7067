/*
 * Writes a Working Model Basic script for a surface to the file named at construction. load opens
 * the file, writes the header, then one line for each WSimObject widget, then the footer, and
 * closes the file. Each widget builds its own line by calling back into this registry, so it can
 * use the base class conversions for its coordinates. Header and footer must wrap the widget lines
 * so that those lines fall inside Sub Main. Each load truncates and rewrites the file.
 */
package rec.simulate;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;

import rec.simulate.widgets.WSimObject;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.util.Assert;
import rec.util.Console;

public class WMSimulatorRegistry extends WMSimulatorRegistryBase {
    int converter = 80;

    private String m_filename;
    private PrintWriter m_output;

    public WMSimulatorRegistry(String filename) {
	m_filename = filename;
    }
    public void load(Surface s) {
	try {
	    // Auto-flush is on, so each println reaches the file at once.
	    m_output = new PrintWriter(new FileWriter(m_filename),true);
	} catch (IOException e) {
	    System.out.println(e);
	    Assert.error("Error loading surface in WMSimulatorRegistry");
	}
	Console.writeln("loading...");
	printHeader();
	for (Iterator it = s.getWidgetsIterator();
	     it.hasNext();) {
	    Console.writeln("Looking for visible widgets");
	    Widget w = (Widget)it.next();
	    // Widgets of other types are skipped; each WSimObject widget adds exactly one println.
	    if (w instanceof WSimObject) {
		String object_message = ((WSimObject) w).load(this);
		m_output.println(object_message);
		Console.writeln("loading simulatable widget... ");
	    }
	}
	printFooter();
	// Closing here ends the writer's use; the next load opens a fresh writer on the same file.
	m_output.close();
    }
    private void loadTypes() {
	m_output.println("Type point");
	m_output.println("X as double");
	m_output.println("Y as double");
	m_output.println("end Type");
    }
    private void loadVariables() {
	m_output.println("Dim center as point");
	m_output.println("Dim p() as point");
	m_output.println("Dim t1 as point");
	m_output.println("Dim t2 as point");
    }
    private void loadLibs() {
	m_output.println("WM.LoadWMBLibrary \".\\wmbasic\\draw_bodies.wbs\"");
	m_output.println("WM.LoadWMBLibrary \".\\wmbasic\\draw_constraints.wbs\"");
    }
    private void unloadLibs() {
	m_output.println("WM.UnloadWMBLibrary \".\\wmbasic\\draw_bodies.wbs\"");
	m_output.println("WM.UnloadWMBLibrary \".\\wmbasic\\draw_constraints.wbs\"");
    }
    private void loadDeclare() {
	//this module provides the following procedures
	m_output.println("Declare function Draw_Rect(h, w, c as point)");
	m_output.println("Declare function Draw_Poly(n, p() as point, c as point)");
	m_output.println("Declare function Draw_Spring(l as point, r as point)");
	m_output.println("Declare function Draw_Damper(l as point, r as point)");
	m_output.println("Declare function Draw_SpringDamper(l as point, r as point)");
	m_output.println("Declare function Draw_Circle(r, c as point)");
	m_output.println("Declare function Draw_Force(c as point, fx, fy)");
    }

    private void printHeader() {
	loadTypes();
	loadDeclare();
	Console.writeln("writing to file");
	m_output.println("Sub Main()");
	// checkError flushes and reports whether any earlier write failed, including the type and
	// Declare lines; it is the only check and only logs.
	if (m_output.checkError()){
	    Console.writeln("error occured writing to file");
	}
	loadLibs();
	m_output.println("dim doc as WMDocument");
	m_output.println("set doc = WM.ActiveDocument");
	m_output.println("doc.SelectAll");
	m_output.println("doc.Delete");
	loadVariables();
	// Gravity is only written when off; when on, the document keeps whatever setting it already
	// has.
	if (!m_gravity) {
	    m_output.println("doc.gravity = \"none\"");
	}
    }

    private void printFooter() {
	m_output.println("doc.SelectAll False");
	unloadLibs();
	m_output.println("end Sub");
    }

    /**
     * Nothing to release, because load closes the file itself.
     */
    public void shutdown() {
    }

}
