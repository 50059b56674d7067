/*
 * Receives remote calls for a RemoteOutputImpl and forwards them as close, flush and the three
 * write overloads. dispatch checks the caller's interface hash, and then the operation number
 * picks a case. Each case reads its arguments, releases the input side, calls the method and opens
 * a normal-return result stream. Nothing more is written, since every method here is void. The
 * numbers follow the operations table, which lists write(int) before the two array forms, unlike
 * the declaration order in RemoteOutput.
 */
package com.ibm.speech.recognition;

import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.SkeletonMismatchException;

public final class RemoteOutputImpl_Skel implements java.rmi.server.Skeleton {
    /**
     * Entry n is case n in dispatch: 2 is write(int), 3 is write(byte[]) and 4 is write(byte[],
     * int, int).
     */
    private static Operation[] operations = { new Operation("void close()"), new Operation("void flush()"),
            new Operation("void write(int)"), new Operation("void write(byte[])"),
            new Operation("void write(byte[], int, int)") };
    private static final long interfaceHash = -1559601206981153601L;

    public Operation[] getOperations() {
        return operations;
    }

    /**
     * An IOException thrown by the server's own close, flush or write is not caught here and
     * passes out unchanged. Only stream failures while reading arguments or opening the result are
     * wrapped.
     */
    public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash) throws RemoteException, Exception {
        if (hash != interfaceHash) {
            throw new SkeletonMismatchException("Hash mismatch");
        }
        RemoteOutputImpl server = (RemoteOutputImpl) obj;
        switch (opnum) {
        case 0:
            theCall.releaseInputStream();
            server.close();
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        case 1:
            theCall.releaseInputStream();
            server.flush();
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        case 2: {
            int value;
            try {
                ObjectInput in = theCall.getInputStream();
                // The int arrives as a primitive, read with readInt, not as an object.
                value = in.readInt();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            server.write(value);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        case 3: {
            byte[] buf;
            try {
                ObjectInput in = theCall.getInputStream();
                buf = (byte[]) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            server.write(buf);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        case 4: {
            byte[] buf;
            int offset;
            int len;
            try {
                ObjectInput in = theCall.getInputStream();
                // The array is read first, then offset, then len, as for write(buf, 2, 3). The
                // whole array crosses the wire even when len covers only part of it.
                buf = (byte[]) in.readObject();
                offset = in.readInt();
                len = in.readInt();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            server.write(buf, offset, len);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        // Numbers outside 0 to 4 end here with a RemoteException.
        default:
            throw new java.rmi.RemoteException("Method number out of range");
        }
    }
}
