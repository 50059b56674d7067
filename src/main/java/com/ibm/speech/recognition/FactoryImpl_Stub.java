package com.ibm.speech.recognition;

/**
 * Client-side RMI proxy for Factory: makeReco opens a call for operation 0 with the shared
 * interface hash, invokes it remotely and deserializes the returned Reco.
 */
public final class FactoryImpl_Stub extends java.rmi.server.RemoteStub
    implements com.ibm.speech.recognition.Factory, java.rmi.Remote
{
    private static java.rmi.server.Operation[] operations =
    {
	new java.rmi.server.Operation("com.ibm.speech.recognition.Reco makeReco()")
    };

    /**
     * Must equal the skeleton's hash, or dispatch throws SkeletonMismatchException.
     */
    private static final long interfaceHash = 4223209395229983973L;

    public FactoryImpl_Stub()
    {
	super();
    }

    public FactoryImpl_Stub(java.rmi.server.RemoteRef ref)
    {
	super(ref);
    }

    public com.ibm.speech.recognition.Reco makeReco()
	throws java.rmi.RemoteException
    {
	java.rmi.server.RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);

	try
	{
	    ref.invoke(call);
	}
	catch (java.rmi.RemoteException e)
	{
	    // RemoteException is rethrown unchanged; any other checked failure is wrapped, since
	    // makeReco declares only RemoteException.
	    throw e;
	}
	catch (Exception e)
	{
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	}

	try
	{
	    java.io.ObjectInput in = call.getInputStream();
	    Object obj = in.readObject();
	    return (com.ibm.speech.recognition.Reco) obj;
	}
	catch (java.io.IOException ex)
	{
	    throw new java.rmi.UnmarshalException("Error unmarshaling return", ex);
	}
	catch (java.lang.ClassNotFoundException ex)
	{
	    throw new java.rmi.UnmarshalException("Return value class not found", ex);
	}
	catch (Exception ex)
	{
	    throw new java.rmi.UnexpectedException("Unexpected exception", ex);
	}
	finally
	{
	    // Runs on every path, so the call is released even when unmarshaling fails.
	    ref.done(call);
	}
    }
}
