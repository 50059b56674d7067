// Replacement for the old IBM XML parser (com.ibm.xml.parser) that synthesis/JSML.java uses,
// written on the JDK's own XML parser: the listener told of each error in a document.
package com.ibm.xml.parser;

public interface ErrorListener {
    /**
     * file is the name given to the Parser, line and column locate the error, key is null here.
     * The return value is not used.
     */
    int error(String file, int line, int column, Object key, String message);
}
