package rec.ui;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.awt.Component;
import java.awt.Container;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import java.util.Iterator;

import junit.framework.TestCase;


import rec.geo.GPoint;
import rec.sys.Module;
import rec.sys.Surface;
import rec.sys.VisibleWidget;
import rec.util.Console;

/**
 * The main window's jobs on the shipped recog.ini: shapes drawn with strokes, selection with its
 * edit mode, undo and redo, the debug timing file; and the start arguments and start-up file
 * lines as RecSystem and RecIniFile take them.
 */
public class RecSystemTest extends TestCase
{
    public void testStrokesBecomeShapes() throws Exception
    {
	SketchWindow w = new SketchWindow("recog.ini");
	try {
	    w.stroke(50, 50, 250, 60);
	    assertEquals(1, w.elected("WLine"));
	    w.circle(400, 120, 60);
	    assertEquals(1, w.elected("WCircle"));
	    // no reasoner ranks a rectangle above its quadrilateral, so either may be elected
	    w.stroke(600, 50, 800, 50, 800, 150, 600, 150, 600, 55);
	    assertEquals(1, shapes(w, "WPolygon WQuadrilateral WRectangle"));
	    w.stroke(850, 50, 950, 50, 950, 150, 850, 150, 850, 55);
	    assertEquals(1, w.elected("WSquare"));
	    int before = shapes(w, "WPolygon WTriangle");
	    w.stroke(100, 400, 200, 250);
	    w.stroke(200, 250, 300, 400);
	    w.stroke(300, 400, 100, 400);
	    assertEquals(before + 1, shapes(w, "WPolygon WTriangle"));
	    w.stroke(500, 400, 700, 400, 660, 360, 700, 400, 660, 440);
	    assertEquals(1, w.elected("WArrow"));
	    assertEquals("the other shapes' lines are taken", 1, w.elected("WLine"));
	} finally {
	    w.close();
	}
    }

    /** How many elected widgets are of the classes named (simple names, space-separated). */
    private static int shapes(SketchWindow w, String classes)
    {
	int n = 0;
	for (Iterator it = w.m_Surface.getSurfaceWidgets().iterator(); it.hasNext(); )
	    if ((" " + classes + " ").indexOf(" " + it.next().getClass().getSimpleName() + " ") >= 0)
		n++;
	return n;
    }

    public void testSelectMoveUnselectDeleteUndoAndRedo() throws Exception
    {
	SketchWindow w = new SketchWindow("recog.ini");
	try {
	    Module selection = w.m_Surface.getModule(RecIniFile.grabFile("selection.mod").getFile());
	    w.stroke(100, 100, 300, 100, 300, 200, 100, 200, 100, 105);
	    VisibleWidget rect = (VisibleWidget)w.m_Surface.getSurfaceWidgets().iterator().next();
	    w.stroke(300, 150);
	    assertTrue("a click on a shape selects it", selection.isEnabled());
	    w.stroke(200, 150, 250, 175, 300, 200);
	    assertTrue("a stroke from inside moves it", rect.includes(new GPoint(400, 250), 5));
	    w.stroke(700, 500);
	    assertFalse("a click beside it unselects it", selection.isEnabled());

	    w.stroke(400, 200);
	    w.stroke(400, 200);
	    assertFalse("a click on the selection deletes it", w.m_Surface.containsWidget(rect));
	    w.m_Surface.undo();
	    assertTrue(w.m_Surface.containsWidget(rect));
	    w.m_Surface.redo();
	    assertFalse(w.m_Surface.containsWidget(rect));
	} finally {
	    w.close();
	}
    }

    /** Clicks the toolbar button with the text on the event thread. */
    private static void click(SketchWindow w, String text) throws Exception
    {
	final JButton[] found = new JButton[1];
	for (Component c : ((Container)((Container)w.m_Frame.getContentPane().getComponent(1)).getComponent(0)).getComponents())
	    for (Component b : ((Container)c).getComponents())
		if (b instanceof JButton && ((JButton)b).getText().equals(text))
		    found[0] = (JButton)b;
	assertNotNull(text + " is on the toolbar", found[0]);
	SwingUtilities.invokeAndWait(new Runnable() {
		public void run() {
		    found[0].doClick();
		}
	    });
    }

    public void testToolbarUndoRedoAndDebug() throws Exception
    {
	SketchWindow w = new SketchWindow("recog.ini");
	File timing = new File("TimeInfo");
	timing.delete();
	try {
	    w.stroke(50, 50, 250, 60);
	    click(w, "UNDO");
	    assertEquals(0, w.elected("WLine"));
	    click(w, "REDO");
	    assertEquals(1, w.elected("WLine"));
	    click(w, "DEBUG");
	    assertTrue(timing.exists());
	} finally {
	    timing.delete();
	    w.close();
	}
    }

    public void testStartArgumentsAndStartUpFileLines() throws Exception
    {
	Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				       System.getProperty("java.class.path"), "rec.ui.RecSystem", "-h")
	    .redirectErrorStream(true).start();
	ByteArrayOutputStream printed = new ByteArrayOutputStream();
	byte[] buffer = new byte[4096];
	for (int n; (n = p.getInputStream().read(buffer)) > 0; )
	    printed.write(buffer, 0, n);
	assertTrue(p.waitFor(30, java.util.concurrent.TimeUnit.SECONDS));
	assertTrue(printed.toString().indexOf("[NO_DEFAULT] = do not load recog.ini") >= 0);

	try {
	    RecIniFile.grabFile("no-such.mod");
	    fail("a missing start-up file is an IOException");
	} catch (IOException e) {
	}

	RecSystem rs = new RecSystem(new String[] {"NO_DEFAULT", "rec.ui.lines", "rec.core.recognizers.ArcRecognizer"});
	rs.load();
	try {
	    Surface s = rs.getSurface();
	    assertFalse("NO_DEFAULT: no recog.ini", s.hasModule(RecIniFile.grabFile("recog.ini").getFile()));
	    assertTrue(s.hasModule(RecIniFile.grabFile("rec.ui.more.mod").getFile()));
	    Module lines = s.getModule(RecIniFile.grabFile("rec.ui.lines.mod").getFile());
	    assertTrue("EditMode makes an edit-mode module", lines instanceof rec.sys.EditModeModule);
	    assertFalse("its mode is not entered", lines.isEnabled());
	    assertEquals("hello there", s.getSystemProperty("greeting"));
	    rec.sys.Widget button = (rec.sys.Widget)s.getAllWidgets().iterator().next();
	    assertEquals("rec.simulate.widgets.WSimulateButton", button.getClass().getName());
	    assertEquals(new GPoint(30, 40), ((VisibleWidget)button).getLocation().getCenter());
	    assertTrue("the class name argument is a module of its own", s.hasModule("argument"));
	} finally {
	    rs.getSurface().shutdown();
	    rs.getRecFrame().dispose();
	}
    }
}
