/*
 * Declares the remote interface through which events are passed back to a caller over RMI, so
 * every method declares RemoteException. The boolean arguments mark a state turning on or off, and
 * the String engineName arguments name the engine a result belongs to.
 */
package com.ibm.speech.recognition;

import java.rmi.Remote;
import java.rmi.RemoteException;

//---------------------------------------------------------------------------

interface Callbacks extends Remote
{
    public void    setSyncThread(Thread thread) throws RemoteException;
    public void    ping() throws RemoteException;

    public void    connection(boolean connected) throws RemoteException;
    public void    focus(boolean gained) throws RemoteException;
    public void    audio(boolean receiving) throws RemoteException;
    public void    volume(int level) throws RemoteException;
    public void    speech(boolean start) throws RemoteException;
    public void    decoder(boolean start) throws RemoteException;
    /**
     * Non-remote RMI arguments are passed by value through serialization, so the token array
     * reaches the callee as a copy.
     */
    public void    firm(String engineName,IBMResultToken[] tokens) throws RemoteException;
    public void    word(String engineName,String word) throws RemoteException;
    public void    infirm(String engineName,String word) throws RemoteException;
    public void    text(String engineName) throws RemoteException;
    public void    phrase(String engineName,boolean accepted) throws RemoteException;
    public void    completed() throws RemoteException;
}

//---------------------------------------------------------------------------
