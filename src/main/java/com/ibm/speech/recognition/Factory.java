package com.ibm.speech.recognition;

import java.rmi.Remote;
import java.rmi.RemoteException;

//---------------------------------------------------------------------------

interface Factory extends Remote
{
    //
    // create a new recognizer instance
    //

    public Reco makeReco() throws RemoteException;
}

//---------------------------------------------------------------------------
