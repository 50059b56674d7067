package com.ibm.speech.synthesis;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.speech.AudioListener;
import javax.speech.AudioManager;
import javax.speech.EngineEvent;
import javax.speech.EngineListener;
import javax.speech.EngineModeDesc;
import javax.speech.EngineProperties;
import javax.speech.EngineStateError;
import javax.speech.VocabManager;
import javax.speech.synthesis.JSMLException;
import javax.speech.synthesis.Speakable;
import javax.speech.synthesis.SpeakableEvent;
import javax.speech.synthesis.SpeakableListener;
import javax.speech.synthesis.Synthesizer;
import javax.speech.synthesis.SynthesizerEvent;
import javax.speech.synthesis.SynthesizerListener;
import javax.speech.synthesis.SynthesizerProperties;
import javax.speech.synthesis.SynthesizerQueueItem;
import javax.speech.synthesis.Voice;

/**
 * Queue and engine state changes are made under the queue lock. The daemon calls back into
 * serviceQueue, bookmark and wordPosition.
 */
class IBMSynthesizer extends UnicastRemoteObject
implements
    Synthesizer, Callbacks, AudioManager
    {

    Synth synth;

    Converter converter;
    IBMSynthesizerModeDesc mode;
    int lastPosition; 
    // for word callbacks we remember here the character
    // position in the text of the last word we have heard about,
    // for search so we know where the new words start.

    Thread synthThread;

    static class SynthThread extends Thread {
        private IBMSynthesizer synthesizer;
        SynthThread(IBMSynthesizer synthesizer) {
            super("SynthThread");
            this.synthesizer = synthesizer;
            }
        /**
         * Finishes allocation off the caller's thread. Every voice gets its parms read first,
         * since the initial voice's parms become the reset values.
         */
        public void run() {
            try {
                synthesizer.synth.coInit();
                synthesizer.synth.allocate();
                Voice vs[] = synthesizer.mode.getVoices();
                for(int i = 0; i < vs.length; i++) {
                    IBMVoice v = (IBMVoice)vs[i];
                    v.parms = new Parms();
                    synthesizer.synth.info(v.guid, v.parms);
                    v.parms.voice = v;
                    }
                synthesizer.synth.select(synthesizer.converter.initialVoice.guid);
                // apiParms is a copy, so changes made through the properties never alter
                // resetParms.
                synthesizer.converter.resetParms = synthesizer.converter.initialVoice.parms;
                // keep our working copy:
                synthesizer.converter.apiParms = synthesizer.converter.resetParms.copy();
            
                // allocation is now complete: switch state, report it
                // and wake up the thread waiting in allocate()
                synchronized(synthesizer.queue) { 
                    // ALLOCATED must be set here, before events(): allocate() is waiting for it on
                    // the queue lock.
                    long old = synthesizer.getEngineState();
                    synthesizer.allocateState = ALLOCATED;
                    synthesizer.deliverEngineEvent(EngineEvent.ENGINE_ALLOCATED, old);
                    // now tell others that we are up
                    synthesizer.queue.notify();
                    }

                synthesizer.synth.events(synthesizer);
                } 
            catch (RemoteException e) {
                e.printStackTrace();
                synchronized(synthesizer.queue) {
                    if(synthesizer.allocateState == ALLOCATING_RESOURCES) {
                        long old = synthesizer.getEngineState();
                        synthesizer.allocateState = DEALLOCATED;
                        synthesizer.deliverEngineEvent(EngineEvent.ENGINE_DEALLOCATED, old);
                        synthesizer.queue.notifyAll();
                        }
                    }
                }
            finally {
                dbg("finally in SynthThread");
                dbg("isAlive(): "+isAlive());
                }
            }
         public void finalize() {
             dbg("SynthThread.finalize()");
             dbg("isAlive(): "+isAlive());
             }
        }


    class IBMSynthesizerQueueItem extends SynthesizerQueueItem {
        String nat;
        IBMSynthesizerQueueItem(Object source, 
                                String jsml, 
                                boolean plain, 
                                SpeakableListener listener, 
                                String nat) {
            super(source, jsml, plain, listener);
            this.nat = nat;
            }
        }

    /**
     * Element 0 is the item being spoken or next to speak. The flags are requests set by callers
     * under the lock and cleared by serviceQueue.
     */
    static class Queue extends Vector {
        private IBMSynthesizer synthesizer;
        boolean speaking;   // set while the top item has been handed to
                            // the synth, to avoid calling speak() for it
                            // twice

        boolean resetting; // when set, daemon is requested to audio reset
        boolean pausing;   // when set, daemon is requested to pause
        boolean resuming;  // when set, daemon is requested to resume
        String phonemeRequest, phonemeAnswer;

        // set by phoneme(), lets the next speak go through without
        // marking the queue as speaking
        boolean workaround;

        Queue(IBMSynthesizer synthesizer) {
            this.synthesizer = synthesizer;
            speaking = false;
            resetting = false;
            pausing = false;
            resuming = false;
            workaround = false;
            }
        }

    IBMSynthesizer(IBMSynthesizerModeDesc mode) 
        throws IOException, NotBoundException, MalformedURLException {
        dbg("IBMSynthesizer()");
        this.mode = mode;
        // Instance initializers have already run, so queue, marks and the listener vectors exist
        // before the Converter is given this.
        converter = new Converter(this, mode.initialVoice);
        }

    public void finalize() {
        dbg("IBMSynthesizer.finalize()");
        }

    /**
     * Only a deallocated engine starts the thread. While allocating or allocated the
     * call just waits for allocating to end. wait() releases the queue lock, which the synth thread needs to
     * publish ALLOCATED. An interrupt returns without the engine being allocated.
     */
    public void allocate() {
        dbg("IBMSynthesizer.allocate");
        if(testEngineState(DEALLOCATING_RESOURCES))
            throw new EngineStateError("allocate called while deallocating");
        synchronized(queue) {
            if(testEngineState(DEALLOCATED)) {
                long old = getEngineState();
                allocateState = ALLOCATING_RESOURCES;
                deliverEngineEvent(EngineEvent.ENGINE_ALLOCATING_RESOURCES, old);
                queue.notify();
                try {
                    synth = SynthImpl.make();
                    // the synth thread finishes allocation
                    synthThread = new SynthThread(this);
                    synthThread.start();
                    }
                catch (Exception e) {
                    e.printStackTrace();
                    allocateState = DEALLOCATED;
                    queue.notifyAll();
                    throw new RuntimeException(e.getMessage());
                    }
                }
            try {
                while(allocateState == ALLOCATING_RESOURCES)
                    queue.wait();
                }
            catch (InterruptedException e) {
                e.printStackTrace();
                }
            if(allocateState == DEALLOCATED)
                throw new RuntimeException("allocation failed");
            }
        }

    public EngineModeDesc getEngineModeDesc() {
        return mode;
        }

    // ---------- class local variables and methods

    // Queue. There is only one in the synth, and several sources share it.
    // Must always be locked properly.
    Queue queue;

    {   // init section:
        queue = new Queue(this);
        }

    public Enumeration enumerateQueue() {
        // Return a snapshot copy of the queue.
        synchronized(queue) {
            // Cloned under the lock, so later queue changes do not affect the enumeration.
            Vector vec = (Vector)queue.clone();
            return vec.elements();
            }
        }

    /**
     * Ends the top item. Both callers deliver its last event first. Reports QUEUE_EMPTIED when the queue is
     * now empty, else QUEUE_UPDATED, and asks the daemon to service again for the next item.
     */
    private void doneWithTopOfQueue() throws RemoteException {
        synchronized(queue) {
            long old = getEngineState();
            queue.speaking = false;
            queue.removeElementAt(0);
            if(queue.size() == 0)
                deliverEngineEvent(SynthesizerEvent.QUEUE_EMPTIED, old, true);
            else
                deliverEngineEvent(SynthesizerEvent.QUEUE_UPDATED, old, true);
            synth.requestServiceQueue(); // then go on
            queue.notify();
            }
        }

    public void serviceQueue()
        // called back from the daemon.
        // It checks whether it can do work, and if so, serves it.
    {
        // Order matters. Reset runs first so a cancelled top item is removed before the speak
        // check. Pause sets audioState before the speak check, so nothing is sent in the same
        // pass. Deallocation comes last, after the reset queued by deallocate().
        try {
            synchronized(queue) {
            long old = getEngineState();
            // Ends the top item with a cancelled event and removes it; on an empty queue
            // only the audio is reset.
            if(queue.resetting) {
                synth.audioReset();
                queue.resetting = false;
                if(queue.size() > 0) {
                    deliverSpeakableEvent(0, SpeakableEvent.SPEAKABLE_CANCELLED);
                    doneWithTopOfQueue();
                    }
                queue.notify();
                }
            // handle phoneme request
            if(queue.phonemeRequest != null) {
                    queue.phonemeAnswer = 
                        synth.phoneme(queue.phonemeRequest);
                    queue.phonemeRequest = null; // processed and reset
                    queue.notifyAll(); // answer is in the box
                }
            // If pausing and resuming are both pending, pause runs first and the engine ends up
            // resumed.
            if(queue.pausing) {
                synth.audioPause();
                queue.pausing = false;
                audioState = PAUSED;
                deliverEngineEvent(EngineEvent.ENGINE_PAUSED, old);
                deliverSpeakableEvent(0, SpeakableEvent.SPEAKABLE_PAUSED);
                queue.notify();
                }
            if(queue.resuming) {
                synth.audioResume();
                queue.resuming = false;
                audioState = RESUMED;
                deliverEngineEvent(EngineEvent.ENGINE_RESUMED, old);
                deliverSpeakableEvent(0, SpeakableEvent.SPEAKABLE_RESUMED);
                // continue on, must check for new speak commands
                queue.notify();
                }
               
            // call synth.speak there, if
            // 1 we are attentive ie not paused and
            // 2 someone put something into the queue and
            //   that has not been sent yet to the synth. "speaking" is quite
            //   a misnomer here.

            if(audioState != PAUSED && queue.size() > 0 && !queue.speaking) {
                // Only the top item is ever sent. speaking stays set until its ended bookmark
                // reaches doneWithTopOfQueue, so repeated service calls don't send it twice.
                // lastPosition restarts word searches at the start of this item's text.
                IBMSynthesizerQueueItem item = 
                (IBMSynthesizerQueueItem)queue.elementAt(0);
                if(!queue.workaround)
                    queue.speaking = true;
                  else
                    queue.workaround = false;
                // to be cleared when the item has ended.

                lastPosition = 0;
                synth.speak(item.nat);
                deliverSpeakableEvent(0, SpeakableEvent.TOP_OF_QUEUE);
                queue.notify(); 
                }

                else {
                    // nothing to do
                    // release simple waits for changes
                    queue.notify();
                    }

            // Reached after deallocate() set deallocating and cancelAll() queued a reset. synth is null from
            // here until the next allocate().
            if(allocateState == DEALLOCATING_RESOURCES) {
                synth.deallocate();
                synth = null;
                allocateState = DEALLOCATED;
                deliverEngineEvent(EngineEvent.ENGINE_DEALLOCATED, old);
                queue.notify();
                }
            }
            } 
        catch(RemoteException e) {
            e.printStackTrace();
            }
        }

   /**
    * Only one phoneme request is in flight; later callers wait until the pending one has been
    * answered and taken by its caller. wait() releases the lock so the daemon can answer. Returns null on any
    * exception.
    */
   public String phoneme(String jsmlPhonemeText) {
        try {
            synchronized(queue) {
                while(queue.phonemeRequest != null || queue.phonemeAnswer != null)
                    queue.wait();
                queue.phonemeAnswer = null;
                queue.phonemeRequest = jsmlPhonemeText;
                String nat;
                try {
                    synth.requestServiceQueue();
                    while(queue.phonemeAnswer == null)
                        queue.wait(); 
                    // now queue.phonemeAnswer shows our phoneme
                    nat = queue.phonemeAnswer;
                    }
                finally {
                    // ours is answered or withdrawn: let the next caller in
                    queue.phonemeRequest = null;
                    queue.phonemeAnswer = null;
                    queue.notifyAll();
                    }
                String jsml = converter.nat2ipa(nat);
                // let the next queue item be spoken without
                // marking the queue as speaking
                queue.workaround = true;
                return jsml;
                } 
            }
        catch(Exception e) {
            e.printStackTrace();
            }
        return null;
        }

    public void pause() {
        // Returns at once when already paused; otherwise the pause takes effect when the
        // daemon services the queue.
        if(testEngineState(PAUSED)) return;
        try {
            synchronized(queue) {
                queue.pausing = true;
                synth.requestServiceQueue();
                }
            }
        catch(RemoteException e) {
            e.printStackTrace();
            }
        }

    public void resume() {
        // Returns at once when already resumed.
        if(testEngineState(RESUMED)) return;
        try {
            synchronized(queue) {
                queue.resuming = true;
                synth.requestServiceQueue();
                }
            }
        catch(RemoteException e) {
            e.printStackTrace();
            }
        }

    public void cancel() {
        try {
            synchronized(queue) {
                // the cancelled event is delivered when the reset is serviced
                queue.resetting = true;
                synth.requestServiceQueue();
                }
            }
        catch(RemoteException e) {
            e.printStackTrace();
            } 
        }

    /**
     * Items are matched by identity with their source. The top item goes through the reset path,
     * since it may already be with the synth. Others are removed at once with a cancelled event,
     * and i steps back to check the element shifted into slot i.
     */
    public void cancel(Object source) {
        synchronized(queue) {
            for(int i = 0; i < queue.size(); i++) {
                IBMSynthesizerQueueItem item = (IBMSynthesizerQueueItem)queue.elementAt(i);
                if(item.getSource() == source) {
                    if(i == 0)
                        cancel();
                      else {
                        deliverSpeakableEvent(item, SpeakableEvent.SPEAKABLE_CANCELLED); 
                        queue.removeElementAt(i);
                        i--;
                        }
                    }
                }
            }
        }

    public void cancelAll() {
        try {
            synchronized(queue) {
                long old = getEngineState();
                // Pending marker events of all items are discarded here.
                marks.clear();
                if(queue.size() > 1) {
                    // leave one in queue for a resetting, delivering
                    // contract below
                    for(int i = queue.size()-1; i >= 1; i--) {
                        deliverSpeakableEvent(i, SpeakableEvent.SPEAKABLE_CANCELLED); 
                        }
                    queue.setSize(1);
                    }
                queue.resetting = true;
                synth.requestServiceQueue();
                queue.notify();
                }
            }
        catch(RemoteException e) {
            e.printStackTrace();
            } 
        }

    public void deallocate() {
        dbg("IBMSynthesizer.deallocate");
        if(testEngineState(ALLOCATING_RESOURCES))
            throw new EngineStateError("deallocate called while allocating");
        synchronized(queue) {
            // Only an allocated engine moves to deallocating. cancelAll then queues a reset, and
            // serviceQueue finishes at DEALLOCATED. Already deallocated returns at once. An interrupt
            // is rethrown as RuntimeException.
            if(testEngineState(ALLOCATED)) {
                long old = getEngineState();
                allocateState = DEALLOCATING_RESOURCES;
                deliverEngineEvent(EngineEvent.ENGINE_DEALLOCATING_RESOURCES, old);
                queue.notify();
                cancelAll(); // but queue is cleared
                }
            try {
                waitEngineState(DEALLOCATED);
                } 
            catch (InterruptedException e) {
                e.printStackTrace();
                throw new RuntimeException(e.getMessage());
                }
            }
        }

    // content independent getXxx methods

    public EngineProperties getEngineProperties() {
        // The converter serves as both property objects, so both getters return the same instance.
        return converter;
    }

    public SynthesizerProperties getSynthesizerProperties() {
        return converter;
    }

     // JSML methods

    public void speak(Speakable object, SpeakableListener listener) 
    throws JSMLException
    {
        try {
            speak(object, object.getJSMLText(), false, listener);
            }
        catch (JSML.IBMJSMLException e) {
            throw new JSMLException(e.getMessage());
            }
        }
     
    public void speak(String jsmltext, SpeakableListener listener) 
    throws JSMLException {
        try {
            speak(jsmltext, jsmltext, false, listener);
            }
        catch (JSML.IBMJSMLException e) {
            throw new JSMLException(e.getMessage());
            }
        }

    public void speakPlainText(String plainText, SpeakableListener listener) {
        speak(plainText, plainText, true, listener);
        }

    public void speak(URL url, SpeakableListener listener)
    throws java.io.IOException, JSMLException
    { 
        InputStream stream = null;

        try {
            stream = url.openStream();
            // The stream itself is the source and the text is null; the stream is closed once
            // queueing has returned.
            speak(stream, null, false, listener);
            }
        catch (JSML.IBMJSMLException e) {
            throw new JSMLException(e.getMessage());
            } finally {
                if (stream != null)
                    stream.close();
                }
        }

    private void speak(Object source, String jsmltext, 
        boolean plainTextFlag, SpeakableListener listener)
    {
        // Conversion runs on the caller's thread before the lock is taken. The item keeps both
        // forms: nat for the synth, the text for word events.
        String nat = converter.jsml2nat(source, jsmltext, plainTextFlag);

        IBMSynthesizerQueueItem item = 
        new IBMSynthesizerQueueItem(source, jsmltext, plainTextFlag, listener, nat);

        try {
            synchronized(queue) {
                long old = getEngineState();
                dbg("queueing "+item);
                queue.addElement(item);
                deliverEngineEvent(SynthesizerEvent.QUEUE_UPDATED, old, true);
                synth.requestServiceQueue();
                }
            }
        catch(RemoteException e) {
            e.printStackTrace();
            }
        }

    // ---------- content dependent getXxx methods

    long allocateState = DEALLOCATED;
        // set when the call is accepted, so it may be in an
        // allocating or deallocating state for a while.

    long audioState = RESUMED;
        // Audio state is independent of the queue state -- we can be
        // resumed and sitting on an empty queue, or paused and getting
        // items added on to the queue.
        // paused: synth.speak() is never called
        // resumed: synth.speak() can be called on queue entries if
        //   there are any.

         public long getEngineState() {
            // Bit set of allocate state, audio state and QUEUE_EMPTY for an empty queue. Allocated,
            // resumed and empty gives 4|512|0x10000 = 0x10204.
            long s = 
                allocateState
                |
                audioState; 
            // see comments above.
            if(queue.size() == 0)
                s |= QUEUE_EMPTY;
            return s;
            }

         String hex(long l) { return Long.toString(l, 16); }

         public boolean testEngineState (long state) {
             // True only when every bit in state is set, so state may combine several bits.
             return (state & getEngineState()) == state;
             }

         public void waitEngineState(long state) 
         throws InterruptedException {
            // Woken only by a notify on queue; the state changes above each notify.
            synchronized(queue) {
                while (!testEngineState(state)) queue.wait();
                }
            }
           
         public AudioManager getAudioManager() {
             return this;
             }

         // audio-focused operations

         public void addAudioListener(AudioListener l) { }
         public void removeAudioListener(AudioListener l) { }

         public VocabManager getVocabManager() { return null; }

         static void ni() {
             throw new RuntimeException("not implemented");
             }

         public void setSyncThread(Thread t) {
             }

         // --- Callbacks implementation in IBMSynthesizer

         // speakable events waiting for their bookmark callback,
         // keyed by mark number.

         Hashtable marks;
         int markNumber;

         {
             marks = new Hashtable();
             markNumber = 1;
             }

         /**
          * Mark numbers start at 1 and are never reused; the daemon reports them back through
          * bookmark().
          */
         int addMark(SpeakableEvent e) {
             marks.put(new Integer(markNumber), e);
             return markNumber++;
             }

         // callback methods from the daemon, give the
         // reported event to the user.

         public void bookmark(int mark) {
             try {
                 Integer markInt = new Integer(mark);
                 // Each mark fires once and is removed. An ended event also finishes the top
                 // item, which lets the next one be spoken.
                 SpeakableEvent e = (SpeakableEvent)marks.get(markInt);
                 marks.remove(markInt);
                 deliverSpeakableEvent(e);
                 if(e.getId() == SpeakableEvent.SPEAKABLE_ENDED) {
                     doneWithTopOfQueue();
                     }
                 }
             catch(RemoteException e) {
                 e.printStackTrace();
                 }
             }


         public void wordPosition(int position) {
             // get the word that's coming up from the buffer of the
             // current top of queue and report it with its start and
             // end character position in the text.

             IBMSynthesizerQueueItem item = 
             (IBMSynthesizerQueueItem)queue.elementAt(0);
             // position indexes nat, and the word runs to the next space or backslash. With nat
             // "hi there" and position 3, i stops at 8 and word is "there".
             int i = position+1;
             int max = item.nat.length();
             while(i < max && " \\".indexOf(item.nat.charAt(i)) < 0) {
                 i++;
                 }
             String word = item.nat.substring(position, i);

             int start=0, end=0;
             // The word is looked up in the item's text from the end of the previous word. With no
             // text, start and end stay 0.
             String s = item.getText();
             if(s != null) {
                 start = s.indexOf(word, lastPosition);
                 lastPosition = end = start+word.length();
                 }

             SpeakableEvent e = 
                 new SpeakableEvent(
                                    item.getSource(), 
                                    SpeakableEvent.WORD_STARTED,
                                    word,
                                    start,
                                    end
                                    );
             deliverSpeakableEvent(item.getSpeakableListener(), e);
             }

         // listeners not attached to queue items but listening
         // to all of them

         Vector speakableListeners;

         {   //  init section
             speakableListeners = new Vector();
             }

         public void addSpeakableListener(SpeakableListener l) {
             speakableListeners.addElement(l);
             }

         public void removeSpeakableListener (SpeakableListener l) {
             speakableListeners.removeElement(l);
             }

         private void deliverSpeakableEvent(int i, int id) {
             // An index past the end is ignored, so items already removed get no event.
             if(queue.size() > i) {
                 IBMSynthesizerQueueItem item = 
                 (IBMSynthesizerQueueItem)queue.elementAt(i);
                 deliverSpeakableEvent(item, id);
                 }
             }

         private void deliverSpeakableEvent(IBMSynthesizerQueueItem item, int id) {
             SpeakableEvent  e = new SpeakableEvent(item.getSource(), id, item.getText(), 0);
             deliverSpeakableEvent(item.getSpeakableListener(), e);
             }

         private void deliverSpeakableEvent(SpeakableEvent  e) {
             if(queue.size() > 0) {
                 IBMSynthesizerQueueItem item = 
                 (IBMSynthesizerQueueItem)queue.elementAt(0);
                 deliverSpeakableEvent(item.getSpeakableListener(), e);
                 }
             }

         private void deliverSpeakableEvent
         (SpeakableListener listener, SpeakableEvent  e) {
             
             // The item's own listener hears first, then every global listener; null listeners are
             // skipped.
             deliverSpeakableEventOnce(listener, e);

             for(int i = 0; i < this.speakableListeners.size(); i++) {
                 SpeakableListener l = 
                     (SpeakableListener)this.speakableListeners.elementAt(i);
                 deliverSpeakableEventOnce(l, e);
                 }
             }

         private void deliverSpeakableEventOnce
         (SpeakableListener l, SpeakableEvent  e) {
             if(l == null) return;
             // Ids not listed here are not delivered.
             int id = e.getId();

            if(id == SpeakableEvent.SPEAKABLE_STARTED)
                     l.speakableStarted(e);

             else if(id == SpeakableEvent.SPEAKABLE_CANCELLED)
                     l.speakableCancelled(e);

             else if(id == SpeakableEvent.SPEAKABLE_ENDED)
                     l.speakableEnded(e);

             else if(id == SpeakableEvent.MARKER_REACHED)
                     l.markerReached(e);

             else if(id == SpeakableEvent.SPEAKABLE_PAUSED)
                     l.speakablePaused(e);

             else if(id == SpeakableEvent.SPEAKABLE_RESUMED)
                     l.speakableResumed(e);

             else if(id == SpeakableEvent.WORD_STARTED)
                     l.wordStarted(e);

             else if(id == SpeakableEvent.TOP_OF_QUEUE)
                     l.topOfQueue(e);
             }

         Vector engineListeners;

         {
             engineListeners = new Vector();
             }

         public void addEngineListener(EngineListener listener) {
             this.engineListeners.addElement(listener);
             }

         public void removeEngineListener(EngineListener listener) {
             this.engineListeners.removeElement(listener);
             }

         private void deliverEngineEvent(int id, long old) {
             deliverEngineEvent(id, old, false);
             }

         // push the real engine state to registered engine listeners
         private void deliverEngineEvent
         (int id, long old, boolean topChanged) {
             int n = this.engineListeners.size();
             if(n > 0) {
                // Read at delivery time, so callers change state first and pass in the state they
                // saved before the change.
                long newState = getEngineState();
                SynthesizerEvent e = 
                new SynthesizerEvent(this, id, topChanged, newState, old);
                for(int i = 0; i < n; i++) {
                    EngineListener l = (EngineListener)this.engineListeners.elementAt(i);
                    // Queue events go only to listeners that are
                    // SynthesizerListeners.
                    if(id == EngineEvent.ENGINE_RESUMED)
                        l.engineResumed(e);
                      else
                    if(id == EngineEvent.ENGINE_PAUSED)
                        l.enginePaused(e);
                      else
                    if(id == EngineEvent.ENGINE_ALLOCATING_RESOURCES)
                        l.engineAllocatingResources(e);
                      else
                    if(id == EngineEvent.ENGINE_ALLOCATED)
                        l.engineAllocated(e);
                      else
                    if(id == EngineEvent.ENGINE_DEALLOCATING_RESOURCES)
                        l.engineDeallocatingResources(e);
                      else
                    if(id == EngineEvent.ENGINE_DEALLOCATED)
                        l.engineDeallocated(e);
                      else
                    if(id == SynthesizerEvent.QUEUE_EMPTIED && l instanceof SynthesizerListener)
                        ((SynthesizerListener)l).queueEmptied(e);
                      else
                    if(id == SynthesizerEvent.QUEUE_UPDATED && l instanceof SynthesizerListener)
                        ((SynthesizerListener)l).queueUpdated(e);
                    }
                }
             }


         static void dbg(String s) { if(dbgFlag) System.out.println(s); }
         static void dbgx(String s) { if(dbgFlag) System.out.print(s); }

         /**
          * Read once when the class loads; either property turns debug output on.
          */
         static boolean dbgFlag =
             System.getProperty("com.ibm.speech.debug") != null
             ||
             System.getProperty("com.ibm.speech.synthesis.debug") != null;
    }
