/*
 * Server-side dispatcher for FactoryImpl's single remote method: it checks the interface hash sent
 * by the stub, runs makeSynth, and writes the result back to the call's result stream.
 */
package com.ibm.speech.synthesis;

import java.io.IOException;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.SkeletonMismatchException;

public final
class FactoryImpl_Skel
implements java.rmi.server.Skeleton
{
    private static final Operation[] operations = {
        new Operation("com.ibm.speech.synthesis.Synth makeSynth()")
    };
    
    public Operation[] getOperations()
    {
        return operations;
    }
    
    public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash)
        throws Exception
    {
        // The hash must equal the interfaceHash that FactoryImpl_Stub sends; a different value
        // means stub and skeleton disagree on the interface.
        if (hash != -235910275414859803L) {
            throw new SkeletonMismatchException("Hash mismatch");
        }
        
        FactoryImpl server = (FactoryImpl) obj;
        
        switch (opnum) {
        case 0: // makeSynth()
        {
            // makeSynth takes no arguments, so the input stream is released before the call
            // without being read.
            theCall.releaseInputStream();
            Synth return_value = server.makeSynth();
            try {
                 // Passing true marks the result as a normal return; a write failure is reported
                 // as MarshalException.
                 ObjectOutput oos = theCall.getResultStream(true);
                 oos.writeObject(return_value);
             } catch (IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        default:
            // Only operation 0 exists.
            throw new RemoteException("Method number out of range");
        }
    }
}
