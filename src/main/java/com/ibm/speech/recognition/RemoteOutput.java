/*
 * Declares a remote byte sink whose methods mirror close, flush and the three write overloads,
 * each able to fail with IOException or RemoteException.
 */
package com.ibm.speech.recognition;

import java.rmi.RemoteException;

interface RemoteOutput extends java.rmi.Remote {
	public void close() throws java.io.IOException, RemoteException;

	public void flush() throws java.io.IOException, RemoteException;

	public void write(byte buf[]) throws java.io.IOException, RemoteException;

	public void write(byte buf[], int offset, int len) throws java.io.IOException, RemoteException;

	public void write(int b) throws java.io.IOException, RemoteException;
}
