/*
 * Receives RMI calls for a SynthImpl and runs them. dispatch checks the interface hash, selects
 * the operation by its index in the operations array and reads that operation's arguments. It then
 * invokes the matching SynthImpl method and opens a result stream, writing a return value only for
 * nextMode and phoneme. Every branch releases the input stream before calling getResultStream, the
 * order the RMI call needs.
 */
package com.ibm.speech.synthesis;

public final class SynthImpl_Skel implements java.rmi.server.Skeleton {
    /**
     * Sorted by method name; a caller's opnum indexes this array, so for example 13 is speak and
     * 14 is useAudioPort. Inserting or reordering entries changes the meaning of every later
     * index.
     */
    private static java.rmi.server.Operation[] operations =
    {
        new java.rmi.server.Operation("void allocate()"),
        new java.rmi.server.Operation("void audioPause()"),
        new java.rmi.server.Operation("void audioReset()"),
        new java.rmi.server.Operation("void audioResume()"),
        new java.rmi.server.Operation("void coInit()"),
        new java.rmi.server.Operation("void coUninit()"),
        new java.rmi.server.Operation("void deallocate()"),
        new java.rmi.server.Operation("void events(com.ibm.speech.synthesis.Callbacks)"),
        new java.rmi.server.Operation("void info(byte[], com.ibm.speech.synthesis.Parms)"),
        new java.rmi.server.Operation("com.ibm.speech.synthesis.MI nextMode()"),
        new java.rmi.server.Operation("java.lang.String phoneme(java.lang.String)"),
        new java.rmi.server.Operation("void requestServiceQueue()"),
        new java.rmi.server.Operation("void select(byte[])"),
        new java.rmi.server.Operation("void speak(java.lang.String)"),
        new java.rmi.server.Operation("void useAudioPort(int)")
    };
    
    /**
     * Compared with the hash each call carries; a mismatch is refused before any argument is read.
     */
    private static final long interfaceHash = 7770224304753792897L;
    
    public java.rmi.server.Operation[] getOperations() {
        return operations;
    }
    
    /**
     * Exceptions thrown by the SynthImpl method are not caught here and pass to the RMI runtime,
     * which returns them to the caller. A ClassNotFoundException from readObject also leaves
     * through the throws Exception clause.
     */
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
        throws java.rmi.RemoteException, Exception
    {
        if (hash != interfaceHash)
            throw new java.rmi.server.SkeletonMismatchException("Hash mismatch");
        
        // Any object dispatched through this skeleton must be a SynthImpl, or the cast fails.
        com.ibm.speech.synthesis.SynthImpl server = (com.ibm.speech.synthesis.SynthImpl)obj;
        switch (opnum) {
            case 0:
            {
                // allocate takes no arguments, so the input stream is released at once; cases 1 to
                // 6, 9 and 11 do the same.
                call.releaseInputStream();
                server.allocate();
                try {
                    // true reports a normal return; nothing more is written for a void method.
                    call.getResultStream(true);
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                return;
            }
            case 1:
            {
                call.releaseInputStream();
                server.audioPause();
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
                call.releaseInputStream();
                server.audioReset();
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
                call.releaseInputStream();
                server.audioResume();
                try {
                    call.getResultStream(true);
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                return;
            }
            case 4:
            {
                call.releaseInputStream();
                server.coInit();
                try {
                    call.getResultStream(true);
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                return;
            }
            case 5:
            {
                call.releaseInputStream();
                server.coUninit();
                try {
                    call.getResultStream(true);
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                return;
            }
            case 6:
            {
                call.releaseInputStream();
                server.deallocate();
                try {
                    call.getResultStream(true);
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                return;
            }
            case 7:
            {
                // An exported remote object passed as Callbacks arrives as its stub, such as
                // IBMSynthesizer_Stub, so calls made on it go back to the caller.
                com.ibm.speech.synthesis.Callbacks arg;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // The cast sits inside the try, but a ClassCastException is not an
                    // IOException, so it escapes without being wrapped in UnmarshalException.
                    arg = (com.ibm.speech.synthesis.Callbacks)in.readObject();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
                }
                finally {
                    // finally releases the input stream even when reading fails, before the
                    // exception leaves dispatch.
                    call.releaseInputStream();
                }
                server.events(arg);
                try {
                    call.getResultStream(true);
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                return;
            }
            case 8:
            {
                byte[] arg1;
                com.ibm.speech.synthesis.Parms arg2;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // The two objects are read in the order the caller wrote them: the mode ID
                    // first, then Parms.
                    arg1 = (byte[])in.readObject();
                    arg2 = (com.ibm.speech.synthesis.Parms)in.readObject();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                server.info(arg1, arg2);
                try {
                    call.getResultStream(true);
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                return;
            }
            case 9:
            {
                call.releaseInputStream();
                // nextMode's MI goes back with writeObject, so MI must be serializable; a failure
                // while writing it becomes a MarshalException.
                com.ibm.speech.synthesis.MI result = server.nextMode();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject(result);
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                return;
            }
            case 10:
            {
                java.lang.String arg;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg = (java.lang.String)in.readObject();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                // The phoneme string is the only other value returned; a null result is written as
                // a null object.
                java.lang.String result = server.phoneme(arg);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject(result);
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                return;
            }
            case 11:
            {
                call.releaseInputStream();
                server.requestServiceQueue();
                try {
                    call.getResultStream(true);
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                return;
            }
            case 12:
            {
                byte[] arg;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // The mode ID arrives as one serialized byte array, as in case 8.
                    arg = (byte[])in.readObject();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                server.select(arg);
                try {
                    call.getResultStream(true);
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                return;
            }
            case 13:
            {
                java.lang.String arg;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // The text arrives as a String object, so the caller must have written it with
                    // writeObject.
                    arg = (java.lang.String)in.readObject();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                // speak runs before the result stream is opened, so the caller's call returns only
                // after SynthImpl.speak returns.
                server.speak(arg);
                try {
                    call.getResultStream(true);
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                return;
            }
            case 14:
            {
                int arg;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // The port is read as a primitive int, so the caller must have written it with
                    // writeInt.
                    arg = in.readInt();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                // useAudioPort connects back to the host this call came from, so it works only
                // while running inside this dispatch.
                server.useAudioPort(arg);
                try {
                    call.getResultStream(true);
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                return;
            }
            // Any opnum outside 0 to 14 ends here.
            default: throw new java.rmi.RemoteException("Method number out of range");
        }
    }
}
