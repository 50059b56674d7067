/*
 * Sends each of its fourteen void methods as a remote call through RMI. Every method follows one
 * pattern: open a call on the remote reference with its operation number and the interface hash,
 * write its arguments in parameter order, invoke, then release the call with done. Operation
 * numbers index into operations, which keeps the same order as IBMRecognizer_Skel; the skeleton
 * reads the arguments back in the same order, so changing a signature, an order or a number on one
 * side alone breaks dispatch. An error while writing arguments becomes MarshalException, and any
 * exception from invoke other than RemoteException becomes UnexpectedException.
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

public final class IBMRecognizer_Stub extends RemoteStub implements Callbacks, Remote {
	/**
	 * Passed with every call through newCall so that the skeleton can detect a mismatched
	 * interface; it must equal the skeleton's value.
	 */
	private static final long interfaceHash = 7505579203330101669L;

	/**
	 * Each method's _opnum indexes this array; the order must stay identical to the skeleton's,
	 * whose switch cases use the same numbers.
	 */
	private static Operation[] operations = { new Operation("void audio(boolean)"), new Operation("void completed()"), new Operation("void connection(boolean)"), new Operation("void decoder(boolean)"), new Operation(
			"void firm(java.lang.String, com.ibm.speech.recognition.IBMResultToken[])"), new Operation("void focus(boolean)"), new Operation("void infirm(java.lang.String, java.lang.String)"), new Operation("void phrase(java.lang.String, boolean)"), new Operation("void ping()"), new Operation("void setSyncThread(java.lang.Thread)"),
			new Operation("void speech(boolean)"), new Operation("void text(java.lang.String)"), new Operation("void volume(int)"), new Operation("void word(java.lang.String, java.lang.String)") };

	/**
	 * Leaves the inherited ref field null here, and every method below dereferences ref.
	 */
	public IBMRecognizer_Stub() {
		super();
	}

	/**
	 * All calls made by this stub go through the given remote reference.
	 */
	public IBMRecognizer_Stub(RemoteRef ref) {
		super(ref);
	}

	public void audio(boolean $param_boolean_1) throws RemoteException {
		// 0 selects "void audio(boolean)" in operations and case 0 in the skeleton.
		int _opnum = 0;
		RemoteRef ref = this.ref;
		// newCall starts the call with the operation number and interfaceHash, which the skeleton
		// checks before reading any arguments.
		RemoteCall call = ref.newCall(this, operations, _opnum, interfaceHash);
		try {
			ObjectOutput out = call.getOutputStream();
			// Paired with the skeleton's readBoolean; an IOException here ends the call with
			// MarshalException before invoke is reached.
			out.writeBoolean($param_boolean_1);
		} catch (IOException e) {
			throw new MarshalException("Error marshaling arguments", e);
		}
		try {
			// invoke sends the call and waits for the reply. A RemoteException is rethrown
			// unchanged, while anything else is wrapped in UnexpectedException, because the method
			// declares only RemoteException.
			ref.invoke(call);
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("Unexpected exception", e);
		}

		// done releases the call and is reached only when invoke returns normally.
		ref.done(call);
	}

	public void completed() throws RemoteException {
		int _opnum = 1;
		RemoteRef ref = this.ref;
		// With no arguments to write, completed skips the output stream and goes straight to
		// invoke.
		RemoteCall call = ref.newCall(this, operations, _opnum, interfaceHash);
		try {
			ref.invoke(call);
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("Unexpected exception", e);
		}

		ref.done(call);
	}

	public void connection(boolean $param_boolean_1) throws RemoteException {
		int _opnum = 2;
		RemoteRef ref = this.ref;
		RemoteCall call = ref.newCall(this, operations, _opnum, interfaceHash);
		try {
			ObjectOutput out = call.getOutputStream();
			out.writeBoolean($param_boolean_1);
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

	public void decoder(boolean $param_boolean_1) throws RemoteException {
		int _opnum = 3;
		RemoteRef ref = this.ref;
		RemoteCall call = ref.newCall(this, operations, _opnum, interfaceHash);
		try {
			ObjectOutput out = call.getOutputStream();
			out.writeBoolean($param_boolean_1);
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

	public void firm(java.lang.String $param_String_1, com.ibm.speech.recognition.IBMResultToken[] $param_arrayOf_IBMResultToken_2) throws RemoteException {
		int _opnum = 4;
		RemoteRef ref = this.ref;
		RemoteCall call = ref.newCall(this, operations, _opnum, interfaceHash);
		try {
			ObjectOutput out = call.getOutputStream();
			// The String and the token array go through object serialization in this order;
			// writeObject fails if a token is not serializable, and that IOException becomes
			// MarshalException.
			out.writeObject($param_String_1);
			out.writeObject($param_arrayOf_IBMResultToken_2);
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

	public void focus(boolean $param_boolean_1) throws RemoteException {
		int _opnum = 5;
		RemoteRef ref = this.ref;
		RemoteCall call = ref.newCall(this, operations, _opnum, interfaceHash);
		try {
			ObjectOutput out = call.getOutputStream();
			out.writeBoolean($param_boolean_1);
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

	public void infirm(java.lang.String $param_String_1, java.lang.String $param_String_2) throws RemoteException {
		int _opnum = 6;
		RemoteRef ref = this.ref;
		RemoteCall call = ref.newCall(this, operations, _opnum, interfaceHash);
		try {
			ObjectOutput out = call.getOutputStream();
			out.writeObject($param_String_1);
			out.writeObject($param_String_2);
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

	public void phrase(java.lang.String $param_String_1, boolean $param_boolean_2) throws RemoteException {
		int _opnum = 7;
		RemoteRef ref = this.ref;
		RemoteCall call = ref.newCall(this, operations, _opnum, interfaceHash);
		try {
			ObjectOutput out = call.getOutputStream();
			// For example, phrase("x", true) writes the object and then the primitive, which case
			// 7 in the skeleton reads back with readObject and then readBoolean.
			out.writeObject($param_String_1);
			out.writeBoolean($param_boolean_2);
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

	public void ping() throws RemoteException {
		// Operation 8 takes no arguments, so, like completed, it only invokes and finishes.
		int _opnum = 8;
		RemoteRef ref = this.ref;
		RemoteCall call = ref.newCall(this, operations, _opnum, interfaceHash);
		try {
			ref.invoke(call);
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("Unexpected exception", e);
		}

		ref.done(call);
	}

	public void setSyncThread(java.lang.Thread $param_Thread_1) throws RemoteException {
		int _opnum = 9;
		RemoteRef ref = this.ref;
		RemoteCall call = ref.newCall(this, operations, _opnum, interfaceHash);
		try {
			ObjectOutput out = call.getOutputStream();
			out.writeObject($param_Thread_1);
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

	public void speech(boolean $param_boolean_1) throws RemoteException {
		int _opnum = 10;
		RemoteRef ref = this.ref;
		RemoteCall call = ref.newCall(this, operations, _opnum, interfaceHash);
		try {
			ObjectOutput out = call.getOutputStream();
			out.writeBoolean($param_boolean_1);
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

	public void text(java.lang.String $param_String_1) throws RemoteException {
		int _opnum = 11;
		RemoteRef ref = this.ref;
		RemoteCall call = ref.newCall(this, operations, _opnum, interfaceHash);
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

	public void volume(int $param_int_1) throws RemoteException {
		int _opnum = 12;
		RemoteRef ref = this.ref;
		RemoteCall call = ref.newCall(this, operations, _opnum, interfaceHash);
		try {
			ObjectOutput out = call.getOutputStream();
			// writeInt sends four bytes that the skeleton's readInt consumes in case 12.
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

	public void word(java.lang.String $param_String_1, java.lang.String $param_String_2) throws RemoteException {
		// 13 is the last index of operations; the two Strings are read back in the same order.
		int _opnum = 13;
		RemoteRef ref = this.ref;
		RemoteCall call = ref.newCall(this, operations, _opnum, interfaceHash);
		try {
			ObjectOutput out = call.getOutputStream();
			out.writeObject($param_String_1);
			out.writeObject($param_String_2);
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
