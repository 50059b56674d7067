/*
 * Receives remote calls for an IBMRecognizer on the server side and turns each one into a local
 * method call. dispatch first checks the interface hash. It then uses the operation number to pick
 * one of the fourteen signatures in operations and reads that method's arguments from the call's
 * input stream. Next it releases the stream, calls the method and opens a result stream to signal
 * a normal return. The hash, the operation numbers and the argument order must match
 * IBMRecognizer_Stub exactly, because each side assumes the other's order when reading or writing
 * the stream.
 */
package com.ibm.speech.recognition;

import java.io.IOException;
import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class IBMRecognizer_Skel implements Skeleton {
	/**
	 * Must equal the stub's interfaceHash; dispatch rejects any call that carries a different hash
	 * with SkeletonMismatchException before it touches the server object.
	 */
	private static final long interfaceHash = 7505579203330101669L;

	/**
	 * A signature's position in this array is its operation number, and the stub lists the same
	 * signatures in the same order; for example, index 7, "void phrase(java.lang.String,
	 * boolean)", is what case 7 in dispatch handles.
	 */
	private static Operation[] operations = { new Operation("void audio(boolean)"), new Operation("void completed()"), new Operation("void connection(boolean)"), new Operation("void decoder(boolean)"), new Operation(
			"void firm(java.lang.String, com.ibm.speech.recognition.IBMResultToken[])"), new Operation("void focus(boolean)"), new Operation("void infirm(java.lang.String, java.lang.String)"), new Operation("void phrase(java.lang.String, boolean)"), new Operation("void ping()"), new Operation("void setSyncThread(java.lang.Thread)"),
			new Operation("void speech(boolean)"), new Operation("void text(java.lang.String)"), new Operation("void volume(int)"), new Operation("void word(java.lang.String, java.lang.String)") };

	public Operation[] getOperations() {
		return operations;
	}

	/**
	 * obj must be an IBMRecognizer, or the cast below throws ClassCastException. Each case follows
	 * the same order: read arguments, release the input stream, run the server method, then open
	 * the result stream.
	 */
	public void dispatch(Remote obj, RemoteCall call, int opnum, long hash) throws RemoteException, Exception {
		if (hash != interfaceHash)
			throw new SkeletonMismatchException("Hash mismatch");

		IBMRecognizer server = (IBMRecognizer) obj;
		switch (opnum) {
		case 1: {
			// completed takes no arguments, so the input stream is released at once, before the
			// server method runs.
			call.releaseInputStream();
			server.completed();
			try {
				// getResultStream(true) marks a normal return; since every method here is void,
				// nothing is written to it, and a failure to open it surfaces as MarshalException.
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
			return;
		}
		case 8: {
			call.releaseInputStream();
			server.ping();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
			return;
		}
		case 0: {
			boolean $param_boolean_1;
			try {
				// Arguments are read in exactly the order the stub writes them; here that is a
				// single primitive boolean.
				ObjectInput in = call.getInputStream();
				$param_boolean_1 = in.readBoolean();
			} catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			} finally {
				// The finally block frees the input stream whether reading succeeds or fails, so
				// it is released before the server method runs or the exception leaves dispatch.
				call.releaseInputStream();
			}
			server.audio($param_boolean_1);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
			return;
		}
		case 2: {
			boolean $param_boolean_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_boolean_1 = in.readBoolean();
			} catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.connection($param_boolean_1);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
			return;
		}
		case 3: {
			boolean $param_boolean_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_boolean_1 = in.readBoolean();
			} catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.decoder($param_boolean_1);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
			return;
		}
		case 5: {
			boolean $param_boolean_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_boolean_1 = in.readBoolean();
			} catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.focus($param_boolean_1);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
			return;
		}
		case 7: {
			java.lang.String $param_String_1;
			boolean $param_boolean_2;
			try {
				ObjectInput in = call.getInputStream();
				// readObject then readBoolean mirror the stub's writeObject then writeBoolean, so
				// swapping either side would misread the stream. A ClassNotFoundException from
				// readObject is not caught here and leaves dispatch after the finally block.
				$param_String_1 = (java.lang.String) in.readObject();
				$param_boolean_2 = in.readBoolean();
			} catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.phrase($param_String_1, $param_boolean_2);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
			return;
		}
		case 10: {
			boolean $param_boolean_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_boolean_1 = in.readBoolean();
			} catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.speech($param_boolean_1);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
			return;
		}
		case 12: {
			int $param_int_1;
			try {
				ObjectInput in = call.getInputStream();
				// readInt pairs with the stub's writeInt; for example, volume(75) arrives here as
				// 75.
				$param_int_1 = in.readInt();
			} catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.volume($param_int_1);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
			return;
		}
		case 11: {
			java.lang.String $param_String_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_String_1 = (java.lang.String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.text($param_String_1);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
			return;
		}
		case 4: {
			java.lang.String $param_String_1;
			com.ibm.speech.recognition.IBMResultToken[] $param_arrayOf_IBMResultToken_2;
			try {
				ObjectInput in = call.getInputStream();
				$param_String_1 = (java.lang.String) in.readObject();
				// The cast requires the sent object to be an IBMResultToken[]; any other type
				// raises ClassCastException after the stream has been released, and firm is never
				// called.
				$param_arrayOf_IBMResultToken_2 = (com.ibm.speech.recognition.IBMResultToken[]) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.firm($param_String_1, $param_arrayOf_IBMResultToken_2);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
			return;
		}
		case 6: {
			java.lang.String $param_String_1;
			java.lang.String $param_String_2;
			try {
				ObjectInput in = call.getInputStream();
				$param_String_1 = (java.lang.String) in.readObject();
				$param_String_2 = (java.lang.String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.infirm($param_String_1, $param_String_2);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
			return;
		}
		case 13: {
			java.lang.String $param_String_1;
			java.lang.String $param_String_2;
			try {
				ObjectInput in = call.getInputStream();
				$param_String_1 = (java.lang.String) in.readObject();
				$param_String_2 = (java.lang.String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.word($param_String_1, $param_String_2);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
			return;
		}
		case 9: {
			java.lang.Thread $param_Thread_1;
			try {
				ObjectInput in = call.getInputStream();
				// setSyncThread runs only if both the readObject and the cast to Thread succeed.
				$param_Thread_1 = (java.lang.Thread) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.setSyncThread($param_Thread_1);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
			return;
		}
		}

		// Reached only for an opnum outside 0..13, because every listed case returns.
		throw new RemoteException("Method number out of range");
	}
}
