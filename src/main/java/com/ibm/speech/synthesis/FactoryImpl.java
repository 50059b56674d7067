/*
 * Runs as an RMI server: main binds one exported factory in the registry under this class's fully
 * qualified name, and getFactory looks that binding up on a given host. Each remote makeSynth call
 * creates a new SynthImpl and returns it to the caller.
 */
package com.ibm.speech.synthesis;

public final class FactoryImpl
extends java.rmi.server.UnicastRemoteObject
implements Factory
{
    public static void main(String args[])
    {
        try {
            // The security manager is installed and the SynthImpl libraries are loaded before the
            // factory is created and bound, so they are in place before a client can reach it.
            System.setSecurityManager(new java.rmi.RMISecurityManager()); 
            SynthImpl.loadLibraries();
            FactoryImpl i = new FactoryImpl();
            // rebind replaces any earlier binding under the same name.
            java.rmi.Naming.rebind(key, i);

            System.out.println("bound '"+key+"'");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves to com.ibm.speech.synthesis.FactoryImpl. factoryImplClass has no initializer, so it
     * is still null here and this expression fills it.
     */
    private static String key = (FactoryImpl.factoryImplClass != null ? FactoryImpl.factoryImplClass : (FactoryImpl.factoryImplClass = classForName("com.ibm.speech.synthesis.FactoryImpl"))).getName();

    public static Factory getFactory(String machineName)
        throws java.rmi.NotBoundException,
               java.net.MalformedURLException,
               java.rmi.UnknownHostException,
               java.rmi.RemoteException        
    {
        // Example: machineName speechhost gives //speechhost/com.ibm.speech.synthesis.FactoryImpl.
        String url = "//" + machineName + "/" + key;
        Factory factory = (Factory)java.rmi.Naming.lookup(url);
        return factory;
    }


    public Synth makeSynth() 
        throws java.rmi.RemoteException
    {
        // Each call makes a new SynthImpl, and the factory keeps none of them.
        Synth synth = new SynthImpl();
        System.out.println("made synth "+synth);
        return synth;
    }
    
    /**
     * The UnicastRemoteObject superclass constructor exports the object, which is why this can
     * throw RemoteException.
     */
    public FactoryImpl()
        throws java.rmi.RemoteException
    {
    }

    static Class factoryImplClass;

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so a static initializer
     * can use it.
     */
    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
