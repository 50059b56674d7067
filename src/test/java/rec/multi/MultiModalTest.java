package rec.multi;

import edu.mit.lcs.sls.galaxy.frame.Frame;

import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

import rec.geo.GPoint;
import rec.simulate.widgets.wm.WMSimCircle;
import rec.sys.Surface;
import rec.ui.RecSystem;
import rec.ui.SketchWindow;

/**
 * Multimodal mode as the main window runs it: RecSystem with multimodal.ini (galaxy mode, the hub
 * here on a free loopback port), strokes drawn on the surface as the mouse draws them, utterances
 * from the hub as wordconf_nbest frames through Playbox, and the WATCH window's group buttons;
 * viavoice mode (testViaVoice...) with lines typed at the console for the child rec.multi.ViaVoice.
 */
public class MultiModalTest extends TestCase
{
    private ServerSocket m_hub;
    private PrintWriter m_toPlaybox;
    private RecSystem m_rs;
    private Surface m_surface;
    private long m_time;
    private Registry m_registry;
    private PrintStream m_typing;
    private ByteArrayOutputStream m_out;
    private InputStream m_in0;
    private PrintStream m_out0;

    protected void setUp() throws Exception
    {
        if (getName().startsWith("testViaVoice")) {
            startViaVoice();
            return;
        }
        m_hub = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        m_hub.setSoTimeout(20000);
        File mod = new File(new File(MultiModalTest.class.getResource("/").toURI()), "multimodal-test.mod");
        FileWriter w = new FileWriter(mod);
        w.write("SystemProperty mm_port \"" + m_hub.getLocalPort() + "\"\n");
        w.close();
        m_rs = new RecSystem(new String[] {"multimodal.ini", "multimodal-test"});
        m_rs.load();
        Socket s = m_hub.accept();
        m_toPlaybox = new PrintWriter(s.getOutputStream(), true);
        m_surface = m_rs.getSurface();
        m_time = System.currentTimeMillis();
    }

    /**
     * viavoice mode: MultiModal binds its server in the rmiregistry on this machine (made here, or
     * the README's if it runs) and starts the child process, which hears what is typed at this
     * program's console (here a pipe); its output, relayed by ProcessOutput, is kept in m_out.
     */
    private void startViaVoice() throws Exception
    {
        try {
            m_registry = LocateRegistry.createRegistry(1099);
        } catch (ExportException e) {
            // an rmiregistry runs already
        }
        PipedInputStream console = new PipedInputStream();
        m_typing = new PrintStream(new PipedOutputStream(console), true);
        m_out = new ByteArrayOutputStream();
        m_in0 = System.in;
        m_out0 = System.out;
        System.setIn(console);
        System.setOut(new PrintStream(m_out, true));
        m_rs = new RecSystem(new String[] {"multimodal.ini", "multimodal-viavoice"});
        m_rs.load();
        m_surface = m_rs.getSurface();
        // typed until the child, once listening, has sent it (up to 30 s)
        for (int tries = 0; tries < 30 && m_out.toString().indexOf("got speech hello") < 0; tries++) {
            m_typing.println("hello");
            Thread.sleep(1000);
        }
        m_time = System.currentTimeMillis();
    }

    protected void tearDown() throws Exception
    {
        if (m_typing != null) {
            MultiModal.getSpeechProcess().destroy();
            m_typing.close();
            System.setIn(m_in0);
            System.setOut(m_out0);
            System.setSecurityManager(null);
            if (m_registry != null) UnicastRemoteObject.unexportObject(m_registry, true);
        }
        else m_hub.close();
        for (int i = 0; i < JFrame.getFrames().length; i++) {
            JFrame.getFrames()[i].dispose();
        }
    }

    public void testSaidIdenticalMakesTheDrawnPendulumsAlike() throws Exception
    {
        pendulum(200, 40);
        pendulum(450, 55);
        say("make the two pendulums be identical");
        assertTrue(awaitAlikeCircles(2));
        // the WATCH window shows the timeline of the strokes and the utterance
        assertNotNull(SketchWindow.find(watch(), DynamicDrawTimeline.class, null));
    }

    public void testUtteranceWithNoChoicesLeavesTheNextOneHeard() throws Exception
    {
        Frame none = new Frame("wordconf_nbest");
        none.putProperty("input", new ArrayList());
        m_toPlaybox.println(none);
        pendulum(200, 40);
        pendulum(450, 55);
        say("make the two pendulums be identical");
        assertTrue(awaitAlikeCircles(2));
    }

    public void testViaVoiceTypedLineMakesTheDrawnPendulumsAlike() throws Exception
    {
        pendulum(200, 40);
        pendulum(450, 55);
        m_typing.println("make the two pendulums be identical");
        assertTrue(awaitAlikeCircles(2));
        // the child's timed dictation of the line
        assertTrue(m_out.toString().matches("(?s).*Speech is: make the two pendulums be identical  \\(\\d+ - \\d+\\).*"));
    }

    public void testSaidBeforeTheSecondPendulumIsDrawnWaitsForIt() throws Exception
    {
        pendulum(200, 40);
        say("make the two pendulums be identical");
        Thread.sleep(500);
        pendulum(450, 55);
        assertTrue(awaitAlikeCircles(2));
    }

    public void testSaidIdenticalMakesTheDrawnWheelsAlike() throws Exception
    {
        circle(200, 250, 50);
        circle(202, 252, 15);
        circle(450, 250, 80);
        circle(452, 248, 15);
        say("make the two wheels identical");
        assertTrue(awaitAlikeCircles(2));
    }

    public void testEquallySpaceButtonActsOnTheSelectedGroup() throws Exception
    {
        circle(150, 250, 30);
        circle(300, 250, 30);
        circle(650, 250, 30);
        final Container watch = watch();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((JTree) SketchWindow.find(watch, JTree.class, null)).setSelectionRow(1);
                ((AbstractButton) SketchWindow.find(watch, AbstractButton.class, "Equally Space")).doClick();
            }
        });
        List xs = new ArrayList();
        for (Iterator i = circles().iterator(); i.hasNext();) {
            xs.add(new Long(Math.round(((WMSimCircle) i.next()).getCenter().getX())));
        }
        Collections.sort(xs);
        assertEquals("[150, 400, 650]", xs.toString());
    }

    /** An anchor (two crossing strokes) at x, a rod down from it and a circle of radius r on its end. */
    private void pendulum(int x, int r) throws Exception
    {
        stroke(new double[] {x - 15, 45, x + 15, 75});
        stroke(new double[] {x + 15, 45, x - 15, 75});
        stroke(new double[] {x, 60, x, 200});
        circle(x, 200 + r, r);
    }

    private void circle(int x, int y, int r) throws Exception
    {
        double[] pts = new double[2 * 37];
        for (int i = 0; i <= 36; i++) {
            pts[2 * i] = x + r * Math.sin(Math.PI * i / 18);
            pts[2 * i + 1] = y - r * Math.cos(Math.PI * i / 18);
        }
        stroke(pts);
    }

    /** One stroke as the mouse draws it, its points 10 ms apart; straight strokes get 20 steps. */
    private void stroke(final double[] p) throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                int n = p.length == 4 ? 20 : p.length / 2 - 1;
                for (int i = 0; i <= n; i++) {
                    double x = p.length == 4 ? p[0] + (p[2] - p[0]) * i / n : p[2 * i];
                    double y = p.length == 4 ? p[1] + (p[3] - p[1]) * i / n : p[2 * i + 1];
                    GPoint g = new GPoint((int) x, (int) y);
                    if (i == 0) m_surface.beginSquiggle(g, m_time);
                    else m_surface.addSquigglePoint(g, m_time);
                    m_time += 10;
                }
                m_surface.endSquiggle();
                m_time += 150;
            }
        });
    }

    /** The hub sends the utterance to Playbox as the stand-in hub sends a typed line. */
    private void say(String words)
    {
        List nbest = new ArrayList();
        nbest.add(words.replaceAll(" ", " 1.0 ") + " 1.0");
        Frame f = new Frame("wordconf_nbest");
        f.putProperty("input", nbest);
        m_toPlaybox.println(f);
    }

    private List circles()
    {
        List out = new ArrayList();
        for (Iterator i = m_surface.getSurfaceWidgets().iterator(); i.hasNext();) {
            Object w = i.next();
            if (w instanceof WMSimCircle) out.add(w);
        }
        return out;
    }

    /** True once there are n circles of one width (to a pixel, as fitted), waiting up to 10 s. */
    private boolean awaitAlikeCircles(int n) throws InterruptedException
    {
        for (int tries = 0; tries < 100; tries++) {
            Thread.sleep(100);
            List ws = new ArrayList();
            for (Iterator i = circles().iterator(); i.hasNext();) {
                ws.add(new Double(((WMSimCircle) i.next()).getBounds().getWidth()));
            }
            Collections.sort(ws);
            if (ws.size() == n && ((Double) ws.get(n - 1)).doubleValue() - ((Double) ws.get(0)).doubleValue() <= 1)
                return true;
        }
        return false;
    }

    private static Container watch()
    {
        for (int i = 0; i < JFrame.getFrames().length; i++) {
            if (JFrame.getFrames()[i].getTitle().startsWith("WATCH") && JFrame.getFrames()[i].isDisplayable())
                return JFrame.getFrames()[i];
        }
        return null;
    }
}
