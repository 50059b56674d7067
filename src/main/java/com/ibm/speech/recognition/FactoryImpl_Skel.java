package com.ibm.speech.recognition;

/**
 * Server-side RMI dispatcher for Factory: it checks that the caller's interface hash matches, runs
 * the requested operation on the FactoryImpl and serializes the result back.
 */
public final class FactoryImpl_Skel implements java.rmi.server.Skeleton
{
    /**
     * Operation 0 is the only entry; its position must match the opnum the stub sends.
     */
    private static java.rmi.server.Operation[] operations =
    {
	new java.rmi.server.Operation("com.ibm.speech.recognition.Reco makeReco()")
    };

    private static final long interfaceHash = 4223209395229983973L;

    public java.rmi.server.Operation[] getOperations()
    {
	return operations;
    }

    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.rmi.RemoteException, Exception
    {
	if (hash != interfaceHash)
	{
	    throw new java.rmi.server.SkeletonMismatchException("Hash mismatch");
	}

	FactoryImpl server = (FactoryImpl) obj;

	switch (opnum)
	{
	case 0: // makeReco()
	    // makeReco takes no arguments, so the input stream is released before the call runs.
	    call.releaseInputStream();
	    com.ibm.speech.recognition.Reco result = server.makeReco();

	    try
	    {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(result);
	    }
	    catch (java.io.IOException e)
	    {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;

	default:
	    // Any opnum other than 0 is rejected because operations has a single entry.
	    throw new java.rmi.RemoteException("Method number out of range");
	}
    }
}
