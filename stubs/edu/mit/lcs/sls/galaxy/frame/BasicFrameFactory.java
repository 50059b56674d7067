/*
 * Replacement for edu.mit.lcs.sls.galaxy.frame.BasicFrameFactory of the Galaxy Communicator
 * Java library: makes plain clause frames.
 */
package edu.mit.lcs.sls.galaxy.frame;

public class BasicFrameFactory implements FrameFactory {

    public Frame createClause(String name) {
        return new Frame(name);
    }
}
