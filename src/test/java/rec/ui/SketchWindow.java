package rec.ui;

import java.awt.Component;
import java.awt.Container;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import rec.geo.GPoint;
import rec.sys.Surface;

/**
 * For the tests: the main window's surface built from a start-up file as RecSystem.loadIniModule
 * joins them, shown at the size the files give, with strokes drawn on it on the event thread as
 * the mouse would.
 */
public class SketchWindow
{
    public RecFrame m_Frame;
    public Surface m_Surface;
    private long m_Time = 1000;

    /** The base file iniFile, then each module file as RecSystem loads its arguments. */
    public SketchWindow(final String iniFile, final String... modules) throws Exception
    {
	onEventThread(new Runnable() {
		public void run() {
		    m_Frame = new RecFrame(-1, -1);
		    try {
			RecIniFile rif = new RecIniFile(RecIniFile.grabFile(iniFile), "Standard");
			m_Surface = rif.initializeSurface(m_Frame, null);
			m_Surface.addMajorMode("Standard");
			m_Surface.enterEditMode("Standard");
			m_Surface.setScreen(m_Frame.getScreen());
			m_Surface.setBounds(m_Frame.getScreen().getBounds());
			m_Frame.getScreen().setSurface(m_Surface);
			for (int i = 0; i < modules.length; i++)
			    new RecIniFile(RecIniFile.grabFile(modules[i] + ".mod"), null).initializeSurface(m_Frame, m_Surface);
		    } catch (java.io.IOException e) {
			throw new RuntimeException(e);
		    }
		    m_Frame.setSize(Integer.parseInt(m_Surface.getSystemProperty("Width", "800")),
				    Integer.parseInt(m_Surface.getSystemProperty("Height", "600")));
		    m_Frame.setVisible(true);
		}
	    });
    }

    /** The window rs built (rs.load() has run). */
    public SketchWindow(RecSystem rs)
    {
	m_Frame = rs.getRecFrame();
	m_Surface = rs.getSurface();
    }

    /** One stroke through the corners xy (x1, y1, x2, y2...), a point about every 10 pixels. */
    public void stroke(final int... xy) throws Exception
    {
	onEventThread(new Runnable() {
		public void run() {
		    m_Surface.beginSquiggle(new GPoint(xy[0], xy[1]), m_Time += 10);
		    for (int i = 2; i + 1 < xy.length; i += 2) {
			int x0 = xy[i - 2], y0 = xy[i - 1];
			int n = Math.max(1, (int)(Math.hypot(xy[i] - x0, xy[i + 1] - y0) / 10));
			for (int k = 1; k <= n; k++)
			    m_Surface.addSquigglePoint(new GPoint(x0 + (xy[i] - x0) * k / n, y0 + (xy[i + 1] - y0) * k / n),
						       m_Time += 10);
		    }
		    m_Surface.endSquiggle();
		}
	    });
	m_Time += 500;
    }

    /** Runs r on the event thread as the window's events run, waiting up to 30 seconds. */
    public static void onEventThread(final Runnable r) throws Exception
    {
	final CountDownLatch done = new CountDownLatch(1);
	final Throwable[] thrown = new Throwable[1];
	SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    try {
			r.run();
		    } catch (Throwable t) {
			thrown[0] = t;
		    }
		    done.countDown();
		}
	    });
	if (!done.await(30, TimeUnit.SECONDS))
	    throw new AssertionError("the window did not finish within 30 seconds");
	if (thrown[0] != null)
	    throw new AssertionError(thrown[0]);
    }

    /** A closed stroke round a circle. */
    public void circle(int x, int y, int r) throws Exception
    {
	int[] xy = new int[2 * 21];
	for (int i = 0; i <= 20; i++) {
	    xy[2 * i] = (int)Math.round(x + r * Math.cos(i * Math.PI / 10));
	    xy[2 * i + 1] = (int)Math.round(y + r * Math.sin(i * Math.PI / 10));
	}
	stroke(xy);
    }

    /** How many widgets of class c (by simple name) are elected on the surface. */
    public int elected(String c)
    {
	int n = 0;
	for (Iterator it = m_Surface.getSurfaceWidgets().iterator(); it.hasNext(); )
	    if (it.next().getClass().getSimpleName().equals(c))
		n++;
	return n;
    }

    /** The first component of class type (with the text, if given: a button's) inside c. */
    public static Component find(Container c, Class type, String text)
    {
	for (int i = 0; i < c.getComponentCount(); i++) {
	    Component k = c.getComponent(i);
	    if (type.isInstance(k) && (text == null || text.equals(((AbstractButton)k).getText())))
		return k;
	    if (k instanceof Container) {
		Component found = find((Container)k, type, text);
		if (found != null)
		    return found;
	    }
	}
	return null;
    }

    public void close() throws Exception
    {
	onEventThread(new Runnable() {
		public void run() {
		    m_Surface.shutdown();
		    m_Frame.dispose();
		}
	    });
    }
}
