// Replacement for the old IBM XML parser (com.ibm.xml.parser): the org.w3c.dom.Node side of
// TXElement and TXText, handed on to the JDK's DOM node they wrap.
package com.ibm.xml.parser;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;

abstract class TXNode implements Node {
    Node node;

    TXNode(Node node) {
        this.node = node;
    }

    public String getNodeName() { return node.getNodeName(); }
    public String getNodeValue() { return node.getNodeValue(); }
    public void setNodeValue(String v) { node.setNodeValue(v); }
    public short getNodeType() { return node.getNodeType(); }
    public Node getParentNode() { return node.getParentNode(); }
    public NodeList getChildNodes() { return node.getChildNodes(); }
    public Node getFirstChild() { return node.getFirstChild(); }
    public Node getLastChild() { return node.getLastChild(); }
    public Node getPreviousSibling() { return node.getPreviousSibling(); }
    public Node getNextSibling() { return node.getNextSibling(); }
    public NamedNodeMap getAttributes() { return node.getAttributes(); }
    public Document getOwnerDocument() { return node.getOwnerDocument(); }
    public Node insertBefore(Node n, Node ref) { return node.insertBefore(n, ref); }
    public Node replaceChild(Node n, Node old) { return node.replaceChild(n, old); }
    public Node removeChild(Node old) { return node.removeChild(old); }
    public Node appendChild(Node n) { return node.appendChild(n); }
    public boolean hasChildNodes() { return node.hasChildNodes(); }
    public Node cloneNode(boolean deep) { return node.cloneNode(deep); }
    public void normalize() { node.normalize(); }
    public boolean isSupported(String f, String v) { return node.isSupported(f, v); }
    public String getNamespaceURI() { return node.getNamespaceURI(); }
    public String getPrefix() { return node.getPrefix(); }
    public void setPrefix(String p) { node.setPrefix(p); }
    public String getLocalName() { return node.getLocalName(); }
    public boolean hasAttributes() { return node.hasAttributes(); }
    public String getBaseURI() { return node.getBaseURI(); }
    public short compareDocumentPosition(Node other) { return node.compareDocumentPosition(other); }
    public String getTextContent() { return node.getTextContent(); }
    public void setTextContent(String t) { node.setTextContent(t); }
    public boolean isSameNode(Node other) { return node.isSameNode(other); }
    public String lookupPrefix(String uri) { return node.lookupPrefix(uri); }
    public boolean isDefaultNamespace(String uri) { return node.isDefaultNamespace(uri); }
    public String lookupNamespaceURI(String p) { return node.lookupNamespaceURI(p); }
    public boolean isEqualNode(Node other) { return node.isEqualNode(other); }
    public Object getFeature(String f, String v) { return node.getFeature(f, v); }
    public Object setUserData(String k, Object d, UserDataHandler h) { return node.setUserData(k, d, h); }
    public Object getUserData(String k) { return node.getUserData(k); }
}
