package com.ibm.speech.util;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;

/** Holds the AWT event thread while a designated thread does its work.
 *
 * Set the working thread with setSyncThread(), call sync()
 * before the work and done() after it. Calls from any other
 * thread are ignored.
 */
public class AWTSync extends Component {
    EventQueue q;
    AWTEvent e;
    Object lock = new Object();
    /**
     * Nesting depth of sync() calls. Only the outermost sync posts the event, and only the
     * matching outermost done releases the AWT thread.
     */
    int count;
    Thread syncThread;
    
    public AWTSync() {
        super();
        q = Toolkit.getDefaultToolkit().getSystemEventQueue();
        e = new ComponentEvent(this, ComponentEvent.COMPONENT_SHOWN);
        // With all event types enabled, processEvent receives the posted event without any
        // listener.
        enableEvents(-1); // get all events
    }
    
    public void setSyncThread(Thread t) {
        syncThread = t;
    }
    
    public void sync() {
        if (Thread.currentThread() != syncThread) return;
        synchronized (lock) { 
            if (count++ == 0) {
                q.postEvent(e);
                try {
                    // Waits until processEvent, running on the AWT thread, has taken the lock.
                    // wait releases the lock so that processEvent can enter.
                    lock.wait();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on the AWT thread: it wakes the sync caller, then holds the AWT thread in wait until
     * done() notifies.
     */
    protected void processEvent(AWTEvent e) {
            synchronized (lock) { // need sync before notify
                lock.notify();
                // now wait for done...
                try {
                    lock.wait();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
    }
    
    public void done() {
        if (Thread.currentThread() != syncThread) return;
        synchronized(lock) {
            if (--count == 0) lock.notify(); // only notify after the outermost done()
        }
    }
}
