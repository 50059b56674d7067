/*
 * Holds the package's version string in a single static field.
 */
package com.ibm.speech.synthesis;

class Version {
	static String version = "1.0.0.10";
}
