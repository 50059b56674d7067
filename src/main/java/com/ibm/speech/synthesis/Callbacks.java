/*
 * Remote interface through which another process can call back with a sync thread, bookmark
 * numbers, word positions and service-queue requests; every method may fail with RemoteException.
 */
package com.ibm.speech.synthesis;

import java.rmi.Remote;
import java.rmi.RemoteException;

interface Callbacks extends Remote {
    public void setSyncThread(Thread thread) throws RemoteException;
    public void bookmark(int number) throws RemoteException;
    public void wordPosition(int position) throws RemoteException;
    public void serviceQueue() throws RemoteException;
}
