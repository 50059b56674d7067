/*
 * Forwards each Reco method to a remote object over Java RMI by opening a call on the inherited
 * RemoteRef, writing the arguments, invoking it, and reading back any result. Every method takes
 * the same path: ref.newCall picks an entry of the shared static operations table by a fixed index
 * and tags it with interfaceHash, the arguments go out in parameter order, and ref.invoke runs the
 * call. Non-void methods then read and cast the reply before ref.done releases the call. Argument
 * write errors become MarshalException, reply read errors become UnmarshalException, and
 * RemoteException passes through unchanged. Other exceptions are wrapped in UnexpectedException,
 * except the GrammarException and IOException cases that some methods declare.
 */
package com.ibm.speech.recognition;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

// Client-side RMI stub that marshals Reco calls to the remote recognizer.
public final class RecoImpl_Stub
    extends RemoteStub
    implements Reco, Remote
{
    /**
     * Signature table shared by all instances; each method passes its own position in this array
     * to newCall, so the entry order is part of the call contract. The 38 entries, indexes 0 to
     * 37, are sorted by method name in ASCII order, which is why VV98 comes first. Inserting an
     * entry shifts every later index. For example, adding one before "void connect()" would make
     * connect() still ask for index 5, which would then name a different operation. Array return
     * types are written with a trailing [] after the parameter list, as in getDM() and the query
     * methods.
     */
    private static Operation[] operations = {
        new Operation("boolean VV98()"),
        new Operation("void addToVocab(java.lang.String, java.lang.String[])"),
        new Operation("void audioHost(java.lang.String)"),
        new Operation("void audioSource(java.lang.String)"),
        new Operation("void compile(java.lang.String, java.lang.String)"),
        new Operation("void connect()"),
        new Operation("void deallocate()"),
        new Operation("void decoderOff()"),
        new Operation("void decoderOn()"),
        new Operation("void defineGrammar(java.lang.String, java.lang.String, boolean)"),
        new Operation("void defineVocab(java.lang.String, java.lang.String[])"),
        new Operation("void delete(java.io.File)"),
        new Operation("void disable(java.lang.String)"),
        new Operation("void discardSpeechData(int, int)"),
        new Operation("void enable(java.lang.String)"),
        new Operation("int engineTimeMillis()"),
        new Operation("void events()"),
        new Operation("void forceFinalize(boolean)"),
        new Operation("com.ibm.speech.recognition.DM getDM()[]"),
        new Operation("void micOff()"),
        new Operation("void micOn()"),
        new Operation("void mkdir(java.io.File)"),
        new Operation("void newContext(java.lang.String[])"),
        new Operation("void playWords(int[])"),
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
        new Operation("java.lang.String tempFile(java.lang.String)"),
        new Operation("void thread()"),
        new Operation("void train(java.lang.String[])"),
        new Operation("void undefine(java.lang.String)")
    };
    
    /**
     * Sent with every newCall alongside the operation index and held constant. It belongs with the
     * operations table, so changing the signatures there without changing the peer leaves the two
     * sides describing different interfaces.
     */
    private static final long interfaceHash = -832250392382449064L;
    
    /**
     * RemoteObject's no-argument constructor leaves ref null, and every method here dereferences
     * ref as its first step. An instance built this way must therefore obtain a reference before
     * any remote method is called.
     */
    public RecoImpl_Stub() {
        super();
    }
    
    /**
     * Binds the stub to the given remote reference, which the superclass keeps in the inherited
     * ref field; every method uses it for newCall, invoke and done.
     */
    public RecoImpl_Stub(RemoteRef ref) {
        super(ref);
    }
    
    /**
     * Takes no arguments, so no output stream is opened. After invoke, the reply holds one
     * primitive boolean read with readBoolean, matching the primitive return in entry 0.
     */
    public boolean VV98() throws java.rmi.RemoteException {
        // newCall sits outside every try block, so a RemoteException it throws leaves the method
        // before anything is sent and needs no done.
        RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        try {
            // Runs only after invoke returns normally, so the stream is positioned at the reply.
            ObjectInput in = call.getInputStream();
            return in.readBoolean();
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }
    
    /**
     * Writes the name first and the word array second; the stream carries no parameter names, so
     * the reader must consume them in this same order.
     */
    public void addToVocab(String $param_String_1, String[] $param_arrayOf_String_2) throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
        
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject($param_String_1);
            out.writeObject($param_arrayOf_String_2);
        } catch (IOException e) {
            // A write failure is reported as MarshalException and leaves the method before invoke,
            // so the call is never sent.
            throw new MarshalException("Error marshaling arguments", e);
        }
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        // Reached only when invoke completed without an exception. A void method has no reply to
        // read, so the call is released immediately.
        ref.done(call);
    }
    
    /**
     * Sends one String as a serialized object under entry 2. It returns nothing, so the only
     * outcomes are a normal return or an exception from newCall, marshaling or invoke.
     */
    public void audioHost(String $param_String_1) throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
        
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject($param_String_1);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        ref.done(call);
    }
    
    /**
     * Same shape as audioHost, but it uses index 3. Both calls carry a single String, so the index
     * is the only thing that tells them apart on the wire.
     */
    public void audioSource(String $param_String_1) throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
        
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject($param_String_1);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        ref.done(call);
    }
    
    /**
     * Both Strings are written in parameter order. Since they share a type, swapping the two
     * writeObject lines would swap their meaning at the receiver without raising any error.
     */
    public void compile(String $param_String_1, String $param_String_2) throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
        
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject($param_String_1);
            out.writeObject($param_String_2);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        ref.done(call);
    }
    
    /**
     * No arguments and no result: only operation index 5 and the interface hash travel with the
     * call.
     */
    public void connect() throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        ref.done(call);
    }
    
    /**
     * A void, no-argument call like connect, using entry 6.
     */
    public void deallocate() throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        ref.done(call);
    }
    
    /**
     * Uses entry 7. It differs from decoderOn only in this index, so a wrong index would silently
     * turn the request into its opposite.
     */
    public void decoderOff() throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        ref.done(call);
    }
    
    /**
     * Paired with decoderOff and differs only in index 8; the same no-argument, no-reply pattern
     * applies.
     */
    public void decoderOn() throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        ref.done(call);
    }
    
    /**
     * Mixes object and primitive writes: two Strings go out with writeObject, then the flag goes
     * out with writeBoolean as one primitive value, matching the boolean parameter in entry 9.
     */
    public void defineGrammar(String $param_String_1, String $param_String_2, boolean $param_boolean_3) throws java.rmi.RemoteException, javax.speech.recognition.GrammarException {
        RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
        
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject($param_String_1);
            out.writeObject($param_String_2);
            out.writeBoolean($param_boolean_3);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (javax.speech.recognition.GrammarException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        ref.done(call);
    }
    
    /**
     * Carries the same argument types as addToVocab but uses entry 10. Like defineGrammar, it
     * passes GrammarException through unchanged.
     */
    public void defineVocab(String $param_String_1, String[] $param_arrayOf_String_2) throws java.rmi.RemoteException, javax.speech.recognition.GrammarException {
        RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
        
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject($param_String_1);
            out.writeObject($param_arrayOf_String_2);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (javax.speech.recognition.GrammarException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        ref.done(call);
    }
    
    /**
     * Sends the File object itself in serialized form. Nothing here resolves or checks the path
     * locally; it is only written to the stream.
     */
    public void delete(File $param_File_1) throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
        
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject($param_File_1);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        ref.done(call);
    }
    
    /**
     * Sends one String under entry 12, with the same write, invoke and release sequence as
     * audioHost.
     */
    public void disable(String $param_String_1) throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
        
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject($param_String_1);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        ref.done(call);
    }
    
    /**
     * The two ints are written as raw primitives with writeInt in parameter order, four bytes
     * each, rather than as boxed objects. For example, discardSpeechData(100, 250) writes 100 and
     * then 250.
     */
    public void discardSpeechData(int $param_int_1, int $param_int_2) throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
        
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeInt($param_int_1);
            out.writeInt($param_int_2);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        ref.done(call);
    }
    
    /**
     * Sends one String under entry 14. It differs from disable, entry 12, only in this index.
     */
    public void enable(String $param_String_1) throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
        
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject($param_String_1);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        ref.done(call);
    }
    
    /**
     * Reads the result with readInt, so the reply is exactly one primitive int for operation 15
     * and its value is limited to the int range.
     */
    public int engineTimeMillis() throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        try {
            ObjectInput in = call.getInputStream();
            return in.readInt();
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            // Released in finally, as in VV98, so an unreadable reply still frees the call.
            ref.done(call);
        }
    }
    
    /**
     * A void, no-argument call on entry 16; it neither writes nor reads the stream.
     */
    public void events() throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        ref.done(call);
    }
    
    /**
     * The single flag goes out with writeBoolean as one primitive, not as a Boolean object.
     */
    public void forceFinalize(boolean $param_boolean_1) throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);
        
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeBoolean($param_boolean_1);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        ref.done(call);
    }
    
    /**
     * Reads one serialized object and casts it to DM[]. A null reply passes the cast and is
     * returned as null. A reply of another type raises ClassCastException, which the last catch
     * clause wraps in UnexpectedException.
     */
    public DM[] getDM() throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 18, interfaceHash);
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        try {
            ObjectInput in = call.getInputStream();
            return (DM[]) in.readObject();
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }
    
    /**
     * Uses entry 19; it differs from micOn only in this index.
     */
    public void micOff() throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 19, interfaceHash);
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        ref.done(call);
    }
    
    /**
     * Uses entry 20, with the same no-argument, no-reply pattern as micOff.
     */
    public void micOn() throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 20, interfaceHash);
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        ref.done(call);
    }
    
    /**
     * Sends a File under entry 21, in the same way as delete.
     */
    public void mkdir(File $param_File_1) throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 21, interfaceHash);
        
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject($param_File_1);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        ref.done(call);
    }
    
    /**
     * The whole String array is written as one object, not element by element.
     */
    public void newContext(String[] $param_arrayOf_String_1) throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 22, interfaceHash);
        
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject($param_arrayOf_String_1);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        ref.done(call);
    }
    
    /**
     * An int[] is itself an object, so it is written with writeObject, unlike the primitive ints
     * in discardSpeechData.
     */
    public void playWords(int[] $param_arrayOf_int_1) throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 23, interfaceHash);
        
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject($param_arrayOf_int_1);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        ref.done(call);
    }
    
    /**
     * Combines both halves of the pattern: the int array is written before invoke, and the token
     * array is read after it. done sits in finally in the reply phase only, covering a successful
     * read and every read failure.
     */
    public IBMResultToken[] queryAlternates(int[] $param_arrayOf_int_1) throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 24, interfaceHash);
        
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject($param_arrayOf_int_1);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        try {
            ObjectInput in = call.getInputStream();
            // The cast follows the same rules as in getDM: null passes, and a wrong type ends in
            // UnexpectedException.
            return (IBMResultToken[]) in.readObject();
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }
    
    /**
     * Takes no arguments and reads back a single object, not an array, cast to the nested Default
     * type of entry 25.
     */
    public IBMEngineCentral.Default queryDefault() throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 25, interfaceHash);
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        try {
            ObjectInput in = call.getInputStream();
            return (IBMEngineCentral.Default) in.readObject();
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }
    
    /**
     * Sends one String and reads back an EnrollId array under entry 26; the argument must be fully
     * written before invoke sends the call.
     */
    public IBMEngineCentral.EnrollId[] queryEnrollIds(String $param_String_1) throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 26, interfaceHash);
        
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject($param_String_1);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        try {
            ObjectInput in = call.getInputStream();
            return (IBMEngineCentral.EnrollId[]) in.readObject();
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }
    
    /**
     * Reads back a Task array under entry 27; it has no argument phase, so the first possible
     * failure after newCall comes from invoke.
     */
    public IBMEngineCentral.Task[] queryTasks() throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 27, interfaceHash);
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        try {
            ObjectInput in = call.getInputStream();
            return (IBMEngineCentral.Task[]) in.readObject();
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }
    
    /**
     * Reads back a User array under entry 28, with the same error mapping as queryTasks.
     */
    public IBMEngineCentral.User[] queryUsers() throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 28, interfaceHash);
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        try {
            ObjectInput in = call.getInputStream();
            return (IBMEngineCentral.User[]) in.readObject();
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }
    
    /**
     * Uses entry 29; it differs from requestFocus, entry 31, only in this index.
     */
    public void releaseFocus() throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 29, interfaceHash);
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        ref.done(call);
    }
    
    /**
     * Mirrors addToVocab's argument order and types under entry 30, so the index alone tells the
     * two calls apart.
     */
    public void removeFromVocab(String $param_String_1, String[] $param_arrayOf_String_2) throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 30, interfaceHash);
        
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject($param_String_1);
            out.writeObject($param_arrayOf_String_2);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        ref.done(call);
    }
    
    /**
     * A void, no-argument call on entry 31.
     */
    public void requestFocus() throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 31, interfaceHash);
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        ref.done(call);
    }
    
    /**
     * Declares java.io.IOException as well as RemoteException, so the invoke handler below catches
     * IOException instead.
     */
    public RemoteOutput serverOpen(File $param_File_1) throws java.io.IOException, java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 32, interfaceHash);
        
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject($param_File_1);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        
        try {
            ref.invoke(call);
        } catch (java.io.IOException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        try {
            ObjectInput in = call.getInputStream();
            // The reply is cast to RemoteOutput; a null reply is returned as null, and any other
            // type ends in UnexpectedException.
            return (RemoteOutput) in.readObject();
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }
    
    /**
     * Writes three Strings and then the Callbacks value as serialized objects, in parameter order.
     * If the Callbacks object cannot be serialized, writeObject throws an IOException, which
     * surfaces here as MarshalException before any call is sent.
     */
    public void setParms(String $param_String_1, String $param_String_2, String $param_String_3, Callbacks $param_Callbacks_4) throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 33, interfaceHash);
        
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject($param_String_1);
            out.writeObject($param_String_2);
            out.writeObject($param_String_3);
            out.writeObject($param_Callbacks_4);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        ref.done(call);
    }
    
    /**
     * Sends one String and reads back a String under entry 34. A null reply is returned as null
     * because the cast accepts it.
     */
    public String tempFile(String $param_String_1) throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 34, interfaceHash);
        
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject($param_String_1);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        try {
            ObjectInput in = call.getInputStream();
            return (String) in.readObject();
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }
    
    /**
     * A void, no-argument call on entry 35.
     */
    public void thread() throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 35, interfaceHash);
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        ref.done(call);
    }
    
    /**
     * Sends the String array as one serialized object under entry 36, in the same way as
     * newContext.
     */
    public void train(String[] $param_arrayOf_String_1) throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 36, interfaceHash);
        
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject($param_arrayOf_String_1);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        ref.done(call);
    }
    
    /**
     * Uses the last entry, 37, of the 38-entry table. Because the table is sorted by name, a new
     * operation is not simply appended; it takes its sorted position and shifts the indexes after
     * it.
     */
    public void undefine(String $param_String_1) throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 37, interfaceHash);
        
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject($param_String_1);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        
        try {
            ref.invoke(call);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        
        ref.done(call);
    }
}
