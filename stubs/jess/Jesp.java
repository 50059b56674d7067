/*
 * Stand-in for jess.Jesp, the parser of the Jess rule engine: reads Jess text (lists, symbols,
 * ?variables, "strings", numbers, ; comments) and has the stand-in engine execute each
 * top-level form in turn. A defrule the engine can't apply is reported and skipped.
 */
package jess;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class Jesp {

    private static final Object EOF = new Object();
    private static final Object CLOSE = new Object();

    private Reader m_reader;
    private Rete m_engine;
    private int m_peek = -2;

    public Jesp(Reader reader, Rete engine) {
        m_reader = reader;
        m_engine = engine;
    }

    /** Executes every form of the text; returns the value of the last one. */
    public Value parse(boolean prompt) throws JessException {
        Object last = Boolean.FALSE;
        Object form;
        while ((form = read()) != EOF) {
            if (form == CLOSE) {
                throw new JessException("Unexpected ) in input");
            }
            try {
                last = m_engine.execute(form);
            } catch (JessException e) {
                if (!Rete.isCall(form, "defrule")) {
                    throw e;
                }
                System.err.println("Jess stand-in: rule skipped: " + e.getMessage());
            }
        }
        return new Value(last);
    }

    private int next() throws JessException {
        int c = m_peek;
        m_peek = -2;
        if (c != -2) {
            return c;
        }
        try {
            return m_reader.read();
        } catch (IOException e) {
            throw new JessException("Error reading input: " + e);
        }
    }

    /** Reads one form: a List, String, Integer, Double or Rete.Sym; EOF or CLOSE. */
    private Object read() throws JessException {
        int c = next();
        while (c != -1 && (Character.isWhitespace((char) c) || c == ';')) {
            if (c == ';') {
                while (c != -1 && c != '\n') {
                    c = next();
                }
            }
            c = next();
        }
        if (c == -1) {
            return EOF;
        }
        if (c == ')') {
            return CLOSE;
        }
        if (c == '(') {
            List list = new ArrayList();
            Object o;
            while ((o = read()) != CLOSE) {
                if (o == EOF) {
                    throw new JessException("Missing ) at end of input");
                }
                list.add(o);
            }
            return list;
        }
        StringBuffer b = new StringBuffer();
        if (c == '"') {
            while ((c = next()) != '"') {
                if (c == -1) {
                    throw new JessException("Unterminated string");
                }
                if (c == '\\') {
                    c = next();
                }
                b.append((char) c);
            }
            return b.toString();
        }
        while (c != -1 && !Character.isWhitespace((char) c) && "();\"".indexOf(c) < 0) {
            b.append((char) c);
            c = next();
        }
        m_peek = c;
        String s = b.toString();
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
        }
        if (s.matches("[-+]?[0-9]*\\.?[0-9]+([eE][-+]?[0-9]+)?")) {
            return Double.valueOf(s);
        }
        return new Rete.Sym(s);
    }
}
