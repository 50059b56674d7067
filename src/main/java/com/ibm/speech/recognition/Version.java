/*
 * Holds the package's version string as a package-private static field.
 */
package com.ibm.speech.recognition;

class Version
{
	static String version = "1.0.0.10";
}
