/*
 * Loads the native ibmutil library when the class initializes and binds start and p to it. The
 * main method exercises this by starting an anonymous subclass and waiting five seconds.
 */
package com.ibm.speech.util;

/** Thread-like class whose start() is implemented in the
 * native ibmutil library.
 */
public abstract class WinThread {

    static {
        // Runs once, before any native method is bound. If the library is not found, class
        // initialization fails.
        System.loadLibrary("ibmutil");
    }
    
    public native void start();

    public native void p();
    
    public static void main(String[] args) {
        WinThread res = new WinThread() {
            public void run() {
                p();
                System.out.println("running");
            }
        };
        System.out.println("start()...");
        res.start();
        System.out.println("...start()");
        // Keeps main alive while the natively started work runs.
        try {Thread.sleep(5000);} catch (Exception e) {e.printStackTrace();}
        System.out.println("main done");
    }
}
