/*
 * Stand-in for the Lisp host (a Lisp with the jlinker link, running load-lisp.lsp, assistance.lsp,
 * answer.lsp, rules.lsp and the BPS systems) that rec.annotate.lisp.Lisp starts as its lisp-exe.
 * Started through the launcher stubs/lisp-exe with the arguments Lisp passes
 * (+cx -qq -e "(defvar *jlinker-magic-file* ...)" -L load-lisp.lsp -e "(start-jlinker)").
 * (start-jlinker) listens on 127.0.0.1 only, on port *jlinker-port* (default 0: a free one), and
 * writes host and port into *jlinker-magic-file* (default JavaToLisp.trp). It reads forms with a
 * small s-expression reader and knows only what the Java side calls: read-eval,
 * read-eval-to-string, java-setq, defvar, setq, quote, find, list, +, load (files that are absent
 * are accepted), exit, create-ltre/in-ltre/make-assistance-tms, assume!/retract!/in?/out?/run-rules
 * (process-new-input runs the rules) kept on the project's rec.tms.JTRE, find-body-by-name from
 * the (name "n" SYM) facts and talk-about-causality from the facts that are IN. Anything else is
 * an error. When Java announces its server, it connects back and pings it; on exit it shuts
 * Java's side down (activate 99).
 */
package standin;

import com.solnoto.jlinker.JavaLinkDist;
import com.solnoto.jlinker.TranStruct;
import com.solnoto.jlinker.Transport;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rec.tms.Fact;
import rec.tms.JTRE;

public class LispStandIn
{
    static Map m_symbols = new HashMap();
    static Map m_globals = new HashMap();
    static Map m_handles = new HashMap();
    static int m_nextHandle = 1;
    static JTRE m_tre;
    static ServerSocket m_server;
    static List m_javaServers = new ArrayList();

    /** Symbols are interned by name; NIL is the empty list. */
    static class Sym
    {
        String m_name;
        Sym(String name) { m_name = name; }
        public String toString() { return m_name; }
    }

    static Sym sym(String name)
    {
        Sym s = (Sym)m_symbols.get(name);
        if (s == null) {
            s = new Sym(name);
            m_symbols.put(name, s);
        }
        return s;
    }

    static final Sym S_NIL = sym("NIL"), S_T = sym("T"), S_QUOTE = sym("QUOTE");

    /** A fact on the JTRE: a list, filed under its first symbol. */
    static class LispFact implements Fact
    {
        List m_list;
        String m_text;
        LispFact(Object list)
        {
            if (!(list instanceof List) || ((List)list).isEmpty())
                throw new RuntimeException("Not a fact: " + print(list));
            m_list = (List)list;
            m_text = print(list);
        }
        public String getFactType() { return print(m_list.get(0)); }
        public boolean sameFact(Fact f) { return f instanceof LispFact && m_text.equals(((LispFact)f).m_text); }
        public String toEnglish() { return m_text; }
        public String toString() { return m_text; }
    }

    ////////////////////////////////////////////////////////////
    // Reader

    static class Reader
    {
        String m_s;
        int m_i = 0;
        Reader(String s) { m_s = s; }

        boolean atEnd()
        {
            while (m_i < m_s.length()) {
                char c = m_s.charAt(m_i);
                if (c == ';') {
                    while (m_i < m_s.length() && m_s.charAt(m_i) != '\n') m_i++;
                } else if (Character.isWhitespace(c)) {
                    m_i++;
                } else {
                    return false;
                }
            }
            return true;
        }

        Object read()
        {
            if (atEnd()) throw new RuntimeException("End of file reading: " + m_s);
            char c = m_s.charAt(m_i++);
            if (c == '(') {
                List l = new ArrayList();
                while (true) {
                    if (atEnd()) throw new RuntimeException("End of file in a list: " + m_s);
                    if (m_s.charAt(m_i) == ')') { m_i++; break; }
                    l.add(read());
                }
                return l.isEmpty() ? (Object)S_NIL : l;
            }
            if (c == ')') throw new RuntimeException("Unmatched close parenthesis: " + m_s);
            if (c == '\'') return list(S_QUOTE, read());
            if (c == '"') {
                StringBuffer b = new StringBuffer();
                while (true) {
                    if (m_i >= m_s.length()) throw new RuntimeException("End of file in a string: " + m_s);
                    c = m_s.charAt(m_i++);
                    if (c == '"') return b.toString();
                    if (c == '\\' && m_i < m_s.length()) c = m_s.charAt(m_i++);
                    b.append(c);
                }
            }
            int start = m_i - 1;
            while (m_i < m_s.length() && "()'\";".indexOf(m_s.charAt(m_i)) < 0
                   && !Character.isWhitespace(m_s.charAt(m_i))) m_i++;
            String atom = m_s.substring(start, m_i);
            try { return Integer.valueOf(atom); } catch (NumberFormatException e) {}
            try { return Double.valueOf(atom); } catch (NumberFormatException e) {}
            return sym(atom.toUpperCase());
        }
    }

    static Object read(String s)
    {
        return new Reader(s).read();
    }

    static List list(Object a, Object b)
    {
        List l = new ArrayList();
        l.add(a);
        l.add(b);
        return l;
    }

    static String print(Object x)
    {
        if (x instanceof String)
            return "\"" + ((String)x).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        if (x instanceof List) {
            StringBuffer b = new StringBuffer("(");
            for (Iterator it = ((List)x).iterator(); it.hasNext(); )
                b.append(print(it.next())).append(it.hasNext() ? " " : "");
            return b.append(")").toString();
        }
        if (x instanceof JTRE) return "#<LTRE " + ((JTRE)x).getTitle() + ">";
        if (x instanceof TranStruct) return "#<Java " + JavaLinkDist.stringValue((TranStruct)x) + ">";
        return String.valueOf(x);
    }

    ////////////////////////////////////////////////////////////
    // Evaluator

    static Object eval(Object x)
    {
        if (x instanceof Sym) {
            if (x == S_NIL || x == S_T || ((Sym)x).m_name.startsWith(":")) return x;
            if (!m_globals.containsKey(x)) throw new RuntimeException("Unbound variable: " + x);
            return m_globals.get(x);
        }
        if (!(x instanceof List)) return x;
        List l = (List)x;
        String op = print(l.get(0));
        if (op.equals("QUOTE")) return l.get(1);
        if (op.equals("DEFVAR")) {
            if (!m_globals.containsKey(l.get(1)) && l.size() > 2)
                m_globals.put(l.get(1), eval(l.get(2)));
            return l.get(1);
        }
        if (op.equals("SETQ")) {
            m_globals.put(l.get(1), eval(l.get(2)));
            return m_globals.get(l.get(1));
        }
        List args = new ArrayList();
        for (int i = 1; i < l.size(); i++) args.add(eval(l.get(i)));
        return apply(op, args);
    }

    static Object bool(boolean b)
    {
        return b ? (Object)S_T : S_NIL;
    }

    static Object apply(String fn, List a)
    {
        fn = fn.substring(fn.lastIndexOf(':') + 1);  // bps::load-bps-system
        if (fn.equals("READ-EVAL")) return eval(read((String)a.get(0)));
        if (fn.equals("READ-EVAL-TO-STRING")) return print(eval(read((String)a.get(0))));
        if (fn.equals("JAVA-SETQ")) { m_globals.put(read((String)a.get(0)), a.get(1)); return a.get(1); }
        if (fn.equals("FIND")) return ((a.get(1) instanceof List) && ((List)a.get(1)).contains(a.get(0))) ? a.get(0) : S_NIL;
        if (fn.equals("LIST")) return a.isEmpty() ? (Object)S_NIL : a;
        if (fn.equals("+")) return plus(a);
        if (fn.equals("LOAD")) return load((String)a.get(0));
        if (fn.equals("LOAD-BPS-SYSTEM")) return S_T;
        if (fn.equals("EXIT")) System.exit(0);
        if (fn.equals("START-JLINKER")) return startJlinker();
        if (fn.equals("CREATE-LTRE")) return new JTRE((String)a.get(0));
        if (fn.equals("IN-LTRE")) return m_tre = (JTRE)a.get(0);
        if (fn.equals("MAKE-ASSISTANCE-TMS")) return m_tre = new JTRE("assistance");
        if (fn.equals("ASSUME!")) { tre().assume(new LispFact(a.get(0)), print(a.get(1))); return a.get(0); }
        if (fn.equals("RETRACT!")) { tre().retract(new LispFact(a.get(0)), print(a.get(1))); return a.get(0); }
        if (fn.equals("IN?")) return bool(tre().isIn(fact(a.get(0))));
        if (fn.equals("OUT?")) return bool(tre().isOut(fact(a.get(0))));
        if (fn.equals("RUN-RULES") || fn.equals("PROCESS-NEW-INPUT")) { tre().runRules(); return S_NIL; }
        if (fn.equals("FIND-BODY-BY-NAME")) { Sym s = named((String)a.get(0)); return s == null ? (Object)S_NIL : s.m_name; }
        if (fn.equals("TALK-ABOUT-CAUSALITY")) return talkAboutCausality((String)a.get(0));
        if (fn.equals("ANNOUNCESERVER")) return connectToJava((String)a.get(2), ((Integer)a.get(3)).intValue());
        throw new RuntimeException("Undefined function: " + fn);
    }

    static Object plus(List a)
    {
        double d = 0;
        boolean real = false;
        for (Iterator it = a.iterator(); it.hasNext(); ) {
            Number n = (Number)it.next();
            d += n.doubleValue();
            real |= n instanceof Double;
        }
        return real ? (Object)new Double(d) : new Integer((int)d);
    }

    static Object load(String file)
    {
        File f = new File(file);
        if (!f.isFile()) return S_T;   // the Lisp files are absent: accepted
        try {
            Reader r = new Reader(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            while (!r.atEnd()) eval(r.read());
        } catch (IOException e) {
            throw new RuntimeException("Cannot load " + file + ": " + e);
        }
        return S_T;
    }

    ////////////////////////////////////////////////////////////
    // The TMS and the answers computed from its facts

    static JTRE tre()
    {
        if (m_tre == null) throw new RuntimeException("No current LTRE");
        return m_tre;
    }

    static Fact fact(Object form)
    {
        return new LispFact(form instanceof String ? read((String)form) : form);
    }

    /** The IN facts filed under type, as lists. */
    static List facts(String type)
    {
        List result = new ArrayList();
        for (Iterator it = tre().fetchInFacts(type).iterator(); it.hasNext(); )
            result.add(((LispFact)it.next()).m_list);
        return result;
    }

    /** The symbol of an IN (name "n" SYM) fact, compared without case. */
    static Sym named(String name)
    {
        for (Iterator it = facts("NAME").iterator(); it.hasNext(); ) {
            List f = (List)it.next();
            if (f.size() > 2 && String.valueOf(f.get(1)).equalsIgnoreCase(name)) return (Sym)f.get(2);
        }
        return null;
    }

    static String english(Object s)
    {
        for (Iterator it = facts("NAME").iterator(); it.hasNext(); ) {
            List f = (List)it.next();
            if (f.size() > 2 && f.get(2) == s) return (String)f.get(1);
        }
        return print(s).toLowerCase();
    }

    static String kind(Object s)
    {
        String[] kinds = { "SPRING", "PIN-JOINT", "ROD", "PULLEY", "SPRINGDAMPER",
                           "ROTATIONALDAMPER", "ANCHOR", "MOTOR", "TORQUE", "BODY" };
        for (int i = 0; i < kinds.length; i++)
            if (tre().isIn(fact(list(sym(kinds[i]), s)))) return kinds[i].toLowerCase();
        return "part";
    }

    /** Says what acts on the body named noun, from the facts IN; nil if it names no body. */
    static Object talkAboutCausality(String noun)
    {
        Sym body = named(noun);
        if (body == null) body = sym(noun.replace(' ', '-').toUpperCase());
        if (!tre().isIn(fact(list(sym("BODY"), body)))) return S_NIL;

        List parts = new ArrayList();
        if (tre().isIn(fact(read("(gravity)")))) parts.add("gravity pulls it down");
        for (Iterator it = facts("ATTACHES").iterator(); it.hasNext(); ) {
            List f = (List)it.next();
            if (f.get(2) != body) continue;
            String to = "nothing else";
            for (Iterator it2 = facts("ATTACHES").iterator(); it2.hasNext(); ) {
                List g = (List)it2.next();
                if (g.get(1) == f.get(1) && g.get(2) != body)
                    to = print(g.get(2)).equals("BACKGROUND") ? "the background" : english(g.get(2));
            }
            parts.add(english(f.get(1)) + " (a " + kind(f.get(1)) + ") ties it to " + to);
        }
        for (Iterator it = facts("ARROW-REFERENT").iterator(); it.hasNext(); )
            if (((List)it.next()).get(2) == body) parts.add("you drew an arrow showing it move");
        for (Iterator it = facts("POINT-REFERENT").iterator(); it.hasNext(); )
            if (((List)it.next()).get(2) == body) parts.add("you pointed at it");

        if (parts.isEmpty()) return english(body) + " is acted on by nothing I know of.";
        StringBuffer b = new StringBuffer(english(body) + ": ");
        for (int i = 0; i < parts.size(); i++)
            b.append(i == 0 ? "" : (i == parts.size() - 1 ? ", and " : ", ")).append(parts.get(i));
        return b.append(".").toString();
    }

    ////////////////////////////////////////////////////////////
    // The link

    static Object startJlinker()
    {
        if (m_server != null) return S_T;
        Object file = m_globals.get(sym("*JLINKER-MAGIC-FILE*"));
        Object port = m_globals.get(sym("*JLINKER-PORT*"));
        try {
            m_server = new ServerSocket(port instanceof Integer ? ((Integer)port).intValue() : 0,
                                        50, InetAddress.getByName("127.0.0.1"));
            final File magic = new File(file instanceof String ? (String)file : "JavaToLisp.trp");
            File tmp = new File(magic.getPath() + ".tmp");
            FileWriter w = new FileWriter(tmp);
            w.write("127.0.0.1\n" + m_server.getLocalPort() + "\n");
            w.close();
            magic.delete();
            tmp.renameTo(magic);
            Runtime.getRuntime().addShutdownHook(new Thread() {
                public void run() { shutdown(magic); }
            });
            System.out.println("lisp-exe: listening on 127.0.0.1:" + m_server.getLocalPort()
                               + ", advertised in " + magic);
        } catch (IOException e) {
            throw new RuntimeException("start-jlinker: " + e);
        }
        new Thread("accept") {
            public void run() {
                try {
                    while (true) serveJava(m_server.accept());
                } catch (IOException e) {}
            }
        }.start();
        return S_T;
    }

    static void serveJava(final Socket s)
    {
        new Thread("java") {
            public void run() {
                try {
                    Transport t = new Transport(s);
                    while (true) {
                        TranStruct[] rs = t.receive();
                        int style = rs[0].ints[0];
                        if (rs[0].ints[1] == 3) {      // discard {-1, 3, ids...}
                            synchronized (LispStandIn.class) {
                                for (int i = 2; i < rs[0].ints.length; i++)
                                    m_handles.remove(new Integer(rs[0].ints[i]));
                            }
                            continue;
                        }
                        TranStruct[] answer = (rs[0].ints[1] == 1)
                            ? new TranStruct[] { JavaLinkDist.newDistOb(0) } : call(rs);
                        if (style == 0) answer = new TranStruct[] { JavaLinkDist.newDistOb(0) };
                        if (style != -1) t.send(answer);
                        else if (JavaLinkDist.errorP(answer[0]))
                            System.out.println("lisp-exe: " + JavaLinkDist.stringValue(rs[1])
                                               + " from Java: " + JavaLinkDist.stringValue(answer[0]));
                    }
                } catch (IOException e) {
                    // Java closed the connection
                }
            }
        }.start();
    }

    /** Calls the function named by rs[1] on the other values: {1, value} or one error. */
    static synchronized TranStruct[] call(TranStruct[] rs)
    {
        String fn = JavaLinkDist.stringValue(rs[1]);
        try {
            List args = new ArrayList();
            for (int i = 2; i < rs.length; i++) args.add(fromJava(rs[i]));
            Object value = apply(fn.toUpperCase(), args);
            return new TranStruct[] { JavaLinkDist.newDistOb(1), toJava(value) };
        } catch (RuntimeException e) {
            return new TranStruct[] { new TranStruct("Lisp", TranStruct.ERROR, new int[0],
                new String[] { String.valueOf(e.getMessage()), fn }, new double[0]) };
        }
    }

    static Object fromJava(TranStruct t)
    {
        if (JavaLinkDist.stringP(t)) return JavaLinkDist.stringValue(t);
        if (JavaLinkDist.integerP(t)) return new Integer(JavaLinkDist.intValue(t));
        if (JavaLinkDist.realP(t)) return new Double(JavaLinkDist.doubleValue(t));
        if (JavaLinkDist.nullP(t)) return S_NIL;
        if (JavaLinkDist.pointerP(t) && t.home.equals("Lisp")) {
            Object x = m_handles.get(new Integer(t.ints[0]));
            if (x == null) throw new RuntimeException("Stale Lisp reference: " + t);
            return x;
        }
        return t;   // a reference to a Java object
    }

    static TranStruct toJava(Object x)
    {
        if (x == S_NIL) return JavaLinkDist.newDistOb((String)null);
        if (x instanceof String || x instanceof Integer || x instanceof Double || x instanceof TranStruct)
            return JavaLinkDist.newDistOb(x);
        int handle = m_nextHandle++;
        m_handles.put(new Integer(handle), x);
        return new TranStruct("Lisp", TranStruct.POINTER, new int[] { handle },
                              new String[] { print(x) }, new double[0]);
    }

    /** Connects back to the server Java announced, and pings it. */
    static Object connectToJava(final String host, final int port)
    {
        new Thread("connect-back") {
            public void run() {
                Object o = Transport.connectToServer(host, port);
                if (!Transport.isP(o)) {
                    System.out.println("lisp-exe: " + o);
                    return;
                }
                Transport t = Transport.coerce(o);
                synchronized (m_javaServers) { m_javaServers.add(t); }
                TranStruct[] ping = { descriptor(2), JavaLinkDist.newDistOb("message"),
                                      JavaLinkDist.newDistOb(1) };
                Object r = t.invoke(ping);
                System.out.println("lisp-exe: Java server " + host + ":" + port + " answers ping: "
                                   + (TranStruct.isArrayLen(r) > 1 ? JavaLinkDist.intValue(((TranStruct[])r)[1]) : r));
            }
        }.start();
        return S_NIL;
    }

    static TranStruct descriptor(int style)
    {
        return new TranStruct("Self", TranStruct.SELF, new int[] { style, 4 }, new String[0], new double[0]);
    }

    /** At exit: shut down the Java servers (activate 99) and withdraw the advertisement. */
    static void shutdown(File magic)
    {
        synchronized (m_javaServers) {
            for (Iterator it = m_javaServers.iterator(); it.hasNext(); ) {
                Transport t = (Transport)it.next();
                t.invoke(new TranStruct[] { descriptor(-1), JavaLinkDist.newDistOb("activate"),
                                            JavaLinkDist.newDistOb(99) }, true);
                t.disconnect();
            }
        }
        magic.delete();
    }

    /** Takes the arguments Lisp passes: -e form, -L file; others (+cx, -qq) are ignored. */
    public static void main(String[] args)
    {
        for (int i = 0; i < args.length - 1; i++) {
            try {
                if (args[i].equals("-e")) eval(read(args[++i]));
                else if (args[i].equals("-L")) load(args[++i]);
            } catch (RuntimeException e) {
                System.out.println("lisp-exe: error: " + e.getMessage());
            }
        }
    }
}
