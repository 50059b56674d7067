// Stand-in for the native ibmutil library of the IBM engine host: libibmutil, built from
// stubs/native, forwards WinThread's native methods here.
package com.ibm.speech.util;

class UtilHost {
    /** Runs t.run() (declared by WinThread's subclass) on a new thread. */
    static void start(final WinThread t) {
        new Thread("WinThread") {
            public void run() {
                try {
                    t.getClass().getMethod("run").invoke(t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /** Prints the thread it is called on. */
    static void p(WinThread t) {
        System.out.println("WinThread.p() on " + Thread.currentThread());
    }
}
