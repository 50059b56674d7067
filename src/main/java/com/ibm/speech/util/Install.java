/*
 * Adds engine-central entries to speech.properties files. Each file is loaded if it exists, the
 * two class names are set under their keys while other entries are kept, and the whole set is
 * written back. The file under the Java home lib directory is created if it is absent; the one in
 * the user's home is only updated if it already exists.
 */
package com.ibm.speech.util;

import java.util.Properties;

/** Registers the IBM engine centrals in speech.properties.
 */

public class Install {
  static final String synthPkg = "com.ibm.speech.synthesis";
  static final String synthCentral = synthPkg + ".IBMEngineCentral";
  static final String synthServer = synthPkg + ".FactoryImpl";
  static final String recoPkg = "com.ibm.speech.recognition";
  static final String recoCentral = recoPkg + ".IBMEngineCentral";
  static final String recoServer = recoPkg + ".FactoryImpl";
  static final String synthKey = "com.ibm.speech.synthesis.EngineCentral";
  static final String recoKey = "com.ibm.speech.recognition.EngineCentral";
  
  private static void doOne(String file, boolean createMode) {
    java.io.File f = new java.io.File(file);
    // In update-only mode a missing file is left alone.
    if ( ! f.exists() && ! createMode) return;
    try {
      System.out.println("Registering IBM engines in " + f);
      Properties p = new Properties();
      if (f.exists()) {
	java.io.FileInputStream fis = new java.io.FileInputStream(f);
	java.io.BufferedInputStream bis = new java.io.BufferedInputStream(fis);
	// Entries already in the file are kept; only the two keys below are overwritten.
	p.load(bis);
	bis.close();
      }
      p.put(synthKey, synthCentral);
      p.put(recoKey, recoCentral);
      // The output is opened after loading, so a read failure jumps to the catch and leaves the
      // file unwritten.
      java.io.FileOutputStream fos = new java.io.FileOutputStream(f);
      java.io.BufferedOutputStream bos = new java.io.BufferedOutputStream(fos);
      // A null header writes no comment line before the entries.
      p.save(bos, null);
      bos.close();
    } catch(java.io.IOException e) {
      e.printStackTrace();
    }
  }

  public static void main(String[] args) 
  {
    final String speechProps = "speech.properties";
    final String sep = java.io.File.separator;
    String file = System.getProperty("java.home") + sep + "lib" + sep + speechProps;
    // This file is created if it is missing.
    doOne(file, true);
    file = System.getProperty("user.home") + sep + speechProps;
    doOne(file, false);
  }
}
