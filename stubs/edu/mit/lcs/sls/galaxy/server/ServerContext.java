/*
 * Replacement for edu.mit.lcs.sls.galaxy.server.ServerContext of the Galaxy Communicator Java
 * library: the message being handled, through which the server replies to the hub.
 */
package edu.mit.lcs.sls.galaxy.server;

import java.io.IOException;

import edu.mit.lcs.sls.galaxy.frame.Frame;

public class ServerContext {

    private Server m_server;

    ServerContext(Server server) {
        m_server = server;
    }

    public void reply(Frame frame) {
        try {
            m_server.send("reply " + frame);
        } catch (IOException e) {
            m_server.onException(e);
        }
    }
}
