/*
 * Client-side proxy that lets a caller invoke bookmark, serviceQueue, setSyncThread and
 * wordPosition on a remote IBMSynthesizer. Each method opens a call on the remote reference with
 * the operation's index and the interface hash, writes its arguments and invokes the call. When
 * the call succeeds, it tells the reference that the call is done. IBMSynthesizer_Skel reads the
 * same indexes and arguments on the other side.
 */
package com.ibm.speech.synthesis;

public final class IBMSynthesizer_Stub extends java.rmi.server.RemoteStub implements java.rmi.Remote, Callbacks {
    /**
     * The indexes passed to newCall point into this array and must follow the same order as
     * IBMSynthesizer_Skel's copy.
     */
    private static java.rmi.server.Operation[] operations =
    {
        new java.rmi.server.Operation("void bookmark(int)"),
        new java.rmi.server.Operation("void serviceQueue()"),
        new java.rmi.server.Operation("void setSyncThread(java.lang.Thread)"),
        new java.rmi.server.Operation("void wordPosition(int)")
    };
    
    /**
     * Sent with every call and checked by IBMSynthesizer_Skel.dispatch against its own copy.
     */
    private static final long interfaceHash = -3022721057252113001L;
    
    public IBMSynthesizer_Stub() {
        super();
    }
    
    /**
     * The reference given here becomes super.ref, through which every method below opens and runs
     * its call.
     */
    public IBMSynthesizer_Stub(java.rmi.server.RemoteRef ref) {
        super(ref);
    }
    
    public void bookmark(int arg) throws java.rmi.RemoteException {
        // Index 0 selects bookmark in the skeleton, which reads back exactly one int.
        java.rmi.server.RemoteCall call = super.ref.newCall((java.rmi.server.RemoteObject)this, operations, 0, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            out.writeInt(arg);
        }
        catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            // invoke sends the call and waits for the reply. A RemoteException passes through
            // unchanged, and any other exception is wrapped in UnexpectedException.
            super.ref.invoke(call);
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        }
        // done is reached only when invoke returned normally; it ends the call on the reference.
        super.ref.done(call);
    }
    
    public void serviceQueue() throws java.rmi.RemoteException {
        // serviceQueue has no arguments, so the call is invoked without writing to the output
        // stream.
        java.rmi.server.RemoteCall call = super.ref.newCall((java.rmi.server.RemoteObject)this, operations, 1, interfaceHash);
        try {
            super.ref.invoke(call);
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        }
        super.ref.done(call);
    }
    
    public void setSyncThread(java.lang.Thread arg) throws java.rmi.RemoteException {
        java.rmi.server.RemoteCall call = super.ref.newCall((java.rmi.server.RemoteObject)this, operations, 2, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            // Written as an object, so the skeleton reads it back with readObject and casts it to
            // Thread.
            out.writeObject(arg);
        }
        catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            super.ref.invoke(call);
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        }
        super.ref.done(call);
    }
    
    public void wordPosition(int arg) throws java.rmi.RemoteException {
        java.rmi.server.RemoteCall call = super.ref.newCall((java.rmi.server.RemoteObject)this, operations, 3, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            out.writeInt(arg);
        }
        catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            super.ref.invoke(call);
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        }
        super.ref.done(call);
    }
}
