/*
 * Receives remote calls aimed at a RecoImpl object and turns each one into a direct call on that
 * object. The RMI runtime hands dispatch the target, the call, an operation number and an
 * interface hash. The hash is checked first, and then the number selects one case. Each case reads
 * any arguments from the call's input stream in parameter order, then releases the input side. It
 * then invokes the matching RecoImpl method and opens a normal-return result stream, writing the
 * return value when the method has one. The operations table and the case numbers share one order.
 */
package com.ibm.speech.recognition;

import java.io.DataInput;
import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.SkeletonMismatchException;

/**
 * Holds no per-call state, so one skeleton can serve every call; all per-call data lives in the
 * RemoteCall passed to dispatch.
 */
public final class RecoImpl_Skel implements java.rmi.server.Skeleton {
    /**
     * Signatures indexed by operation number, sorted by method name with uppercase before
     * lowercase, which is why VV98 is entry 0. Entry n is always case n in dispatch; for example,
     * entry 13 is discardSpeechData(int, int) and case 13 reads two ints. Inserting or reordering
     * an entry shifts every later number, so the switch must shift with it.
     */
    private static Operation[] operations = { new Operation("boolean VV98()"),
            new Operation("void addToVocab(java.lang.String, java.lang.String[])"),
            new Operation("void audioHost(java.lang.String)"), new Operation("void audioSource(java.lang.String)"),
            new Operation("void compile(java.lang.String, java.lang.String)"), new Operation("void connect()"),
            new Operation("void deallocate()"), new Operation("void decoderOff()"), new Operation("void decoderOn()"),
            new Operation("void defineGrammar(java.lang.String, java.lang.String, boolean)"),
            new Operation("void defineVocab(java.lang.String, java.lang.String[])"),
            new Operation("void delete(java.io.File)"), new Operation("void disable(java.lang.String)"),
            new Operation("void discardSpeechData(int, int)"), new Operation("void enable(java.lang.String)"),
            new Operation("int engineTimeMillis()"), new Operation("void events()"),
            new Operation("void forceFinalize(boolean)"), new Operation("com.ibm.speech.recognition.DM getDM()[]"),
            new Operation("void micOff()"), new Operation("void micOn()"), new Operation("void mkdir(java.io.File)"),
            new Operation("void newContext(java.lang.String[])"), new Operation("void playWords(int[])"),
            new Operation("com.ibm.speech.recognition.IBMResultToken queryAlternates(int[])[]"),
            new Operation("com.ibm.speech.recognition.IBMEngineCentral$Default queryDefault()"),
            new Operation("com.ibm.speech.recognition.IBMEngineCentral$EnrollId queryEnrollIds(java.lang.String)[]"),
            new Operation("com.ibm.speech.recognition.IBMEngineCentral$Task queryTasks()[]"),
            new Operation("com.ibm.speech.recognition.IBMEngineCentral$User queryUsers()[]"),
            new Operation("void releaseFocus()"),
            new Operation("void removeFromVocab(java.lang.String, java.lang.String[])"),
            new Operation("void requestFocus()"),
            new Operation("com.ibm.speech.recognition.RemoteOutput serverOpen(java.io.File)"),
            new Operation("void setParms(java.lang.String, java.lang.String, java.lang.String, com.ibm.speech.recognition.Callbacks)"),
            new Operation("java.lang.String tempFile(java.lang.String)"), new Operation("void thread()"),
            new Operation("void train(java.lang.String[])"), new Operation("void undefine(java.lang.String)") };
    /**
     * Identifies the remote interface this skeleton serves; a caller presenting any other hash is
     * rejected before any argument is read.
     */
    private static final long interfaceHash = -832250392382449064L;

    /**
     * Returns the static table itself, not a copy, so every instance and every caller sees the
     * same array.
     */
    public Operation[] getOperations() {
        return operations;
    }

    /**
     * Only IOExceptions are wrapped here: those from reading arguments become UnmarshalException,
     * and those from opening or writing the result become MarshalException. ClassNotFoundException
     * from readObject, ClassCastException from the argument casts and anything the RecoImpl method
     * throws leave dispatch unchanged.
     */
    public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash) throws RemoteException, Exception {
        if (hash != interfaceHash) {
            throw new SkeletonMismatchException("Hash mismatch");
        }
        // The target must be a RecoImpl; any other object fails this cast before a case runs or
        // any input is touched.
        RecoImpl server = (RecoImpl) obj;
        switch (opnum) {
        case 0: {
            // With no arguments to read, the input side is released before the server method runs.
            // Argument-taking cases reach the same point through their finally blocks.
            theCall.releaseInputStream();
            boolean result = server.VV98();
            try {
                // Passing true to getResultStream marks a normal return; the primitive result then
                // follows with writeBoolean rather than writeObject.
                theCall.getResultStream(true).writeBoolean(result);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        case 1: {
            java.lang.String key;
            java.lang.String[] words;
            try {
                ObjectInput in = theCall.getInputStream();
                // Reads follow the parameter order: the String first, then the String array.
                // Swapping them would make each cast fail with ClassCastException.
                key = (java.lang.String) in.readObject();
                words = (java.lang.String[]) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            } finally {
                // Runs whether the reads succeed or throw, so an unmarshaling failure still
                // releases the input before the exception leaves dispatch.
                theCall.releaseInputStream();
            }
            // Reached only after every argument is read; if addToVocab throws, no result stream is
            // opened in this case.
            server.addToVocab(key, words);
            try {
                // Void method: the result stream is still opened, because getResultStream(true) is
                // what reports the normal return; nothing further is written.
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        case 2: {
            java.lang.String host;
            try {
                ObjectInput in = theCall.getInputStream();
                host = (java.lang.String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            server.audioHost(host);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        case 3: {
            java.lang.String source;
            try {
                ObjectInput in = theCall.getInputStream();
                source = (java.lang.String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            server.audioSource(source);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        case 4: {
            java.lang.String first;
            java.lang.String second;
            try {
                ObjectInput in = theCall.getInputStream();
                first = (java.lang.String) in.readObject();
                second = (java.lang.String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            server.compile(first, second);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        case 5:
            theCall.releaseInputStream();
            // Same no-argument, void pattern as cases 6, 7, 8, 16, 19, 20, 29, 31 and 35: release
            // input, call, open the result stream.
            server.connect();
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        case 6:
            theCall.releaseInputStream();
            server.deallocate();
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        case 7:
            theCall.releaseInputStream();
            server.decoderOff();
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        case 8:
            theCall.releaseInputStream();
            server.decoderOn();
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        case 9: {
            java.lang.String name;
            java.lang.String grammar;
            boolean binary;
            try {
                ObjectInput in = theCall.getInputStream();
                name = (java.lang.String) in.readObject();
                grammar = (java.lang.String) in.readObject();
                // The boolean comes third, after the two String objects, and is read as a
                // primitive with readBoolean rather than readObject.
                binary = in.readBoolean();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            server.defineGrammar(name, grammar, binary);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        case 10: {
            java.lang.String name;
            java.lang.String[] words;
            try {
                ObjectInput in = theCall.getInputStream();
                name = (java.lang.String) in.readObject();
                words = (java.lang.String[]) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            server.defineVocab(name, words);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        case 11: {
            java.io.File file;
            try {
                ObjectInput in = theCall.getInputStream();
                // The File arrives as a deserialized object built from the caller's stream, so
                // delete receives a new File instance holding the sent path.
                file = (java.io.File) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            server.delete(file);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        case 12: {
            java.lang.String name;
            try {
                ObjectInput in = theCall.getInputStream();
                name = (java.lang.String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            server.disable(name);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        case 13: {
            int begin;
            int end;
            try {
                // DataInput is enough because both arguments are primitive ints, and the
                // ObjectInput returned by getInputStream extends DataInput. begin is read before
                // end, matching discardSpeechData(int, int).
                DataInput in = theCall.getInputStream();
                begin = in.readInt();
                end = in.readInt();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            server.discardSpeechData(begin, end);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        case 14: {
            java.lang.String name;
            try {
                ObjectInput in = theCall.getInputStream();
                name = (java.lang.String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            server.enable(name);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        case 15: {
            theCall.releaseInputStream();
            // Called before the result stream is opened, so an exception here means no
            // normal-return header is written.
            int result = server.engineTimeMillis();
            try {
                // The int result goes out with writeInt as a primitive, in the same way case 0
                // writes its boolean.
                theCall.getResultStream(true).writeInt(result);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        case 16:
            theCall.releaseInputStream();
            server.events();
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        case 17: {
            boolean force;
            try {
                ObjectInput in = theCall.getInputStream();
                // A single primitive boolean, read with readBoolean; no object is deserialized for
                // this case.
                force = in.readBoolean();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            server.forceFinalize(force);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        case 18: {
            theCall.releaseInputStream();
            // getDM takes no arguments and returns an array of DM.
            com.ibm.speech.recognition.DM[] result = server.getDM();
            try {
                // The whole array is sent with one writeObject; a null return is written as null.
                theCall.getResultStream(true).writeObject(result);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        case 19:
            theCall.releaseInputStream();
            server.micOff();
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        case 20:
            theCall.releaseInputStream();
            server.micOn();
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        case 21: {
            java.io.File dir;
            try {
                ObjectInput in = theCall.getInputStream();
                dir = (java.io.File) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            server.mkdir(dir);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        case 22: {
            java.lang.String[] words;
            try {
                ObjectInput in = theCall.getInputStream();
                words = (java.lang.String[]) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            server.newContext(words);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        case 23: {
            int[] wordIds;
            try {
                ObjectInput in = theCall.getInputStream();
                // An int array is an object in the stream, so it is read with readObject and cast,
                // not with readInt.
                wordIds = (int[]) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            server.playWords(wordIds);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        case 24: {
            int[] wordIds;
            try {
                ObjectInput in = theCall.getInputStream();
                wordIds = (int[]) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            // Takes the int array just read and returns an IBMResultToken array, which is sent
            // whole with writeObject below.
            com.ibm.speech.recognition.IBMResultToken[] result = server.queryAlternates(wordIds);
            try {
                theCall.getResultStream(true).writeObject(result);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        case 25: {
            theCall.releaseInputStream();
            // Default is a nested class of IBMEngineCentral, which the operations table writes in
            // binary form as IBMEngineCentral$Default.
            com.ibm.speech.recognition.IBMEngineCentral.Default result = server.queryDefault();
            try {
                theCall.getResultStream(true).writeObject(result);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        case 26: {
            java.lang.String name;
            try {
                ObjectInput in = theCall.getInputStream();
                name = (java.lang.String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            // The one String argument selects which enrollment ids are returned, and the array
            // result is sent whole with writeObject.
            com.ibm.speech.recognition.IBMEngineCentral.EnrollId[] result = server.queryEnrollIds(name);
            try {
                theCall.getResultStream(true).writeObject(result);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        case 27: {
            theCall.releaseInputStream();
            com.ibm.speech.recognition.IBMEngineCentral.Task[] result = server.queryTasks();
            try {
                theCall.getResultStream(true).writeObject(result);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        case 28: {
            theCall.releaseInputStream();
            com.ibm.speech.recognition.IBMEngineCentral.User[] result = server.queryUsers();
            try {
                theCall.getResultStream(true).writeObject(result);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        case 29:
            theCall.releaseInputStream();
            server.releaseFocus();
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        case 30: {
            java.lang.String key;
            java.lang.String[] words;
            try {
                ObjectInput in = theCall.getInputStream();
                key = (java.lang.String) in.readObject();
                words = (java.lang.String[]) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            server.removeFromVocab(key, words);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        case 31:
            theCall.releaseInputStream();
            server.requestFocus();
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        case 32: {
            java.io.File file;
            try {
                ObjectInput in = theCall.getInputStream();
                file = (java.io.File) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            // The declared return type is RemoteOutput, which extends Remote, so the returned
            // object is written with writeObject like the other object results.
            com.ibm.speech.recognition.RemoteOutput result = server.serverOpen(file);
            try {
                theCall.getResultStream(true).writeObject(result);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        case 33: {
            java.lang.String engine;
            java.lang.String recognizer;
            java.lang.String audiosource;
            com.ibm.speech.recognition.Callbacks callbacks;
            try {
                ObjectInput in = theCall.getInputStream();
                engine = (java.lang.String) in.readObject();
                recognizer = (java.lang.String) in.readObject();
                audiosource = (java.lang.String) in.readObject();
                // Callbacks is read last, as the fourth parameter; the value must be a Callbacks,
                // or the cast throws before setParms runs.
                callbacks = (com.ibm.speech.recognition.Callbacks) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            server.setParms(engine, recognizer, audiosource, callbacks);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        case 34: {
            java.lang.String name;
            try {
                ObjectInput in = theCall.getInputStream();
                name = (java.lang.String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            // A String result is an object, so it is written with writeObject; the primitive
            // writers are used only in cases 0 and 15.
            java.lang.String result = server.tempFile(name);
            try {
                theCall.getResultStream(true).writeObject(result);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        case 35:
            theCall.releaseInputStream();
            server.thread();
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        case 36: {
            java.lang.String[] files;
            try {
                ObjectInput in = theCall.getInputStream();
                files = (java.lang.String[]) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            // Receives the whole String array read above in one readObject.
            server.train(files);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        case 37: {
            java.lang.String name;
            try {
                ObjectInput in = theCall.getInputStream();
                name = (java.lang.String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            // Last numbered case; entry 37 in the table is undefine(String), so the table and the
            // switch both end at 37.
            server.undefine(name);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            break;
        }
        default:
            // Any number outside 0 to 37 ends here, after the hash check has passed and before any
            // argument is read.
            throw new java.rmi.RemoteException("Method number out of range");
        }
    }
}
