package rec.simulate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JMenuItem;

import rec.ui.RecFrame;
import rec.util.Assert;
import rec.util.Console;

/** 
 * Surface that uses the network simulator registry and lets the user
 * choose the server from a menu.
 */

public class SimulateSurfaceNetwork extends SimulateSurface {
    private String m_server;
    private int m_port;

    @Override
    protected SimulatorRegistry getSimRegistry()
    {
	// Called during superclass field initialisation, before m_server or m_port are assigned, so it
	// cannot use them.
	return new WMSimulatorRegistryNetwork();
    }

    /** 
     * Callback for when a new server is added
     */
    public void addServer (final String server, RecFrame frame) {
	// The first server added is selected automatically. Later ones are selected only from the
	// Servers menu.
	if (m_server == null) {
	    selectServer(server);
	}
	JMenuItem menuItem = new JMenuItem(server);
	menuItem.setActionCommand(server);
	menuItem.addActionListener(new ActionListener() {
		public void actionPerformed( ActionEvent e ) {
		    selectServer(e.getActionCommand());
		}
	    });
	frame.addMenuItem("Servers", menuItem);
    }
    
    /** 
     * Selects the server, given as "server:port".
     */
    public void selectServer (String serverAndPort) {
	// Expects "server:port". Without a ':' part, the second nextToken throws
	// NoSuchElementException.
	StringTokenizer tokenizer = new StringTokenizer(serverAndPort, ":");
	String server = tokenizer.nextToken();
	String portString = tokenizer.nextToken();
	// If Assert.error returns after a bad port, -1 is stored as the port.
	int port = -1;
	try {
	    port = Integer.parseInt(portString);
	} catch (NumberFormatException e) {
	    Assert.error("Bad port number: " + portString);
	}
	Console.writeln("Selecting server: " + server + " on port: " + port);
	m_server = server;
	m_port = port;
    }

    public String getServer() {
	return m_server;
    }

    public int getPort() {
	return m_port;
    }
}
