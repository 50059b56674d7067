/*
 * Remote interface to a speech recognition engine, through which a client drives the engine in the
 * same JVM or on a server reached by RMI. Every method declares RemoteException as RMI requires;
 * RecoImpl implements them, mostly through native calls. Context is set with setParms before
 * thread starts the event loop; grammar and vocabulary methods load what the engine listens for,
 * and enable and disable switch it by name.
 */
package com.ibm.speech.recognition;

import java.io.File;
import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.speech.recognition.GrammarException;

interface Reco extends Remote {
	boolean VV98() throws RemoteException;
	/**
	 * Stores user, enrollment, task and the callbacks target; thread reads these, so this call
	 * comes first.
	 */
	void setParms(String userId, String enrollId, String task, Callbacks cb) throws RemoteException;
	void audioHost(String host) throws RemoteException;
	void audioSource(String source) throws RemoteException;
	/**
	 * Starts the thread that connects the engine and delivers its events to the stored callbacks.
	 */
	void thread() throws RemoteException;
	void deallocate() throws RemoteException;
	void requestFocus() throws RemoteException;
	void releaseFocus() throws RemoteException;
	void micOn() throws RemoteException;
	void micOff() throws RemoteException;
	void decoderOn() throws RemoteException;
	void decoderOff() throws RemoteException;
	void forceFinalize(boolean ok) throws RemoteException;
	void defineGrammar(String grammarName, String text, boolean flag) throws RemoteException, GrammarException;
	void defineVocab(String vocabName, String words[]) throws RemoteException, GrammarException;
	void addToVocab(String vocabName, String words[]) throws RemoteException;
	void removeFromVocab(String vocabName, String words[]) throws RemoteException;
	void newContext(String ls[]) throws RemoteException;
	void undefine(String s) throws RemoteException;
	void enable(String flag) throws RemoteException;
	void disable(String flag) throws RemoteException;
	IBMResultToken[] queryAlternates(int a[]) throws RemoteException;
	void discardSpeechData(int waveFrom, int waveTo) throws RemoteException;
	void playWords(int a[]) throws RemoteException;
	String tempFile(String extension) throws RemoteException;
	/**
	 * Opens the file on the side hosting the implementation and returns a remote stream for
	 * writing to it.
	 */
	RemoteOutput serverOpen(File file) throws RemoteException, IOException;
	int engineTimeMillis() throws RemoteException;
	void compile(String target, String source) throws RemoteException;
	void mkdir(File dir) throws RemoteException;
	void delete(File file) throws RemoteException;
	DM[] getDM() throws RemoteException;
	void train(String fileList[]) throws RemoteException;
	/**
	 * Both no-argument forms pass nulls to the native counterparts.
	 */
	void connect() throws RemoteException;
	void events() throws RemoteException;

	IBMEngineCentral.Default queryDefault() throws RemoteException;
	IBMEngineCentral.Task[] queryTasks() throws RemoteException;
	IBMEngineCentral.User[] queryUsers() throws RemoteException;
	IBMEngineCentral.EnrollId[] queryEnrollIds(String userId) throws RemoteException;
}
