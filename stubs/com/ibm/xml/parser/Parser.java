// Replacement for the old IBM XML parser (com.ibm.xml.parser) that synthesis/JSML.java uses,
// written on the JDK's own XML parser (javax.xml.parsers, org.w3c.dom): reads a document into
// TXDocument / TXElement / TXText.
package com.ibm.xml.parser;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

public class Parser {
    String name;
    ErrorListener errorListener;

    /**
     * name is the document's name in error reports; the third argument (a catalog) is not used.
     */
    public Parser(String name, ErrorListener errorListener, Object unused) {
        this.name = name;
        this.errorListener = errorListener;
    }

    // The JDK parser warns about neither, so the two settings change nothing.
    public void setWarningNoDoctypeDecl(boolean warn) {
    }

    public void setWarningNoXMLDecl(boolean warn) {
    }

    /**
     * Each error goes to the error listener; returns null when the document could not be read.
     */
    public TXDocument readStream(InputStream in) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setCoalescing(true);
            // not validating: a DOCTYPE's external DTD is not fetched
            f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder b = f.newDocumentBuilder();
            b.setErrorHandler(new ErrorHandler() {
                public void warning(SAXParseException e) {
                }
                public void error(SAXParseException e) {
                    report(e);
                }
                public void fatalError(SAXParseException e) {
                    report(e);
                }
            });
            return new TXDocument(b.parse(in));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            // a fatal error has gone to the listener already
            if (!(e instanceof SAXParseException))
                errorListener.error(name, 0, 0, null, e.toString());
            return null;
        }
    }

    void report(SAXParseException e) {
        errorListener.error(name, e.getLineNumber(), e.getColumnNumber(), null, e.getMessage());
    }
}
