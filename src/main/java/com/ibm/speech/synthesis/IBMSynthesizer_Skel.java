/*
 * Receives remote calls on a client's IBMSynthesizer and runs them. dispatch checks the interface
 * hash and picks the method by its index in the operations array. It then reads the call's
 * arguments, invokes that method and opens a result stream to report a normal return. None of the
 * four methods returns a value, so nothing is written after the result stream is opened.
 */
package com.ibm.speech.synthesis;

public final class IBMSynthesizer_Skel implements java.rmi.server.Skeleton {
    /**
     * The order is the wire contract: the opnum a caller sends indexes this array, so bookmark is
     * 0 and wordPosition is 3, the same order IBMSynthesizer_Stub uses.
     */
    private static java.rmi.server.Operation[] operations =
    {
        new java.rmi.server.Operation("void bookmark(int)"),
        new java.rmi.server.Operation("void serviceQueue()"),
        new java.rmi.server.Operation("void setSyncThread(java.lang.Thread)"),
        new java.rmi.server.Operation("void wordPosition(int)")
    };
    
    /**
     * Must equal the hash each call carries; it is the same value as in IBMSynthesizer_Stub, and
     * any other value is refused with SkeletonMismatchException before an argument is read.
     */
    private static final long interfaceHash = -3022721057252113001L;
    
    public java.rmi.server.Operation[] getOperations() {
        return operations;
    }
    
    /**
     * A ClassNotFoundException from readObject is not caught here and leaves through the throws
     * Exception clause; exceptions thrown by the IBMSynthesizer method itself also pass out
     * unchanged, for the RMI runtime to return to the caller.
     */
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
        throws java.rmi.RemoteException, Exception
    {
        if (hash != interfaceHash)
            throw new java.rmi.server.SkeletonMismatchException("Hash mismatch");
        
        // The cast fails with ClassCastException if the exported object is not an IBMSynthesizer.
        com.ibm.speech.synthesis.IBMSynthesizer server = (com.ibm.speech.synthesis.IBMSynthesizer)obj;
        switch (opnum) {
            case 0:
            {
                int arg;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg = in.readInt();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
                }
                finally {
                    // Released in finally so the input side is closed even when reading fails; the
                    // call must be released before the result stream is requested.
                    call.releaseInputStream();
                }
                server.bookmark(arg);
                try {
                    // Passing true marks a normal return; for a void method nothing else is
                    // written, so the caller's invoke completes without a value.
                    call.getResultStream(true);
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                return;
            }
            case 1:
            {
                // serviceQueue takes no arguments, so the input stream is released at once.
                call.releaseInputStream();
                server.serviceQueue();
                try {
                    call.getResultStream(true);
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                return;
            }
            case 2:
            {
                Thread arg;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // The cast sits inside the try, but a ClassCastException is not an
                    // IOException, so it escapes without being wrapped in UnmarshalException.
                    arg = (Thread)in.readObject();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                server.setSyncThread(arg);
                try {
                    call.getResultStream(true);
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                return;
            }
            case 3:
            {
                int arg;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg = in.readInt();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                server.wordPosition(arg);
                try {
                    call.getResultStream(true);
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                return;
            }
            // Any opnum outside 0 to 3 ends here.
            default: throw new java.rmi.RemoteException("Method number out of range");
        }
    }
}
