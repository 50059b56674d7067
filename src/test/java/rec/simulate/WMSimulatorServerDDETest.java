package rec.simulate;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import junit.framework.TestCase;

/**
 * The relay job: a client's lines go out through the Jddeml bridge with the placeholders
 * replaced, and RESET starts a new conversation with the window restored before it.
 * The simulator's end is a plain socket here; every wait is bounded.
 */
public class WMSimulatorServerDDETest extends TestCase
{
    public void testRelayReplacesPlaceholdersAndResetStartsOver() throws Exception
    {
	ServerSocket simulator = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
	simulator.setSoTimeout(10000);
	System.setProperty("wm.port", "" + simulator.getLocalPort());
	Socket client = connect(startRelay());
	PrintWriter out = new PrintWriter(client.getOutputStream(), true);
	out.println("WM.LoadWMBLibrary \"$$WM_BASIC_DIR$$\\draw_bodies.wbs\"");
	out.println("doc.AnimationStep = $$WM_ANIMATION_STEP$$");
	out.println("RESET");

	BufferedReader first = accept(simulator);
	assertEquals("WinRestore \"WM Test\"", first.readLine());
	assertEquals("WinActivate \"WM Test\"", first.readLine());
	assertEquals("WM.LoadWMBLibrary \"/lib/wmbasic\\draw_bodies.wbs\"", first.readLine());
	assertEquals("doc.AnimationStep = 0.02", first.readLine());
	assertNull(first.readLine());

	BufferedReader second = accept(simulator);
	assertEquals("WinRestore \"WM Test\"", second.readLine());
	assertEquals("WinActivate \"WM Test\"", second.readLine());
	assertEquals("RESET", second.readLine());
	client.close();
	simulator.close();
    }

    /** A client whose connection is reset mid-session leaves the relay serving the next one. */
    public void testRelayServesTheNextClientAfterAResetConnection() throws Exception
    {
	ServerSocket simulator = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
	simulator.setSoTimeout(10000);
	System.setProperty("wm.port", "" + simulator.getLocalPort());
	final int relayPort = startRelay();

	Socket dropped = connect(relayPort);
	BufferedReader first = accept(simulator);
	assertEquals("WinRestore \"WM Test\"", first.readLine());
	dropped.setSoLinger(true, 0);
	dropped.close();

	Socket client = connect(relayPort);
	new PrintWriter(client.getOutputStream(), true).println("doc.Run");
	BufferedReader second = accept(simulator);
	assertEquals("WinRestore \"WM Test\"", second.readLine());
	assertEquals("WinActivate \"WM Test\"", second.readLine());
	assertEquals("doc.Run", second.readLine());
	client.close();
	simulator.close();
    }

    /** Starts the relay on a free port, for all clients, and returns the port. */
    private static int startRelay() throws IOException
    {
	ServerSocket free = new ServerSocket(0);
	int relayPort = free.getLocalPort();
	free.close();
	final File properties = File.createTempFile("relay", ".properties");
	properties.deleteOnExit();
	PrintWriter w = new PrintWriter(new FileWriter(properties));
	w.println("port=" + relayPort);
	w.println("clients=all");
	w.println("window-title=WM Test");
	w.println("simulator=no-such-simulator");
	w.println("dde-timeout=500");
	w.println("WM-basic-dir=/lib/wmbasic");
	w.println("WM-animation-step=0.02");
	w.close();
	Thread relay = new Thread() {
		public void run() {
		    try {
			WMSimulatorServerDDE.main(new String[] {properties.getPath()});
		    } catch (IOException e) {
		    }
		}
	    };
	relay.setDaemon(true);
	relay.start();
	return relayPort;
    }

    private static Socket connect(int port) throws Exception
    {
	for (int i = 0; i < 100; i++) {
	    try {
		return new Socket("127.0.0.1", port);
	    } catch (IOException e) {
		Thread.sleep(100);
	    }
	}
	fail("relay not listening");
	return null;
    }

    private static BufferedReader accept(ServerSocket server) throws IOException
    {
	Socket s = server.accept();
	s.setSoTimeout(10000);
	return new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
    }
}
