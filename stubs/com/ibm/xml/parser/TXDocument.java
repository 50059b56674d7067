// Replacement for the old IBM XML parser (com.ibm.xml.parser): a document read by Parser.
package com.ibm.xml.parser;

import org.w3c.dom.Document;

public class TXDocument {
    Document doc;

    TXDocument(Document doc) {
        this.doc = doc;
    }

    public TXElement getDocumentElement() {
        return new TXElement(doc.getDocumentElement());
    }
}
