/*
 * Local engine object behind Reco: almost every operation is a native method in libraries loaded
 * by loadLibraries, and extending UnicastRemoteObject exports each instance for RMI when
 * constructed. make picks either a new local instance or one built by a remote factory. Once
 * setParms has stored context, thread starts RecoEventThread, which connects the engine and then
 * runs its event loop, reporting through the Callbacks object. File helpers act on the file system
 * of the JVM holding this object.
 */
package com.ibm.speech.recognition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import javax.speech.recognition.GrammarException;

final class RecoImpl extends UnicastRemoteObject implements Reco {

	// Context.

	Callbacks	cb;
	String		userId, enrollId, task;
	int		cpp_this;

	/**
	 * Set by loadLibraries; gates the Java-side dbg output.
	 */
	static boolean dbgFlag;

	public static native String version();
	public static native void dbg(boolean flag);
	public static native void dbgFile(String file);

	public native boolean VV98();

	public native void audioHost(String host);
	public native void audioSource(String source);

	public native void micOn();
	public native void micOff();

	public native void decoderOn();
	public native void decoderOff();

	public native void forceFinalize(boolean ok);

	public native void requestFocus();
	public native void releaseFocus();

	public native void defineGrammar(String grammarName, String text, boolean flag) throws GrammarException;
	public native void defineVocab(String vocabName, String words[]) throws GrammarException;
	public native void addToVocab(String vocabName, String words[]);
	public native void removeFromVocab(String vocabName, String words[]);
	public native void newContext(String ls[]);

	public native void undefine(String grammarName);
	public native void enable(String grammarName);
	public native void disable(String grammarName);

	public native IBMResultToken[] queryAlternates(int a[]);
	public native void playWords(int a[]);
	public native void discardSpeechData(int waveFrom, int waveTo);

	public native void compile(String target, String source);

	public native DM[] getDM();
	public native void train(String fullPathFileList[]);
	public native int engineTimeMillis();

	public native void deallocate();

	/**
		Recognizer callback events.
	*/

	static class RecoEventThread extends Thread {
		private RecoImpl reco;

		RecoEventThread(RecoImpl reco) {
			super("RecoEventThread");
			this.reco = reco;
		}

		public void run() {
			try {
				// Connects with the stored context, then hands the callbacks to the native event
				// loop; any exception is printed and ends the thread.
				reco.connect(reco.userId, reco.enrollId, reco.task);
				reco.events(reco.cb);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setParms(String userId, String enrollId, String task, Callbacks cb) {
		this.userId = userId;
		this.enrollId = enrollId;
		this.task = task;
		this.cb = cb;
	}

	public void thread() {
		Thread thread = new RecoEventThread(this);
		try {
			if (cb != null) {
				// The callbacks learn of the thread before it starts; a RemoteException here is
				// printed and the thread still starts.
				cb.setSyncThread(thread);
			}
		}
		catch (RemoteException e) {
			e.printStackTrace();
		}
		thread.start();
	}

	static Reco make() throws RemoteException, NotBoundException, MalformedURLException {
		// The recognition-specific property takes precedence over the shared one; with neither set
		// the engine runs in this JVM.
		String host = System.getProperty("com.ibm.speech.recognition.host");
		if (host == null) {
			host = System.getProperty("com.ibm.speech.host");
		}
		if (host != null) {
			dbg("reco host is " + host);
		}
		if (host == null) {
			return new RecoImpl();
		}
		else {
			// With a host, that host's factory builds the instance and a remote reference is
			// returned.
			return FactoryImpl.getFactory(host).makeReco();
		}
	}

	public native String tempFile(String extension);

	public RemoteOutput serverOpen(File file) throws IOException {
		// Opened here, so for a remote engine the file lives on the server; the stream is wrapped
		// for writing from the client.
		OutputStream os = new FileOutputStream(file);
		RemoteOutput ro = new RemoteOutputImpl(os);
		return ro;
	}

	public void mkdir(File dir) {
		dir.mkdir();
	}

	public void delete(File file) {
		file.delete();
	}

	public void connect() throws RemoteException {
		connect(null, null, null);
	}

	public void events() throws RemoteException {
		events(null);
	}

	// Engine info.

	public native IBMEngineCentral.Default queryDefault();
	public native IBMEngineCentral.Task[] queryTasks();
	public native IBMEngineCentral.User[] queryUsers();
	public native IBMEngineCentral.EnrollId[] queryEnrollIds(String userId);

	private native void initialize();
	private native void connect(String userId, String enrollId, String task);
	private native void events(Callbacks cb);

	RecoImpl() throws RemoteException {
		// Native setup runs on construction, so the libraries must be loaded before any instance
		// is created.
		initialize();
	}	

	/**
		Utility statics.
	*/

	static void loadLibraries() {
		// Either debug property enables output; set first so the dbg messages below print.
		dbgFlag = System.getProperty("com.ibm.speech.debug") != null || System.getProperty("com.ibm.speech.recognition.debug") != null;

		// Both libraries load before version is called, since version is itself native.
		System.loadLibrary("vtbnfcjs");
		System.loadLibrary("ibmreco");

		dbg("Java version " + Version.version);
		dbg("DLL version " + version());

		// A mismatch between the Java version string and the library's version stops loading with
		// a RuntimeException.
		if (!version().equals(Version.version)) {
			throw new RuntimeException("Java version " + Version.version + ", DLL version " + version());
		}

		// Passes the flag to the native side through the boolean overload.
		dbg(dbgFlag);

		String file = System.getProperty("com.ibm.speech.recognition.dbgFile");

		if (file != null) {
			dbgFile(file);
		}
	}

	static void dbg(String s) {
		if (dbgFlag) {
			System.out.println(s);
		}
	}
}
