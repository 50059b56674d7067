/*
 * Relays text commands from network clients to a running simulator over a DDE conversation. main
 * loads a properties file named by its sole argument, builds the server (which reads the window
 * title, executable path, DDE timeout and two substitution values), then listens on the configured
 * port and serves one client at a time. Each accepted client is checked against the allowed-client
 * list. startup then connects, launching the executable if needed, and every line the client sends
 * goes to process, which fills in placeholders and executes it over DDE. The single connection in
 * m_output is shared by all clients in turn.
 */
package rec.simulate;

import com.pelririo.Jddeml;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
A server for Working Model that accepts commands over a network
and sends them to Working Model to be executed.

This class handles connecting to Windows communication channels (DDE).
*/

public class WMSimulatorServerDDE  
{
    private Jddeml m_output;
    private PrintWriter m_fileout;
    private final boolean m_debug = true;
    private String m_WindowTitle;
    private String m_WMExe;
    private String m_WMAnimStep;
    private String m_WMBasicDir;
    /**
     * Timeout passed to every ddeExecute call, read from "dde-timeout".
     */
    private int m_timeout;

    public WMSimulatorServerDDE(Properties properties)
    {
	// Any required key missing from the properties makes getProperty or getIntProperty end the
	// process, so a constructed server always has every field set.
	m_output = new Jddeml();
	m_WindowTitle = getProperty(properties, "window-title");
	m_WMExe = getProperty(properties, "simulator");
	m_timeout = getIntProperty(properties, "dde-timeout");
	m_WMBasicDir = getProperty(properties, "WM-basic-dir");
	m_WMAnimStep = getProperty(properties, "WM-animation-step");
	
    }

    /**
     * Does not report failure to the caller; when no connection is made it returns without
     * restoring the window.
     */
    private void startup()
    {
	// connect to Working Model
	if (!m_output.ddeConnect("WM", "WMBasic")) {
	    System.err.println("Unable to establish connection with WM");
	    // couldn't connect, so start up WM
	    try {
		// The path is wrapped in quotes so an executable path containing spaces stays one token.
		Runtime.getRuntime().exec("\"" + m_WMExe + "\"");
		boolean is_connected = false;
		// Up to five connect attempts with a one-second sleep after each failure, so the launched
		// program gets about five seconds to accept DDE.
		for (int i = 0; i < 5 && !is_connected; i++) {
		    if (m_output.ddeConnect("WM", "WMBasic"))
			is_connected = true;
		    else
			Thread.sleep(1000);
		}
		// still couldn't establish connection?
		if (!is_connected) {
		    System.err.println("Unable to establish connection with WM");
		    return;
		}
	    } catch (Exception e) {
		System.err.println(e);
		return;
	    }
	}
	// Reached only once a connection exists, whether it was already open or made after launching.
	restoreWindow();
    }

    private void shutdown()
    {
	System.err.println("Shuting down");
	m_output.ddeDisconnect();
    }

    /**
     * Both commands go through process, so they are sent over DDE like client commands.
     */
    public void restoreWindow()
    {
	process("WinRestore \"" + m_WindowTitle + "\"");
	process("WinActivate \"" + m_WindowTitle + "\"");
    }

    /**
     * Replaces only the first "$$arg$$" marker; later copies stay as they are.
     */
    private String replaceArg(String command, String arg, String val)
    {
	String result = command;
	int pos = command.indexOf("$$" + arg + "$$");
	if (pos >= 0) {
	    result = command.substring(0, pos);
	    result += val;
	    // The skip is arg.length() + 4 to pass the two "$$" pairs: for "load $$X$$/a" with arg
	    // "X", pos is 5, the marker is 5 characters long, and the result is "load " + val + "/a".
	    result += command.substring(pos + arg.length() + 4);
	}
	return result;
    }

    /**
     * Returns the boolean reported by ddeExecute. A line with no placeholders is sent unchanged.
     */
    private boolean process(String command)
    {
	command = replaceArg(command, "WM_BASIC_DIR", m_WMBasicDir);
	command = replaceArg(command, "WM_ANIMATION_STEP", m_WMAnimStep);
	return m_output.ddeExecute(command, m_timeout);
    }

    /**
	 checks to see that (client) is in (addresses).  If (addresses) is null,
	 it means that we allow all clients.
    */
    private static void checkConnection(InetAddress client, List addresses)
    {
	// A null list means every client is accepted; an empty list rejects every client.
	if (addresses == null)
	    return;
	// Matching uses InetAddress.equals, so a client is accepted only if its address equals one
	// resolved from the list.
	for (Iterator it = addresses.iterator(); it.hasNext(); ) {
	    InetAddress addr = (InetAddress)it.next();
	    if (addr.equals(client))
		return;
	}
	System.err.println("*** Invader alert ***");
	System.err.println("Connection refused from: " + client);
	// main catches this to close the rejected socket and wait for the next client.
	throw new SecurityException("Connection refused from: " + client);
    }

    private static String getProperty(Properties properties, String key)
    {
	// A missing key ends the process with exit code 1, so callers never get null back.
	String val = properties.getProperty(key);
	if (val == null) {
	    System.err.println("No value given in property file for: " + key);
	    System.exit(1);
	}
	return val;
    }

    private static int getIntProperty(Properties properties, String key)
    {
	// A null value is passed on to parseInt, which throws NumberFormatException, so a missing key
	// also ends the process.
	String val = properties.getProperty(key);
	if (val == null) {
	    System.err.println("No port property defined in property file");
	}
	try {
	    return Integer.parseInt(val);
	} catch (NumberFormatException e) {
	    System.err.println("Couldn't parse port number: " + val);
	    System.exit(1);
	}
	// Reached only if System.exit returns, which it does not in normal operation.
	return Integer.MAX_VALUE;
    }

    /**
    Gets clients to pay attention to
    null means all
    */

    private static List getClients(Properties properties)
    {
	String val = properties.getProperty("clients");
	if (val == null) {
	    System.err.println("No clients property defined in property file");
	    System.exit(1);
	}
	// The literal "all" yields null, which checkConnection treats as accept-everyone.
	if (val.equals("all"))
	    return null;
	List list = new LinkedList();
	// Entries are comma separated, e.g. "hostA,hostB" gives two entries. A name that does not
	// resolve is reported and left out rather than stopping the server.
	StringTokenizer tokenizer = new StringTokenizer(val, ",");
	while (tokenizer.hasMoreElements()) {
	    String addr = tokenizer.nextToken();
	    try {
		list.add(InetAddress.getByName(addr));
	    } catch (UnknownHostException e) {
		System.err.println("Couldn't find allowed host: " + addr);
	    }
	}
	return list;
    }
    
    public static void main(String[] args) throws IOException
    {
	Properties properties = new Properties();

	if (args.length != 1) {
	    System.err.println("must give path to properties file as only argument");
	    System.exit(1);
	}
	try {
	    InputStream is = new FileInputStream(args[0]);
	    properties.load(is);
	    is.close();
	} catch (IOException e) {
	    System.err.println("Couldn't open properties file: " + args[0]);
	    System.exit(1);
	}
	
	WMSimulatorServerDDE simDDE = new WMSimulatorServerDDE(properties);

	ServerSocket serverSocket = null;

	// Read after the constructor, so the other required properties have already been checked.
	int port = getIntProperty(properties, "port");

	try { 
	    serverSocket = new ServerSocket(port);
	    System.err.println("server started on port: " + port);
	} catch (IOException e) {
	    System.err.println("Could not listen on port: " + port);
	    System.exit(1);
	}

	try {
	    // Clients are served one after another; the next accept happens only after the current
	    // client's stream ends.
	    while (true) {
		Socket clientSocket = null;
		try { 
		    clientSocket = serverSocket.accept();
		    InetAddress address = clientSocket.getInetAddress();
		    System.err.println("Got connection from: " + address);
		    // The allowed-client list is rebuilt from the properties on every connection.
		    checkConnection(address, getClients(properties));
		} catch (SecurityException e) {
		    // The rejected client is closed without starting the simulator and the loop waits for
		    // the next one.
		    clientSocket.close();
		    continue;
		} catch (IOException e) {
		    System.err.println("Accept failed.");
		    System.exit(1);
		}
		
		InputStreamReader isr = 
		    new InputStreamReader(clientSocket.getInputStream());
		BufferedReader in = new BufferedReader(isr);
		
		// Makes sure the DDE link is up before any of this client's lines are processed.
		simDDE.startup();
		
		String inputLine;
		try {
		    while ((inputLine = in.readLine()) != null) {
			// "RESET" reruns startup and then is still passed to process like any other line.
			if (inputLine.equals("RESET"))
			    simDDE.startup();
			simDDE.process(inputLine);
		    }
		} catch (IOException e) {
		    System.err.println(e);
		}
		
		System.err.println("Closed connection: " + clientSocket);
		in.close();
		clientSocket.close();
	    }
	} finally {
	    serverSocket.close();
	}
    }
}
