package rec.simulate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.speech.Central;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

import rec.speech.RecGrammar;
import rec.ui.SketchWindow;
import standin.WorkingModel;

/**
 * The simulation jobs on windows built from simulate.ini and simulate-network.ini: what is drawn
 * is elected as simulation bodies and constraints, and a stroke on the simulate button sends it
 * to the Working Model stand-in (started here on a free port), whose report of what it built is
 * checked; with no simulator listening the window goes on. Every wait is bounded.
 */
public class SimulateSurfaceTest extends TestCase
{
    private PrintStream m_stdout;
    private ByteArrayOutputStream m_seen = new ByteArrayOutputStream();

    protected void setUp()
    {
	// the stand-in reports on standard output; a copy is kept to check
	m_stdout = System.out;
	System.setOut(new PrintStream(new OutputStream() {
		public void write(int b) {
		    m_stdout.write(b);
		    synchronized (m_seen) { m_seen.write(b); }
		}
	    }, true));
    }

    protected void tearDown()
    {
	System.setOut(m_stdout);
    }

    public void testDrawingIsSentToTheSimulatorByTheButton() throws Exception
    {
	System.setProperty("wm.port", "" + startWorkingModel());
	SketchWindow w = new SketchWindow("simulate.ini");
	try {
	    // the first click, in a fresh window, is taken too
	    w.stroke(1040, 40, 1042, 42);
	    assertFound("gravity none, 0 objects", awaitReport(1));
	    w.stroke(100, 100, 250, 100, 250, 200, 100, 200, 100, 100);
	    w.stroke(250, 150, 270, 130, 290, 170, 310, 130, 330, 170, 350, 130, 370, 170, 390, 130, 410, 170, 430, 150);
	    w.circle(500, 150, 60);
	    w.stroke(175, 200, 175, 350);
	    w.circle(175, 150, 12);
	    assertEquals(1, w.elected("WMRectangle"));
	    assertEquals(1, w.elected("WMSimSpring"));
	    assertEquals(1, w.elected("WMSimCircle"));
	    assertEquals(1, w.elected("WMSimRod"));
	    assertEquals(1, w.elected("WMSimPinJoint"));

	    w.stroke(1040, 40, 1042, 42);
	    String report = awaitReport(2);
	    assertFound("gravity none, 5 objects", report);
	    // 150 x 100 pixels at 80 a unit: Draw_Rect is given the height first
	    assertFound("Rect\\d+: rectangle body at \\(2.188, -1.875\\) width=1.875 height=1.250", report);
	    assertFound("Circle\\d+: circle body at \\(6.250, -1.875\\) radius=0.7", report);
	    assertFound("spring constraint, point 1 at .* on Circle\\d+, point 2 at .* on Rect\\d+ length=2.250", report);
	    assertFound("rod constraint, point 1 at \\(2.188, -2.500\\) on Rect\\d+, point 2 at \\(2.188, -4.375\\)", report);
	    assertFound("pin constraint, point 1 at \\(2.188, -1.875\\) on Rect\\d+", report);
	} finally {
	    w.close();
	}
    }

    /**
     * Speech in the window (speech.mod on simulate.ini): "run" typed in the toolbar's utterance
     * panel is parsed by grammar speech, its tag reaches RunUtteranceRecognizer, and the drawing
     * goes to the stand-in.
     */
    public void testTypedRunSimulates() throws Exception
    {
	// what Install's speech.properties entries do
	Central.registerEngineCentral("com.ibm.speech.recognition.IBMEngineCentral");
	Central.registerEngineCentral("com.ibm.speech.synthesis.IBMEngineCentral");
	System.setProperty("wm.port", "" + startWorkingModel());
	SketchWindow w = new SketchWindow("simulate.ini", "speech");
	try {
	    w.stroke(100, 100, 250, 100, 250, 200, 100, 200, 100, 100);
	    final JTextField field = (JTextField)SketchWindow.find(w.m_Frame, JTextField.class, null);
	    SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
			field.setText("run");
			field.postActionEvent();
		    }
		});
	    assertFound("gravity none, 1 objects\nRect\\d+: rectangle body", awaitReport(1));
	} finally {
	    RecGrammar.getRecGrammar("speech").deactivate();
	    w.close();
	}
    }

    /**
     * The network surface: the first server of the Servers menu is selected; choosing another
     * server (here one not listening, then the stand-in, then the relay in front of it) takes the
     * next script there. A free force pointing down turns gravity on.
     */
    public void testNetworkServersFromTheMenu() throws Exception
    {
	int simulator = startWorkingModel();
	System.setProperty("wm.port", "" + simulator);
	int relay = startRelay();
	SketchWindow w = new SketchWindow("simulate-network.ini");
	try {
	    SimulateSurfaceNetwork s = (SimulateSurfaceNetwork)w.m_Surface;
	    JMenu servers = w.m_Frame.getJMenuBar().getMenu(0);
	    assertEquals("Servers", servers.getText());
	    assertEquals(2, servers.getItemCount());
	    assertEquals(servers.getItem(0).getText(), s.getServer() + ":" + s.getPort());

	    w.circle(500, 150, 60);
	    w.stroke(800, 100, 800, 290);
	    w.stroke(760, 250, 800, 290);
	    w.stroke(840, 250, 800, 290);
	    assertEquals(1, w.elected("WMSimForce"));

	    // first a server that does not answer: the script is dropped and the window goes on
	    s.selectServer("127.0.0.1:" + closedPort());
	    s.simulate();

	    s.selectServer("127.0.0.1:" + simulator);
	    w.stroke(1040, 40, 1042, 42);
	    String report = awaitReport(2);	// after the RESET's empty report
	    assertFound("gravity linear, 1 objects\nCircle\\d+: circle body at \\(6.250, -1.875\\)", report);

	    s.selectServer("127.0.0.1:" + relay);
	    s.simulate();
	    assertFound("gravity linear, 1 objects\nCircle\\d+: circle body", awaitReport(4));

	} finally {
	    w.close();
	}
    }

    /** The DDE route with no simulator: simulate returns (saying so on the console), drawing goes on. */
    public void testNoSimulatorListening() throws Exception
    {
	System.setProperty("wm.port", "" + closedPort());
	SketchWindow w = new SketchWindow("simulate.ini");
	try {
	    w.circle(500, 150, 60);
	    w.stroke(1040, 40, 1042, 42);
	    w.circle(200, 300, 50);
	    assertEquals(2, w.elected("WMSimCircle"));
	} finally {
	    w.close();
	}
    }

    private static int closedPort() throws IOException
    {
	ServerSocket free = new ServerSocket(0);
	free.close();
	return free.getLocalPort();
    }

    /** Waits up to 10 seconds for a server on port. */
    private static int listening(int port) throws InterruptedException
    {
	for (int i = 0; i < 100; i++) {
	    try {
		new Socket("127.0.0.1", port).close();
		return port;
	    } catch (IOException e) {
		Thread.sleep(100);
	    }
	}
	fail("nothing listens on " + port);
	return port;
    }

    private static int startRelay() throws Exception
    {
	int port = closedPort();
	final File properties = File.createTempFile("relay", ".properties");
	properties.deleteOnExit();
	PrintWriter p = new PrintWriter(new FileWriter(properties));
	p.println("port=" + port);
	p.println("clients=all");
	p.println("window-title=Working Model 2D");
	p.println("simulator=WM.exe");
	p.println("dde-timeout=500");
	p.println("WM-basic-dir=" + SimulateSurfaceTest.class.getResource("/wmbasic").getFile());
	p.println("WM-animation-step=0.01");
	p.close();
	Thread t = new Thread() {
		public void run() {
		    try {
			WMSimulatorServerDDE.main(new String[] {properties.getPath()});
		    } catch (IOException e) {
		    }
		}
	    };
	t.setDaemon(true);
	t.start();
	return listening(port);
    }

    private static int startWorkingModel() throws Exception
    {
	final int port = closedPort();
	Thread t = new Thread() {
		public void run() {
		    try {
			WorkingModel.main(new String[] {"" + port});
		    } catch (IOException e) {
		    }
		}
	    };
	t.setDaemon(true);
	t.start();
	return listening(port);
    }

    /**
     * What the stand-in printed for its n-th doc.run, waiting up to 20 seconds for it and for the
     * line of each object that its first line counts.
     */
    private String awaitReport(int n) throws InterruptedException
    {
	Pattern whole = Pattern.compile("^\\S+, (\\d+) objects\n");
	for (int i = 0; i < 200; i++) {
	    String seen;
	    synchronized (m_seen) { seen = m_seen.toString(); }
	    String[] runs = seen.split("\ngravity ");
	    Matcher m = runs.length > n ? whole.matcher(runs[n]) : null;
	    if (m != null && m.find() && runs[n].split("\n", -1).length > Integer.parseInt(m.group(1)) + 1)
		return "gravity " + runs[n];
	    Thread.sleep(100);
	}
	fail("the simulator reported no run " + n);
	return null;
    }

    private static void assertFound(String regex, String text)
    {
	assertTrue(regex + " not in:\n" + text, Pattern.compile(regex).matcher(text).find());
    }
}
