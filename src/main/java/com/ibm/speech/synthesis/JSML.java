/*
 * Parses JSML markup into an XML tree and wraps each element, so callers can read its tag name,
 * attributes and children. Parsing goes through errorListener, which turns the first parser error
 * into an IBMJSMLException. elements() then walks the tree lazily, one wrapper level at a time.
 */
package com.ibm.speech.synthesis;

import com.ibm.xml.parser.ErrorListener;
import com.ibm.xml.parser.Parser;
import com.ibm.xml.parser.TXDocument;
import com.ibm.xml.parser.TXElement;
import com.ibm.xml.parser.TXText;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Node;

class JSML {

  static class IBMJSMLException
       extends RuntimeException {
    IBMJSMLException(String message) {
      super(message);
    }
  }

  static ErrorListener errorListener  = new ErrorListener () {
    public int error (String system, int line,
      int column, Object code, String message) {
      if (!message.startsWith("line"))
          message = "line "+line+", char "+column+": "+message;
      // Throwing from the listener aborts readStream at the first error, and the exception is
      // unchecked, so it reaches the caller of parseJSML.
      throw new IBMJSMLException(message);
    }
  };

  static JSML parseJSML(String s) {
    try {
      // The text is encoded as UTF-8 before parsing; null is returned if encoding or reading
      // fails.
      byte[] b = s.getBytes("UTF8");
      InputStream in = new ByteArrayInputStream(b);
      return parseJSML(in);
    }catch(UnsupportedEncodingException e) {
      e.printStackTrace();
    }catch(IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  static JSML parseJSML(InputStream in) {
    Parser p = new Parser("JSML", errorListener, null);
    p.setWarningNoDoctypeDecl(false);
    p.setWarningNoXMLDecl(false);
    TXDocument doc = p.readStream(in);
    return new JSML((TXElement)doc.getDocumentElement());
  }

  TXElement elt;
  Vector elts;

  private JSML(TXElement elt) {
    this.elt = elt;
  }

  String getAttribute(String name) {
    return elt.getAttribute(name);
  }

  String getName() {
    return elt.getTagName();
  }

  boolean isEmpty() {
    return elt.isEmpty();
  }

  /**
   * Children are built once and cached in elts. Nested elements become JSML wrappers, text becomes
   * String, and any other node kind is dropped, so callers must test each item with instanceof.
   */
  Enumeration elements() {
    if (elts == null) {
      elts = new Vector();
      Enumeration e = elt.elements();
      while (e.hasMoreElements()) {
	Node n = (Node)e.nextElement();
	if (n instanceof TXElement)
	  elts.addElement(new JSML((TXElement)n));
	else if (n instanceof TXText)
	  elts.addElement(((TXText)n).getText());
      }
    }
    return elts.elements();
  }

  static void dbg(String s) {
    System.out.println(s);
  }

}
