package com.ibm.speech.recognition;

import java.io.IOException;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Server side of RemoteOutput: a file opened by the engine host (Reco.serverOpen) that the
 * recognizer writes the BNF into, possibly across RMI.
 */
class RemoteOutputImpl extends UnicastRemoteObject implements RemoteOutput {
	OutputStream os;

	RemoteOutputImpl(OutputStream os) throws RemoteException {
		this.os = os;
	}

	public void close() throws IOException {
		os.close();
	}

	public void flush() throws IOException {
		os.flush();
	}

	public void write(byte buf[]) throws IOException {
		os.write(buf);
	}

	public void write(byte buf[], int offset, int len) throws IOException {
		os.write(buf, offset, len);
	}

	public void write(int b) throws IOException {
		os.write(b);
	}
}
