// Replacement for the old IBM XML parser (com.ibm.xml.parser): an element, a DOM node over the
// JDK's org.w3c.dom.Element.
package com.ibm.xml.parser;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TXElement extends TXNode {
    Element elt;

    TXElement(Element elt) {
        super(elt);
        this.elt = elt;
    }

    public String getTagName() {
        return elt.getTagName();
    }

    /**
     * null when the element has no such attribute.
     */
    public String getAttribute(String name) {
        return elt.hasAttribute(name) ? elt.getAttribute(name) : null;
    }

    /**
     * true for an element with no content, such as <BREAK/>.
     */
    public boolean isEmpty() {
        return !elt.hasChildNodes();
    }

    /**
     * The child elements and texts in document order, as TXElement and TXText; comments and
     * processing instructions are left out.
     */
    public Enumeration elements() {
        Vector v = new Vector();
        NodeList l = elt.getChildNodes();
        for (int i = 0; i < l.getLength(); i++) {
            Node n = l.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE)
                v.addElement(new TXElement((Element) n));
            else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
                v.addElement(new TXText(n));
        }
        return v.elements();
    }
}
