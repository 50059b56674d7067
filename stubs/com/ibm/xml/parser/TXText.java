// Replacement for the old IBM XML parser (com.ibm.xml.parser): a run of text, a DOM node over the
// JDK's text node.
package com.ibm.xml.parser;

import org.w3c.dom.Node;

public class TXText extends TXNode {
    TXText(Node text) {
        super(text);
    }

    public String getText() {
        return node.getNodeValue();
    }
}
