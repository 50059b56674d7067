/*
 * Bridges the javax.speech Recognizer and AudioManager interfaces to a recognition back end held
 * in reco, which is called remotely. Client calls such as allocate, commitChanges, pause and
 * requestFocus go to reco. The back end answers through the Callbacks methods (connection, audio,
 * decoder, focus, firm, word, phrase and others), which update four state fields and fan events
 * out to listeners. Every state change is published on the waiter monitor, so allocate and
 * deallocate block until the matching callback arrives. Grammars live in hashtables keyed by
 * client name and by engine name, and the result callbacks use these to route recognized words to
 * the right grammar.
 */
package com.ibm.speech.recognition;

import com.ibm.speech.util.AWTSync;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.speech.AudioListener;
import javax.speech.AudioManager;
import javax.speech.EngineEvent;
import javax.speech.EngineListener;
import javax.speech.EngineModeDesc;
import javax.speech.EngineProperties;
import javax.speech.EngineStateError;
import javax.speech.VocabManager;
import javax.speech.recognition.DictationGrammar;
import javax.speech.recognition.Grammar;
import javax.speech.recognition.GrammarException;
import javax.speech.recognition.Recognizer;
import javax.speech.recognition.RecognizerAudioEvent;
import javax.speech.recognition.RecognizerAudioListener;
import javax.speech.recognition.RecognizerEvent;
import javax.speech.recognition.RecognizerListener;
import javax.speech.recognition.RecognizerProperties;
import javax.speech.recognition.Result;
import javax.speech.recognition.ResultListener;
import javax.speech.recognition.RuleGrammar;
import javax.speech.recognition.SpeakerManager;

/** Implementation of the Recognizer primary interface. */
class IBMRecognizer extends UnicastRemoteObject implements Callbacks, Recognizer, AudioManager {

    //==================================== ENGINE STATE ====================================

    private Object waiter = this;

    /**
     * Each of the four fields holds one group of engine state bits. They are changed only under
     * the waiter monitor, and each change is followed by notifyAll so that waitEngineState callers
     * check again.
     */
    private long allocateState = DEALLOCATED;
    private long audioState = PAUSED;
    private long decoderState = SUSPENDED;
    private long focusState = FOCUS_OFF;

    /**
     * Combines the four groups with bitwise OR into one composite mask.
     */
    public long getEngineState() {
        return allocateState | audioState | decoderState | focusState;
    }

    /**
     * True only when every bit set in state is also set in the current mask, so a request such as
     * ALLOCATED | RESUMED needs both groups to match.
     */
    public boolean testEngineState(long state) {
        return (state & getEngineState()) == state;
    }

    /**
     * Loops because wait can return on any notifyAll or spuriously. The wait releases the waiter
     * monitor, which lets the engine callbacks enter and change state.
     */
    public void waitEngineState(long state) throws InterruptedException {
        synchronized (waiter) {
            while (!testEngineState(state)) {
                waiter.wait();
            }
        }
    }

    //================================ ALLOCATION, ETC. ====================================

    public void allocate() {
        // Starts the back end and blocks until the connection callback reports ALLOCATED. Only
        // from DEALLOCATED does it reset the grammar tables, move to ALLOCATING_RESOURCES and
        // create reco; a call made while allocating or already allocated just waits. A call during
        // deallocation is refused with EngineStateError.
        dbg("IBMRecognizer.allocate");
        if (testEngineState(DEALLOCATING_RESOURCES)) throw new EngineStateError("allocate called while deallocating");
        synchronized (waiter) {
            if (testEngineState(DEALLOCATED)) {
                // Fresh tables and a fresh sync object for this allocation. Deallocate sets them
                // to null, so grammar and delivery code relies on allocate having run.
                sync = new AWTSync();
                grammarsByEngineName = new Hashtable();
                rulesByEngineName = new Hashtable();
                grammarsByName = new Hashtable();
                deletedRuleGrammars = new Hashtable();
                dictationMode = false;
                // Marks the decoder as already off, so the suspend inside the first commitChanges
                // makes no decoderOff call.
                calledSuspend = true;
                long old = getEngineState();
                allocateState = ALLOCATING_RESOURCES;
                deliverEngineEvent(EngineEvent.ENGINE_ALLOCATING_RESOURCES, old, null);
                waiter.notifyAll();
                try {
                    reco = RecoImpl.make();
                    VV98 = reco.VV98();
                    // Passes this object as the callback target, through which the back end later
                    // calls connection, audio, decoder and the result methods.
                    reco.setParms(userId, enrollId, task, this);
                    // Local clock minus engine clock. For example, local 10000 ms and engine 4000
                    // ms give 6000.
                    timeOffset = System.currentTimeMillis() - reco.engineTimeMillis();
                    // Each configured audio input is applied in this order, so when several are
                    // set the later calls reach reco after the earlier ones.
                    if (audioSource != null) reco.audioSource(audioSource);
                    if (pcmFile != null) useStreamAudio(new FileInputStream(pcmFile));
                    if (audURL != null) useAudURL(audURL);
                    // Started last, once parameters and audio are in place; ALLOCATED is set only
                    // when the back end calls connection(true).
                    reco.thread();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rolls back to DEALLOCATED and wakes waiters before rethrowing, so a failed
                    // start leaves allocate callable again. Only the message of the cause is kept.
                    allocateState = DEALLOCATED;
                    waiter.notifyAll();
                    throw new RuntimeException(e.getMessage());
                }
            }
            try {
                // Waiting while holding waiter works because wait releases it; a second caller
                // arriving during ALLOCATING_RESOURCES skips the setup and ends up here too.
                waitEngineState(ALLOCATED);
            } catch (InterruptedException e) {
                e.printStackTrace();
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    public void deallocate() {
        // Mirror of allocate: from ALLOCATED it announces DEALLOCATING_RESOURCES, asks reco to
        // shut down, then waits for connection(false). It is refused while allocating. After the
        // wait, the tables and sync are cleared even when the engine was already deallocated on
        // entry.
        dbg("IBMRecognizer.deallocate");
        if (testEngineState(ALLOCATING_RESOURCES)) throw new EngineStateError("deallocate called while allocating");
        synchronized (waiter) {
            if (testEngineState(ALLOCATED)) {
                long old = getEngineState();
                allocateState = DEALLOCATING_RESOURCES;
                deliverEngineEvent(EngineEvent.ENGINE_DEALLOCATING_RESOURCES, old, null);
                waiter.notifyAll();
                try {
                    // If this throws, the state stays DEALLOCATING_RESOURCES until a connection
                    // callback changes it.
                    reco.deallocate();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    throw new RuntimeException(e.getMessage());
                }
            }
            try {
                waitEngineState(DEALLOCATED);
            } catch (InterruptedException e) {
                e.printStackTrace();
                throw new RuntimeException(e.getMessage());
            }
            // From here until the next allocate, grammar methods that touch these tables fail.
            reco = null;
            grammarsByEngineName = null;
            rulesByEngineName = null;
            grammarsByName = null;
            deletedRuleGrammars = null;
            currentDictationGrammar = null;
            sync = null;
        }
    }

    public void resume() {
        try {
            // Only asks the back end to open the microphone. audioState changes when the audio
            // callback reports it, so callers wait for RESUMED with waitEngineState.
            reco.micOn();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        try {
            // Like resume, the PAUSED state arrives later through the audio callback.
            reco.micOff();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    void pg() {
        // Debug dump of the keys of both grammar tables, printed only when dbgFlag is set.
        dbg("grammarsByName:");
        for (Enumeration e = grammarsByName.keys(); e.hasMoreElements(); ) {
            String s = (String) e.nextElement();
            dbg("  key '" + s + "'");
        }
        dbg("grammarsByEngineName:");
        for (Enumeration e = grammarsByEngineName.keys(); e.hasMoreElements(); ) {
            String s = (String) e.nextElement();
            dbg("  key '" + s + "'");
        }

    }

    private void finalizeDictation() {
        // Tells the pending dictation grammar that it is finalized, then forgets it; with none
        // pending it only clears the field.
        if (currentDictationGrammar != null) currentDictationGrammar.finalized();
        currentDictationGrammar = null;
    }

    //==================================== GRAMMAR ====================================

    private static final String DICTATION_PREFIX = "dictation grammar ";
    /**
     * Engine name used when getDictationGrammar receives null.
     */
    private static final String DEFAULT_DICTATION_GRAMMAR = "text";

    public DictationGrammar getDictationGrammar(String engineName) {
        // Client names get a prefix so dictation grammars cannot collide with rule grammars in
        // grammarsByName. For example, null becomes 'text', which is stored as 'dictation grammar
        // text', while grammarsByEngineName keys the same grammar by the bare 'text'. Repeat calls
        // with the same engine name return the same object.
        if (engineName == null) engineName = DEFAULT_DICTATION_GRAMMAR;
        String name = DICTATION_PREFIX + engineName;
        Object o = grammarsByName.get(name);
        DictationGrammar grammar = (DictationGrammar) o;
        if (grammar == null) {
            grammar = new IBMDictationGrammar(this, name, engineName);
            grammarsByName.put(name, grammar);
            addGrammarEngineName(engineName, grammar, null);
        }
        return grammar;
    }

    public RuleGrammar newRuleGrammar(String name) throws IllegalArgumentException {
        // Registers the new grammar under its name in both tables; an existing grammar of the same
        // name is replaced there.
        IBMRuleGrammar grammar = new IBMRuleGrammar(this, name);
        addRuleGrammar(grammar);
        return grammar;
    }

    public RuleGrammar getRuleGrammar(String name) {
        return (RuleGrammar) grammarsByName.get(name);
    }

    // this method simply loads the given reader as a JSGF grammar
    private RuleGrammar loadJSGF(Reader reader, LoadArgs la) throws IOException, GrammarException, SyntaxError {
        // Parses the reader through the IBMRuleGrammar constructor with the given load context,
        // then registers the result the same way newRuleGrammar does.
        IBMRuleGrammar grammar = new IBMRuleGrammar(this, reader, null, la);
        addRuleGrammar(grammar);
        return grammar;
    }

    // if the grammar 'name' isn't already loaded (or a reload is requested),
    // then this method will load it in the specified context 'la'
    RuleGrammar loadJSGF(String name, LoadArgs la) throws IOException, GrammarException, SyntaxError {
        // Returns an already loaded grammar unless a reload is asked for, and returns null when
        // neither load nor reload is set.
        dbg("loadJSGF(" + name + "," + la + ")");
        RuleGrammar g = getRuleGrammar(name);
        if ((g != null) && !la.reload) return g;  // so already loaded
        if (!(la.load || la.reload)) return null;  // so don't load
        // From here on, the shared LoadArgs carries loadImports as its load flag, so later lookups
        // made with this same object load only when loadImports was set.
        la.load = la.loadImports;
        // Dotted names map to a relative path; for example, 'com.acme.Nums' becomes
        // 'com/acme/Nums.gram'.
        String n = name.replace('.', '/') + ".gram";
        InputStream is = null;
        URL u = null;
        if (la.url != null) {
            try {
                // First looks relative to the caller's base URL; any failure, including a missing
                // resource, falls through to the class path.
                u = new URL(la.url, n);
                is = u.openStream();
            } catch (Exception e) {
                dbg("not found via " + u);
            }
        }
        if (is == null) {
            try {
                // Second try is the system class path. A null URL throws on openStream and is
                // caught, which leaves is null.
                u = ClassLoader.getSystemResource(n);
                is = u.openStream();
            } catch (Exception e) {
                dbg("not found via system resource");
            }
        }
        // A grammar found nowhere gives null rather than an exception; the public URL variant
        // turns that into a GrammarException.
        if (is == null) return null;
        dbg("found via " + u);
        Reader rdr = new InputStreamReader(is);
        g = loadJSGF(rdr, la);
        // Each newly loaded grammar is appended to the caller's vector when one was given.
        if (g != null && la.gs != null) la.gs.addElement(g);
        return g;
    }

    public RuleGrammar loadJSGF(Reader reader) throws IOException, GrammarException, SyntaxError {
        // Parses the text directly with the shared LoadArgs.noLoadImports context.
        return loadJSGF(reader, LoadArgs.noLoadImports);
    }

    public RuleGrammar loadJSGF(URL url, String name) throws MalformedURLException, IOException, GrammarException {
        // Passes loadImports true and reload false, so an already loaded grammar is returned as
        // is.
        return loadJSGF(url, name, true, false, null);
    }

    public RuleGrammar loadJSGF(URL url, String name, boolean loadImports, boolean reload, Vector gs) throws MalformedURLException, IOException, GrammarException {
        // Unlike the internal overload, a missing grammar is an error here.
        LoadArgs args = new LoadArgs(url, loadImports, reload, gs);
        RuleGrammar g = loadJSGF(name, args);
        if (g == null) throw new GrammarException("Grammar " + name + " not found.");
        return g;
    }

    /**
     * Deletion is handed to the grammar itself. Only IBMRuleGrammar instances are accepted; any
     * other type fails the cast.
     */
    public void deleteRuleGrammar(RuleGrammar g) {
        ((IBMRuleGrammar) g).delete();

    }

    public RuleGrammar[] listRuleGrammars() {
        // Two passes over grammarsByName: the first counts rule grammars to size the array, the
        // second fills it. Dictation grammars are left out, and with no rule grammars the result
        // is an empty array.
        int n = 0;
        for (Enumeration e = grammarsByName.elements(); e.hasMoreElements(); ) {
            Object o = e.nextElement();
            if (o instanceof RuleGrammar) ++n;
        }
        RuleGrammar[] rgs = new RuleGrammar[n];
        int i = 0;
        for (Enumeration e = grammarsByName.elements(); e.hasMoreElements(); ) {
            Object o = e.nextElement();
            if (o instanceof RuleGrammar) {
                rgs[i++] = (RuleGrammar) o;
            }
        }
        return rgs;
    }

    //==================================== SYNC, ET. AL. ====================================

    boolean calledSuspend = true;

    /**
     * calledSuspend lets decoderOff reach the back end only once after each commitChanges. The
     * RECOGNIZER_SUSPENDED event comes later through the decoder callback.
     */
    public void suspend() {
        try {
            if (!calledSuspend) {
                reco.decoderOff();
                calledSuspend = true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    File fsgDir; // fsg directory to delete after the next commit
    boolean modal = false; // true if some modal grammar is active
    /**
     * Last grammar failure of the most recent commitChanges. The decoder callback attaches it to
     * the CHANGES_COMMITTED event, and the next commit clears it.
     */
    GrammarException exceptionOccurred;

    /**
     * Suspends decoding, recomputes the modal flag, commits dictation grammars before rule
     * grammars, recomputes activation and restarts the decoder. A failing grammar does not stop
     * the others; only the last failure is kept, and it is thrown after the decoder is back on.
     * Every entry in grammarsByName must be an IBMGrammar for the casts to hold.
     */
    public synchronized void commitChanges() throws GrammarException {
        dbg("IBMRecognizer.commitChanges");
        exceptionOccurred = null;
        try {
            suspend();
            modal = false;
            for (Enumeration e = grammarsByName.elements(); e.hasMoreElements(); ) {
                IBMGrammar g = (IBMGrammar) e.nextElement();
                // modal ends true when at least one enabled grammar is RECOGNIZER_MODAL, and false
                // otherwise, including when there are no grammars.
                if (g.getActivationMode() == Grammar.RECOGNIZER_MODAL && g.isEnabled()) modal = true;
            }
            // Cleared before the commits, so it is true afterwards only if setDictationMode turned
            // it on during them.
            dictationMode = false;
            for (Enumeration e = grammarsByName.elements(); e.hasMoreElements(); ) {
                Object elt = e.nextElement();
                if (elt instanceof IBMDictationGrammar) {
                    try {
                        ((IBMGrammar) elt).commitChanges();
                    } catch (GrammarException ex) {
                        exceptionOccurred = ex;
                    }
                }
            }
            for (Enumeration e = grammarsByName.elements(); e.hasMoreElements(); ) {
                Object elt = e.nextElement();
                if (elt instanceof IBMRuleGrammar) {
                    try {
                        ((IBMGrammar) elt).commitChanges();
                    } catch (GrammarException ex) {
                        exceptionOccurred = ex;
                    }
                }
            }
            computeActivation();
            // calledSuspend is cleared only after decoderOn returns, so after a RemoteException
            // the next suspend still skips decoderOff.
            reco.decoderOn();
            calledSuspend = false;
            // The directory and its '.tmp' sibling are deleted on the back end only when debugging
            // is off.
            if (!dbgFlag && (fsgDir != null)) {
                reco.delete(fsgDir);
                reco.delete(new File(fsgDir + ".tmp"));
                fsgDir = null;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            exceptionOccurred = new GrammarException(e.getMessage());
        }
        // A RemoteException above, like a grammar failure, reaches the caller.
        if (exceptionOccurred != null) throw exceptionOccurred;
    }

    void computeActivation() {
        // Lets each grammar recompute its own activation; called after every commit and on every
        // focus change.
        for (Enumeration e = grammarsByName.elements(); e.hasMoreElements(); ) {
            IBMGrammar g = (IBMGrammar) e.nextElement();
            g.computeActivation();
        }
    }

    public void forceFinalize(boolean flush) {
        try {
            // Passes flush straight to the back end; remote errors are only printed.
            reco.forceFinalize(flush);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    //==================================== ENGINE LISTENERS ====================================

    Vector engineListeners = new Vector();

    public void addEngineListener(EngineListener listener) {
        engineListeners.addElement(listener);
    }

    public void removeEngineListener(EngineListener listener) {
        engineListeners.removeElement(listener);
    }

    /**
     * Builds one RecognizerEvent holding the state before and after the change, then calls the
     * listener method matching id on each listener in turn. The listener count is read once per
     * call, and ids not tested below reach no listener method.
     */
    private void deliverEngineEvent(int id, long old, GrammarException gex) {
        dbg("deliverEngineEvent " + id + " " + Thread.currentThread());
        int n = engineListeners.size();
        if (n > 0) {
            long newState = getEngineState();
            RecognizerEvent e =
                    new RecognizerEvent(this, id, newState, old, gex);
            for (int i = 0; i < n; ++i) {
                EngineListener l = (EngineListener) engineListeners.elementAt(i);
                try {
                    // Every listener call runs between sync.sync and sync.done; the finally block
                    // keeps done paired with sync even when a listener throws.
                    sync.sync();
                    if (id == EngineEvent.ENGINE_RESUMED)
                        l.engineResumed(e);
                    else if (id == EngineEvent.ENGINE_PAUSED)
                        l.enginePaused(e);
                    else if (id == EngineEvent.ENGINE_ALLOCATING_RESOURCES)
                        l.engineAllocatingResources(e);
                    else if (id == EngineEvent.ENGINE_ALLOCATED)
                        l.engineAllocated(e);
                    else if (id == EngineEvent.ENGINE_DEALLOCATING_RESOURCES)
                        l.engineDeallocatingResources(e);
                    else if (id == EngineEvent.ENGINE_DEALLOCATED)
                        l.engineDeallocated(e);
                    else if (id == RecognizerEvent.CHANGES_COMMITTED)
                        ((RecognizerListener) l).changesCommitted(e);
                    else if (id == RecognizerEvent.RECOGNIZER_SUSPENDED)
                        ((RecognizerListener) l).recognizerSuspended(e);
                    else if (id == RecognizerEvent.RECOGNIZER_PROCESSING)
                        ((RecognizerListener) l).recognizerProcessing(e);
                    else if (id == RecognizerEvent.FOCUS_GAINED)
                        ((RecognizerListener) l).focusGained(e);
                    else if (id == RecognizerEvent.FOCUS_LOST)
                        ((RecognizerListener) l).focusLost(e);
                } catch (ClassCastException ignored) {
                } catch (Exception ex) {
                    // An EngineListener that is not a RecognizerListener throws ClassCastException
                    // on recognizer-only ids, which is ignored above. Other listener failures are
                    // printed, and delivery continues with the next listener.
                    ex.printStackTrace();
                } finally {
                    sync.done();
                }
            }
        }
    }

    //==================================== AUDIO MANAGER INTERFACE ====================================

    Vector audioListeners = new Vector();
    /**
     * Last audio level reported through volume, carried by every audio event.
     */
    float level;

    public AudioManager getAudioManager() {
        return this;
    }

    public void addAudioListener(AudioListener listener) {
        audioListeners.addElement(listener);
    }

    public void removeAudioListener(AudioListener listener) {
        audioListeners.removeElement(listener);
    }

    private void useStreamAudio(InputStream is) {
        try {
            AudioServer server = new AudioServer(is);
            String h = "127.0.0.1";
            String dll = "audnet.dll";
            String audioHost = "wav;" + dll + ";;" + h + ":" + server.getPort();
            dbg("audioHost: " + audioHost);
            reco.audioHost(audioHost);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same host string layout as useStreamAudio, with the URL in place of host and port.
     */
    private void useAudURL(String url) {
        try {
            String dll = "c:\\devuser\\speech\\ibmjs\\dlls\\audjava.dll";
            String audioHost = "wav;" + dll + ";;" + url;
            dbg("audioHost: " + audioHost);
            reco.audioHost(audioHost);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same delivery pattern as deliverEngineEvent; listeners that are not RecognizerAudioListener
     * are skipped through the ignored ClassCastException.
     */
    void deliverAudioEvent(int id) {
        int n = audioListeners.size();
        if (n > 0) {
            RecognizerAudioEvent e =
                    new RecognizerAudioEvent(this, id, level);
            for (int i = 0; i < n; ++i) {
                AudioListener l = (AudioListener) audioListeners.elementAt(i);
                try {
                    sync.sync();
                    if (id == RecognizerAudioEvent.AUDIO_LEVEL)
                        ((RecognizerAudioListener) l).audioLevel(e);
                    else if (id == RecognizerAudioEvent.SPEECH_STARTED)
                        ((RecognizerAudioListener) l).speechStarted(e);
                    else if (id == RecognizerAudioEvent.SPEECH_STOPPED)
                        ((RecognizerAudioListener) l).speechStopped(e);
                } catch (ClassCastException ignored) {
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    sync.done();
                }
            }
        }
    }

    //======================================= RESULTS ========================================

    Vector resultListeners = new Vector();
    /**
     * Null until setEngineModeDesc is called.
     */
    EngineModeDesc mode;

    public void addResultListener(ResultListener listener) {
        resultListeners.addElement(listener);
    }

    public void removeResultListener(ResultListener listener) {
        resultListeners.removeElement(listener);
    }

    public EngineModeDesc getEngineModeDesc() {
        return mode;
    }

    void setEngineModeDesc(EngineModeDesc mode) {
        this.mode = mode;
    }

    //==================================== MISC ====================================

    public VocabManager getVocabManager() {
        // No vocabulary or speaker management is offered; both getters return null.
        return null;
    }

    public SpeakerManager getSpeakerManager() {
        return null;
    }

    /**
     * One object backs both property getters, so both views see the same values.
     */
    RecognizerProperties properties = new Properties();

    public EngineProperties getEngineProperties() {
        return properties;
    }

    public RecognizerProperties getRecognizerProperties() {
        return properties;
    }

    /**
     * Only IBMGrammar instances can be written; the grammar writes itself to the stream.
     */
    public void writeVendorGrammar(OutputStream os, Grammar g) throws IOException {
        ((IBMGrammar) g).writeVendorGrammar(os);
    }

    public Grammar readVendorGrammar(InputStream x) {
        X.ni();
        return null;
    }

    public Result readVendorResult(InputStream s) {
        X.ni();
        return null;
    }

    public void writeVendorResult(OutputStream s, Result r) {
        X.ni();
    }

    //==================================== INTERNAL ====================================

    Reco reco;
    Hashtable grammarsByEngineName; // engine name to grammar
    Hashtable rulesByEngineName;    // engine name to rule name
    Hashtable grammarsByName;       // name to (Dictation, Rule) Grammar
    /**
     * Recreated empty on allocate and set to null on deallocate, like the other tables.
     */
    Hashtable deletedRuleGrammars;
    /**
     * Created per allocation; every listener delivery and result callback brackets its work with
     * it.
     */
    AWTSync sync;

    /**
     * Set only through setDictationMode, and reset at the start of each commit and each
     * allocation.
     */
    boolean dictationMode = false;
    /**
     * finalizeDictation finalizes and clears it.
     */
    IBMDictationGrammar currentDictationGrammar;

    /**
     * Each of these three audio inputs is applied in allocate when non-null; pcmFile and audURL
     * come from system properties read in the constructor.
     */
    String audioSource;
    String pcmFile;
    String audURL;
    /**
     * Local clock minus engine clock, measured once per allocate.
     */
    long timeOffset;
    /**
     * Replaced by reco.VV98() in allocate; when true, setDictationMode never turns dictationMode
     * on.
     */
    boolean VV98 = false;
    String userId;
    String enrollId;
    String task;

    /**
     * A rule grammar uses its own name as both client key and engine key, and gets no entry in
     * rulesByEngineName.
     */
    void addRuleGrammar(IBMRuleGrammar grammar) {
        grammarsByName.put(grammar.name, grammar);
        addGrammarEngineName(grammar.name, grammar, null);
    }

    void removeRuleGrammar(IBMRuleGrammar grammar) {
        grammarsByName.remove(grammar.name);
        grammarsByEngineName.remove(grammar.name);
    }

    /**
     * Maps an engine-side name to its grammar and, when rn is given, to the rule name that phrase
     * later looks up; a repeated name overwrites the older entry.
     */
    void addGrammarEngineName(String engineName, Grammar grammar, String rn) {
        grammarsByEngineName.put(engineName, grammar);
        if (rn != null) rulesByEngineName.put(engineName, rn);
    }

    IBMGrammar getGrammarByEngineName(String engineName) {
        // An unknown name gives null, which each result callback treats as nothing to deliver.
        IBMGrammar grammar = (IBMGrammar) grammarsByEngineName.get(engineName);
        if (grammar == null) dbg("unknown source '" + engineName + "'");
        return grammar;
    }

    String getRuleByEngineName(String engineName) {
        return (String) rulesByEngineName.get(engineName);
    }

    void setDictationMode(boolean m) {
        // Only switches dictation on, and only when VV98 is false; requests to turn it off are
        // ignored.
        if (m && !VV98) dictationMode = true;
    }

    public void requestFocus() {
        try {
            // The focus state changes later, when the back end calls the focus callback.
            reco.requestFocus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void releaseFocus() {
        try {
            reco.releaseFocus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    //==================================== ENGINE CALLBACK INTERFACE ====================================

    IBMRecognizer(String userId, String enrollId, String task) throws RemoteException, NotBoundException, MalformedURLException {
        // Only stores the identities later passed to setParms and reads the audio system
        // properties; no back end is created until allocate.
        this.userId = userId;
        this.enrollId = enrollId;
        this.task = task;
        dbg("VV98 " + VV98);
        // When either property is set, allocate feeds audio from that file or URL.
        pcmFile = System.getProperty("com.ibm.speech.recognition.pcmfile");
        audURL = System.getProperty("com.ibm.speech.recognition.audURL");
    }

    public void setSyncThread(Thread thread) {
        // Valid only while allocated, since sync exists only between allocate and deallocate.
        sync.setSyncThread(thread);
    }

    public void ping() {
    }

    public void connection(boolean connected) {
        // Back-end report that completes allocate or deallocate. On connect, the DM table is
        // loaded before ALLOCATED is published, so it is filled by the time allocate returns.
        dbg("connection(" + connected + ")");
        if (connected) {
            getDM();
        }
        synchronized (waiter) {
            long old = getEngineState();
            allocateState = (connected ? ALLOCATED : DEALLOCATED);
            int id = (connected ? EngineEvent.ENGINE_ALLOCATED : EngineEvent.ENGINE_DEALLOCATED);
            deliverEngineEvent(id, old, null);
            waiter.notifyAll();
        }
    }

    public void focus(boolean focus) {
        synchronized (waiter) {
            long old = getEngineState();
            focusState = (focus ? FOCUS_ON : FOCUS_OFF);
            int id = (focus ? RecognizerEvent.FOCUS_GAINED : RecognizerEvent.FOCUS_LOST);
            deliverEngineEvent(id, old, null);
            computeActivation();
            waiter.notifyAll();
        }
    }

    public void audio(boolean on) {
        synchronized (waiter) {
            long old = getEngineState();
            audioState = (on ? RESUMED : PAUSED);
            int id = (on ? EngineEvent.ENGINE_RESUMED : EngineEvent.ENGINE_PAUSED);
            deliverEngineEvent(id, old, null);
            waiter.notifyAll();
        }
    }

    public void volume(int level) {
        // Engine levels are divided by ten; for example, 55 becomes 5.5.
        this.level = level / 10.0f;
        deliverAudioEvent(RecognizerAudioEvent.AUDIO_LEVEL);
    }

    public void decoder(boolean on) {
        // LISTENING is reported as CHANGES_COMMITTED and carries the last commit's grammar
        // failure, if any; off is reported as RECOGNIZER_SUSPENDED.
        synchronized (waiter) {
            long old = getEngineState();
            decoderState = (on ? LISTENING : SUSPENDED);
            int id = (on ? RecognizerEvent.CHANGES_COMMITTED : RecognizerEvent.RECOGNIZER_SUSPENDED);
            deliverEngineEvent(id, old, exceptionOccurred);
            try {
                waiter.notifyAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void speech(boolean on) {
        // Speech start and stop only produce audio events; the engine state is not changed.
        int id = (on ? RecognizerAudioEvent.SPEECH_STARTED : RecognizerAudioEvent.SPEECH_STOPPED);
        deliverAudioEvent(id);
    }

    public void firm(String engineName, IBMResultToken[] tokens) {
        // Delivers finished tokens to the grammar registered under engineName and skips tokens
        // whose spoken text is empty. The whole batch runs inside a single sync bracket.
        try {
            IBMGrammar grammar = getGrammarByEngineName(engineName);
            if (grammar != null) {
                try {
                    sync.sync();
                    for (int i = 0; i < tokens.length; i++) {
                        String text = tokens[i].getSpokenText();
                        if (!text.equals("")) grammar.finalized(tokens[i]);
                    }
                } catch (ClassCastException ignored) {
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    sync.done();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void word(String engineName, String word) {
        // Empty words return before any lookup. Otherwise the text is split on whitespace and each
        // piece is finalized as its own token; for example, 'new york' gives two tokens.
        if (word.equals("")) return;
        try {
            IBMGrammar grammar = getGrammarByEngineName(engineName);
            if (grammar != null) {
                StringTokenizer st = new StringTokenizer(word);
                try {
                    sync.sync();
                    while (st.hasMoreTokens()) {
                        String s = st.nextToken();
                        grammar.finalized(new IBMResultToken(s));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    sync.done();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void infirm(String engineName, String word) {
        // Only dictation grammars take unfinalized words; a rule grammar under this engine name
        // fails the cast, which the outer catch prints.
        try {
            IBMDictationGrammar grammar = (IBMDictationGrammar) getGrammarByEngineName(engineName);
            if (grammar != null) {
                try {
                    sync.sync();
                    grammar.unfinalized(word);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    sync.done();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void text(String engineName) {
        // Same lookup and cast rule as infirm.
        try {
            IBMDictationGrammar grammar = (IBMDictationGrammar) getGrammarByEngineName(engineName);
            if (grammar != null) {
                try {
                    sync.sync();
                    grammar.text();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    sync.done();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void phrase(String engineName, boolean accepted) {
        // Finalizes any pending dictation first, delivers the rule result under the rule name
        // stored by addGrammarEngineName, then recommits all grammars inside the same sync
        // bracket. A failing commit is printed here, not rethrown.
        try {
            IBMRuleGrammar grammar = (IBMRuleGrammar) getGrammarByEngineName(engineName);
            String ruleName = getRuleByEngineName(engineName);
            if (grammar != null) {
                try {
                    sync.sync();
                    finalizeDictation();
                    grammar.phrase(ruleName, accepted);
                    commitChanges();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    sync.done();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void completed() {
        // Finalizes pending dictation; nothing is done when none is pending.
        try {
            if (currentDictationGrammar != null) {
                try {
                    sync.sync();
                    finalizeDictation();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    sync.done();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-private, so it implements no public interface method. It moves the decoder group to
     * PROCESSING and announces RECOGNIZER_PROCESSING.
     */
    void recognizing() {
        synchronized (waiter) {
            long old = getEngineState();
            decoderState = PROCESSING;
            int id = RecognizerEvent.RECOGNIZER_PROCESSING;
            deliverEngineEvent(id, old, null);
            waiter.notifyAll();
        }
    }

    /**
     * Only logs; nothing is released here.
     */
    public void finalize() {
        dbg("IBMRecognizer.finalize()");
    }

    /**
     * Back-end entries keyed by their inputText, loaded on each successful connection; a later
     * entry replaces an earlier one with the same text.
     */
    private Hashtable DMs = new Hashtable();

    private void getDM() {
        try {
            DM dms[] = reco.getDM();
            for (int i = 0; i < dms.length; ++i) DMs.put(dms[i].inputText, dms[i]);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when no entry has exactly this text.
     */
    DM getDM(String text) {
        return (DM) DMs.get(text);
    }

    static void dbg(String s) {
        if (dbgFlag) System.out.println(s);
    }

    static void dbgx(String s) {
        if (dbgFlag) System.out.print(s);
    }

    /**
     * Set when either debug system property is present, whatever its value; read once when the
     * class loads.
     */
    static boolean dbgFlag = System.getProperty("com.ibm.speech.debug") != null || System.getProperty("com.ibm.speech.recognition.debug") != null;
}
