/*
 * Replacement for edu.mit.lcs.sls.galaxy.frame.Frame of the Galaxy Communicator Java library: a
 * named clause frame with properties (strings, integers, lists). Its text form, also what goes
 * over the wire one frame a line, is
 *   (frame NAME ( key value ) ... )
 * with lists as ( a b ) and strings as " text " (spaced, so the words stay separate tokens).
 */
package edu.mit.lcs.sls.galaxy.frame;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Frame {

    private String m_name;
    private LinkedHashMap m_properties = new LinkedHashMap();

    public Frame(String name) {
        m_name = name;
    }

    public String getName() {
        return m_name;
    }

    public void putProperty(String key, Object value) {
        m_properties.put(key, value);
    }

    public Object getProperty(String key) {
        return m_properties.get(key);
    }

    public String toString() {
        StringBuffer b = new StringBuffer("(frame " + m_name);
        for (Iterator i = m_properties.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            b.append(" ( " + e.getKey() + " ");
            print(b, e.getValue());
            b.append(" )");
        }
        return b.append(" )").toString();
    }

    private static void print(StringBuffer b, Object value) {
        if (value instanceof List) {
            b.append("(");
            for (Iterator i = ((List) value).iterator(); i.hasNext();) {
                b.append(" ");
                print(b, i.next());
            }
            b.append(" )");
        } else if (value instanceof String) {
            b.append("\" " + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + " \"");
        } else {
            b.append(value);
        }
    }

    /** Reads a frame from its text form. */
    public static Frame parse(String text) throws IOException {
        StreamTokenizer t = new StreamTokenizer(new StringReader(text));
        t.resetSyntax();
        t.wordChars(33, 255);
        t.whitespaceChars(0, 32);
        t.ordinaryChar('(');
        t.ordinaryChar(')');
        t.quoteChar('"');
        if (t.nextToken() != '(' || t.nextToken() != StreamTokenizer.TT_WORD || !"frame".equals(t.sval)
                || t.nextToken() != StreamTokenizer.TT_WORD) {
            throw new IOException("Not a frame: " + text);
        }
        Frame f = new Frame(t.sval);
        while (t.nextToken() == '(') {
            t.nextToken();
            String key = t.sval;
            t.nextToken();
            f.putProperty(key, value(t));
            t.nextToken(); // the )
        }
        return f;
    }

    private static Object value(StreamTokenizer t) throws IOException {
        if (t.ttype == '"') {
            String s = t.sval;
            return s.substring(s.startsWith(" ") ? 1 : 0, s.length() - (s.endsWith(" ") ? 1 : 0));
        }
        if (t.ttype == '(') {
            List list = new ArrayList();
            while (t.nextToken() != ')' && t.ttype != StreamTokenizer.TT_EOF) {
                list.add(value(t));
            }
            return list;
        }
        try {
            return Integer.valueOf(t.sval);
        } catch (NumberFormatException e) {
            return t.sval;
        }
    }
}
