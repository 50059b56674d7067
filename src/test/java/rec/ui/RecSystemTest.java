package rec.ui;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;


import rec.geo.GPoint;
import rec.sys.Module;
import rec.sys.RetryDialog;
import rec.sys.Screen;
import rec.sys.Surface;
import rec.sys.VisibleWidget;
import rec.util.Console;

/**
 * The main window's jobs on the shipped recog.ini: shapes drawn with strokes, selection with its
 * edit mode, undo and redo, Save and Load, TRY AGAIN, the debug timing file; and the start
 * arguments and start-up file lines as RecSystem and RecIniFile take them.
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
	    // the most specific kind is elected every time: rectangles, a square, triangles
	    w.stroke(600, 50, 800, 50, 800, 150, 600, 150, 600, 55);
	    for (int x = 480; x < 900; x += 200)
		w.stroke(x, 200, x + 160, 200, x + 160, 280, x, 280, x, 205);
	    assertEquals(4, w.elected("WRectangle"));
	    w.stroke(850, 50, 950, 50, 950, 150, 850, 150, 850, 55);
	    assertEquals(1, w.elected("WSquare"));
	    w.stroke(100, 400, 200, 250);
	    w.stroke(200, 250, 300, 400);
	    w.stroke(300, 400, 100, 400);
	    w.stroke(780, 500, 980, 500, 880, 350, 780, 498);
	    assertEquals(2, w.elected("WTriangle"));
	    w.stroke(500, 400, 700, 400, 660, 360, 700, 400, 660, 440);
	    assertEquals(1, w.elected("WArrow"));
	    assertEquals("the other shapes' lines are taken", 1, w.elected("WLine"));
	    // a repaint draws the arrow's parts
	    final Screen screen = w.m_Frame.getScreen();
	    SketchWindow.onEventThread(new Runnable() {
		    public void run() {
			screen.paint(new BufferedImage(1100, 600, BufferedImage.TYPE_INT_RGB).getGraphics());
		    }
		});
	} finally {
	    w.close();
	}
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
	    click(w, "UNDO");
	    assertTrue(w.m_Surface.containsWidget(rect));
	    click(w, "REDO");
	    assertFalse(w.m_Surface.containsWidget(rect));
	} finally {
	    w.close();
	}
    }

    /** The toolbar button with the text. */
    private static JButton button(SketchWindow w, String text)
    {
	JButton found = (JButton)SketchWindow.find(w.m_Frame, JButton.class, text);
	assertNotNull(text + " is on the toolbar", found);
	return found;
    }

    /** Clicks the toolbar button with the text on the event thread. */
    private static void click(SketchWindow w, String text) throws Exception
    {
	final JButton b = button(w, text);
	SwingUtilities.invokeAndWait(new Runnable() {
		public void run() {
		    b.doClick();
		}
	    });
    }

    /** Clicks the toolbar button with the text, and returns the window of class type it opens. */
    private static Window open(SketchWindow w, String text, Class type) throws Exception
    {
	final JButton b = button(w, text);
	SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    b.doClick();
		}
	    });
	for (int i = 0; i < 100; i++, Thread.sleep(100))
	    for (Window d : Window.getWindows())
		if (type.isInstance(d) && d.isShowing())
		    return d;
	fail(text + " opened no " + type.getSimpleName());
	return null;
    }

    /** Clicks Save or Load and chooses the file f in the file chooser it opens. */
    private static void choose(SketchWindow w, String text, final File f) throws Exception
    {
	final JFileChooser chooser = (JFileChooser)((JDialog)open(w, text, JDialog.class)).getContentPane().getComponent(0);
	SketchWindow.onEventThread(new Runnable() {
		public void run() {
		    chooser.setSelectedFile(f);
		    chooser.approveSelection();
		}
	    });
	// then waits for the saving or loading to end
	SketchWindow.onEventThread(new Runnable() {
		public void run() {
		}
	    });
    }

    public void testSaveThenLoadGivesBackEveryShape() throws Exception
    {
	File saved = File.createTempFile("strokes", ".txt");
	saved.deleteOnExit();
	SketchWindow w = new SketchWindow("recog.ini");
	try {
	    w.stroke(100, 400, 200, 250);
	    w.stroke(200, 250, 300, 400);
	    w.stroke(300, 400, 100, 400);
	    // the last stroke's recognition pool holds no stroke drawn 4 seconds before it
	    Thread.sleep(4100);
	    w.circle(500, 150, 60);
	    choose(w, "Save", saved);
	} finally {
	    w.close();
	}
	w = new SketchWindow("recog.ini");
	try {
	    choose(w, "Load", saved);
	    assertEquals(1, w.elected("WTriangle"));
	    assertEquals(1, w.elected("WCircle"));
	} finally {
	    w.close();
	}
    }

    /** TRY AGAIN offers the last stroke's other interpretations, also after UNDO and REDO. */
    public void testTryAgainAfterUndoAndRedo() throws Exception
    {
	SketchWindow w = new SketchWindow("recog.ini");
	try {
	    w.stroke(100, 400, 300, 400, 200, 250, 100, 398);
	    click(w, "UNDO");
	    click(w, "REDO");
	    assertEquals(1, w.elected("WTriangle"));
	    final Dialog d = (Dialog)open(w, "TRY AGAIN", RetryDialog.class);
	    SketchWindow.onEventThread(new Runnable() {
		    public void run() {
			java.awt.List choices = (java.awt.List)d.getComponent(1);
			for (int i = 0; i < choices.getItemCount(); i++)
			    if (choices.getItem(i).startsWith("Polygon"))
				choices.select(i);
			Button ok = (Button)((Container)d.getComponent(0)).getComponent(0);
			ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, "OK"));
		    }
		});
	    assertEquals(0, w.elected("WTriangle"));
	    assertEquals(1, w.elected("WPolygon"));
	} finally {
	    w.close();
	}
    }

    public void testDebugWritesTheTimingFile() throws Exception
    {
	SketchWindow w = new SketchWindow("recog.ini");
	File timing = new File("TimeInfo");
	timing.delete();
	try {
	    w.stroke(50, 50, 250, 60);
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

	RecSystem rs = new RecSystem(new String[] {"NO_DEFAULT", "rec.ui.lines", "rec.core.recognizers.CircleRecognizer"});
	rs.load();
	SketchWindow w = new SketchWindow(rs);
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
	    w.circle(400, 200, 60);
	    w.circle(650, 200, 60);
	    assertEquals("the argument's recognizer runs, its circles win", 2, w.elected("WCircle"));
	} finally {
	    w.close();
	}
    }
}
