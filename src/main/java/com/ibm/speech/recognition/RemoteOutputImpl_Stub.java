/*
 * Client-side proxy that forwards each output-stream operation over Java RMI to a remote
 * RemoteOutput object. Every method follows the same sequence: open a call with ref.newCall using
 * its index into the operations table, write any arguments to the call's output stream, send it
 * with ref.invoke, then release it with ref.done. A failed argument write surfaces as
 * MarshalException; an IOException from the invocation is rethrown as is, and any other checked
 * exception is wrapped in UnexpectedException.
 */
package com.ibm.speech.recognition;

import java.io.IOException;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * RMI stub for RemoteOutput.
 */
public final class RemoteOutputImpl_Stub
    extends RemoteStub
    implements RemoteOutput, Remote
{
    /**
     * The position of each entry is the operation number passed to newCall (close is 0,
     * write(byte[], int, int) is 4), so reordering this array would dispatch calls to the wrong
     * remote method.
     */
    private static Operation operations[] = {
	new Operation("void close()"),
	new Operation("void flush()"),
	new Operation("void write(int)"),
	new Operation("void write(byte[])"),
	new Operation("void write(byte[], int, int)")
    };
    
    /**
     * Sent with every call together with the operation number so both sides agree on which
     * operation table is in use.
     */
    private static final long interfaceHash = -1559601206981153601L;



    public RemoteOutputImpl_Stub() {
	super();
    }

    public RemoteOutputImpl_Stub(RemoteRef ref) {
	super(ref);
    }



    public void close()
	throws IOException, RemoteException
    {
	try {
	    // The call must be opened before invoke and released with done afterwards; close has no
	    // arguments, so nothing is written between the two.
	    RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);

	    try {
		ref.invoke(call);
	    }
	    catch (IOException e) {
		// Remote-side I/O failures already fit the declared IOException, so they pass through
		// unchanged.
		throw e;
	    }
	    catch (Exception e) {
		throw new UnexpectedException("Unexpected exception", e);
	    }

	    // Reached only when invoke succeeded; releases the call's resources.
	    ref.done(call);

	}
	catch (RuntimeException e) {
	    throw e;
	}
    }

    public void flush()
	throws IOException, RemoteException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
	    
	    try {
		ref.invoke(call);
	    }
	    catch (IOException e) {
		throw e;
	    }
	    catch (Exception e) {
		throw new UnexpectedException("Unexpected exception", e);
	    }
	    
	    ref.done(call);
	    
	}
	catch (RuntimeException e) {
	    throw e;
	}
    }

    public void write(int $param_int_1)
	throws IOException, RemoteException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		// Arguments are written in parameter order, and the receiving side must read them in that
		// same order.
		out.writeInt($param_int_1);
	    }
	    catch (IOException e) {
		// A failure while writing arguments becomes a MarshalException, which is itself a
		// RemoteException.
		throw new MarshalException("Error marshaling arguments", e);
	    }
	    
	    try {
		ref.invoke(call);
	    }
	    catch (IOException e) {
		throw e;
	    }
	    catch (Exception e) {
		throw new UnexpectedException("Unexpected exception", e);
	    }
	    
	    ref.done(call);
	    
	}
	catch (RuntimeException e) {
	    throw e;
	}
    }

    public void write(byte[] $param_arrayOf_byte_1)
	throws IOException, RemoteException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		// The whole array is serialized as one object, so its full contents cross the wire on
		// every call.
		out.writeObject($param_arrayOf_byte_1);
	    }
	    catch (IOException e) {
		throw new MarshalException("Error marshaling arguments", e);
	    }
	    
	    try {
		ref.invoke(call);
	    }
	    catch (IOException e) {
		throw e;
	    }
	    catch (Exception e) {
		throw new UnexpectedException("Unexpected exception", e);
	    }
	    
	    ref.done(call);
	    
	}
	catch (RuntimeException e) {
	    throw e;
	}
    }

    public void write(byte[] $param_arrayOf_byte_1, int $param_int_2, int $param_int_3)
	throws IOException, RemoteException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		// The array is sent whole as an object, followed by the offset and length as ints; for
		// example write(buf, 2, 3) sends buf, then 2, then 3.
		out.writeObject($param_arrayOf_byte_1);
		out.writeInt($param_int_2);
		out.writeInt($param_int_3);
	    }
	    catch (IOException e) {
		throw new MarshalException("Error marshaling arguments", e);
	    }
	    
	    try {
		ref.invoke(call);
	    }
	    catch (IOException e) {
		throw e;
	    }
	    catch (Exception e) {
		throw new UnexpectedException("Unexpected exception", e);
	    }
	    
	    ref.done(call);
	    
	}
	catch (RuntimeException e) {
	    throw e;
	}
    }

}
