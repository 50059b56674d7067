package com.ibm.speech.recognition;

/**
 * Marks the methods of the recognizer that are not implemented.
 */
class X {
    static void ni() {
	throw new RuntimeException("not implemented");
    }
}
