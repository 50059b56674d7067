/*
 * Client-side RMI stub that carries each Synth call to a remote object through the RemoteRef
 * inherited from RemoteStub. Every method follows the same sequence: open a call with newCall,
 * using its index in the operations table and the interface hash; write any arguments to the
 * call's output stream; invoke; read a return value if there is one; release the call with done.
 * The index each method passes must match its signature's position in operations, or the call
 * reaches the wrong remote method. Failures are sorted by stage: argument writes become
 * MarshalException, RemoteException passes through, other invoke failures become
 * UnexpectedException, and result reads become UnmarshalException.
 */
package com.ibm.speech.synthesis;

import java.io.IOException;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class SynthImpl_Stub
    extends RemoteStub
    implements Synth, Remote
{
    /**
     * Operation table indexed by operation number, so entry 0 is allocate and entry 14 is
     * useAudioPort. The order must stay in step with the numbers passed to newCall below.
     */
    private static Operation operations[] = {
	new Operation("void allocate()"),
	new Operation("void audioPause()"),
	new Operation("void audioReset()"),
	new Operation("void audioResume()"),
	new Operation("void coInit()"),
	new Operation("void coUninit()"),
	new Operation("void deallocate()"),
	new Operation("void events(com.ibm.speech.synthesis.Callbacks)"),
	new Operation("void info(byte[], com.ibm.speech.synthesis.Parms)"),
	new Operation("com.ibm.speech.synthesis.MI nextMode()"),
	new Operation("java.lang.String phoneme(java.lang.String)"),
	new Operation("void requestServiceQueue()"),
	new Operation("void select(byte[])"),
	new Operation("void speak(java.lang.String)"),
	new Operation("void useAudioPort(int)")
    };
    
    /**
     * Sent with every call alongside the operation number, so the receiving side can check that
     * the stub matches the interface it serves.
     */
    private static final long interfaceHash = 7770224304753792897L;

    /**
     * Leaves the remote reference unset. It suits a stub whose reference is filled in later, as
     * RemoteObject deserialization does; calling a method before then has no ref to go through.
     */
    public SynthImpl_Stub() {
	super();
    }

    /**
     * The given reference becomes the channel that every method below uses to open, invoke and
     * release calls.
     */
    public SynthImpl_Stub(RemoteRef ref) {
	super(ref);
    }

    public void allocate()
	throws RemoteException
    {
	// Operation 0 takes no arguments, so nothing is written between opening the call and invoking
	// it.
	RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    // Remote failures are passed to the caller unchanged.
	    throw e;
	} catch (Exception e) {
	    // Synth declares only RemoteException, so any other exception raised by invoke is wrapped
	    // rather than leaked.
	    throw new UnexpectedException("Unexpected exception", e);
	}
	// Reached only when invoke succeeds; it releases the call once the void result has been
	// consumed.
	ref.done(call);
    }

    public void audioPause()
	throws RemoteException
    {
	RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }

    public void audioReset()
	throws RemoteException
    {
	RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }

    public void audioResume()
	throws RemoteException
    {
	RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }

    public void coInit()
	throws RemoteException
    {
	RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }

    public void coUninit()
	throws RemoteException
    {
	RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }

    public void deallocate()
	throws RemoteException
    {
	RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }

    public void events(Callbacks $param_Callbacks_1)
	throws RemoteException
    {
	RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    // writeObject needs the callback's class to be serializable or remote. If it is neither,
	    // the resulting IOException becomes the MarshalException below.
	    out.writeObject($param_Callbacks_1);
	} catch (IOException e) {
	    // Marshaling fails before invoke, so the remote method is never run.
	    throw new MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }

    public void info(byte[] $param_arrayOf_byte_1, Parms $param_Parms_2)
	throws RemoteException
    {
	RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    // The byte array is written before the Parms object. The receiving side has to read them
	    // in that same order.
	    out.writeObject($param_arrayOf_byte_1);
	    out.writeObject($param_Parms_2);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }

    public MI nextMode()
	throws RemoteException
    {
	RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	// Only nextMode and phoneme read a reply; the void methods stop after invoke.
	MI $result;
	try {
	    java.io.ObjectInput in = call.getInputStream();
	    Object $result_tmp = in.readObject();
	    // A reply of the wrong type throws ClassCastException here, which the generic catch turns
	    // into UnexpectedException.
	    $result = (MI) $result_tmp;
	} catch (java.io.IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new UnmarshalException("Return value class not found", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    // Because this is in finally, the call is released whether the result was read or not.
	    ref.done(call);
	}
	return $result;
    }

    public String phoneme(String $param_String_1)
	throws RemoteException
    {
	RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject($param_String_1);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	String $result;
	try {
	    java.io.ObjectInput in = call.getInputStream();
	    Object $result_tmp = in.readObject();
	    // A null reply casts without error and is returned as null.
	    $result = (String) $result_tmp;
	} catch (java.io.IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new UnmarshalException("Return value class not found", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
	return $result;
    }

    public void requestServiceQueue()
	throws RemoteException
    {
	RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }

    public void select(byte[] $param_arrayOf_byte_1)
	throws RemoteException
    {
	RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    // The array is written as a single object, so a null array is written as null rather than
	    // failing.
	    out.writeObject($param_arrayOf_byte_1);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }

    public void speak(String $param_String_1)
	throws RemoteException
    {
	RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject($param_String_1);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }

    public void useAudioPort(int $param_int_1)
	throws RemoteException
    {
	RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    // The port goes as a primitive four-byte int rather than an object, so the receiver must
	    // read it with readInt. A port of 3, for example, is sent as those four bytes.
	    out.writeInt($param_int_1);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }
}
