/*
 * Client-side proxy for Factory: makeSynth opens a call for operation 0 with the interface hash,
 * invokes it, and reads the returned Synth from the call's input stream. Remote failures pass
 * through unchanged; other failures are wrapped as UnexpectedException or UnmarshalException.
 */
package com.ibm.speech.synthesis;

import java.io.IOException;
import java.io.ObjectInput;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final
class FactoryImpl_Stub
extends RemoteStub
implements Remote, Factory
{
    /**
     * Operations must be listed in the same order as in FactoryImpl_Skel, because calls identify
     * them by index.
     */
    private static final Operation[] operations = {
        new Operation("com.ibm.speech.synthesis.Synth makeSynth()")
    };
    
    private static final long interfaceHash = -235910275414859803L;
    
    public FactoryImpl_Stub ()
    {}
    
    /**
     * Wraps the remote reference that every call goes through.
     */
    public FactoryImpl_Stub(RemoteRef ref) {
        super(ref);
    }
    
    public Synth makeSynth()
        throws RemoteException
    {
        RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
        try {
            // A RemoteException is rethrown as is so callers see the declared type; anything else
            // is wrapped.
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        Synth $result;
        try {
            ObjectInput in = call.getInputStream();
            $result = (Synth)in.readObject();
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            // done releases the call whether or not reading the result succeeded.
            ref.done(call);
        }
        return $result;
    }
}
