/*
 * Replacement for edu.mit.lcs.sls.galaxy.frame.FrameFactory of the Galaxy Communicator Java
 * library (no package registry serves it): makes the frames a server sends.
 */
package edu.mit.lcs.sls.galaxy.frame;

public interface FrameFactory {

    Frame createClause(String name);
}
