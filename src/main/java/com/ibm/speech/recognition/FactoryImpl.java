/*
 * Publishes a remote factory in the RMI registry under its own fully qualified class name. main
 * installs an RMI security manager, loads the native libraries and binds an instance. Clients call
 * getFactory with a host to look up the stub, then call makeReco for a new RecoImpl.
 */
package com.ibm.speech.recognition;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.UnknownHostException;
import java.rmi.server.UnicastRemoteObject;

//---------------------------------------------------------------------------

final class FactoryImpl extends UnicastRemoteObject implements Factory
{
    //
    // name the factory is bound under
    //

    static String key = classForName("com.ibm.speech.recognition.FactoryImpl").getName();

    static Factory getFactory(String host)
	throws NotBoundException,
    	        MalformedURLException,
		UnknownHostException,
		RemoteException
    {
	// Gives a registry URL such as //host/com.ibm.speech.recognition.FactoryImpl.
	String fullKey = "//"+host+"/"+key;

	dbg("looking up "+fullKey);

	return (Factory)Naming.lookup(fullKey);
    }

    //
    // create a new recognizer instance
    //

    public Reco makeReco() throws RemoteException
    {
	// Runs garbage collection and finalization before each new engine so that earlier,
	// unreferenced instances are cleared first.
	System.gc();
	System.runFinalization();

	Reco reco = new RecoImpl();

	System.out.println("made Reco engine "+reco);

	return reco;
    }

    public static void main(String[] argv)
    {
    try
    {
	// install an RMI security manager

	System.setSecurityManager(new RMISecurityManager());
	RecoImpl.loadLibraries();

	FactoryImpl f = new FactoryImpl();

	// rebind replaces any object already bound under the same key instead of failing.
	Naming.rebind(key,f);

	System.out.println("bound '"+key+"'");
    }
    catch(Exception ex)
    {
	ex.printStackTrace();
    }
    }

    public FactoryImpl() throws RemoteException
    {
    }

    static void dbg(String str)
    {
	IBMRecognizer.dbg(str);
    }

    static Class classForName(String name)
    {
	try
	{
	    return Class.forName(name);
	}
	catch(ClassNotFoundException exc)
	{
	    throw new NoClassDefFoundError(exc.getMessage());
	}

    }
}

//---------------------------------------------------------------------------
