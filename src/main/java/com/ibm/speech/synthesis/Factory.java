/*
 * Remote interface through which clients get a new Synth from a server.
 */
package com.ibm.speech.synthesis;

public interface Factory
extends java.rmi.Remote
{
    public Synth makeSynth()
        throws java.rmi.RemoteException;
}
