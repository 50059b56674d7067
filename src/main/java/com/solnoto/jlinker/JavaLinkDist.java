package com.solnoto.jlinker;

/** Java's calls into Lisp, and the TranStruct values they carry:
 *  strings, integers, reals, nil, errors, and references to objects
 *  of either side ("Java" objects by their JavaLinkCommon handle,
 *  "Lisp" objects by Lisp's handle and printed form).
 */
public class JavaLinkDist {

    /** null when no link to Lisp is open */
    static JavaLinkDistIF dist = null;
    /** Java objects go to Lisp as references (true) or as their text */
    static boolean defaultRemote = true;

    /** Polls the transport file Lisp advertises in, pollCount times,
     *  pollInterval ms apart, and connects. Java's own server listens on
     *  javaHost/javaPort (0: a free port). An open, answering link is kept.
     */
    public static boolean connect(String lispFile, String javaHost, int javaPort,
                                  int pollInterval, int pollCount)
    {
        if (query(true)) return true;
        disconnect();
        for (int i=0; i<pollCount; i++) {
            try {
                new JavaLinkCommon(lispFile, "", 0, javaHost, javaPort);
                return true;
            } catch (IllegalArgumentException e) {
                JavaLinkCommon.dsprint("JavaLinkDist.connect: " + e.getMessage());
            }
            try { Thread.sleep(pollInterval); }
            catch (InterruptedException e) { break; }
        }
        return false;
    }

    /** true if a link is open */
    public static boolean query()
    {
        return dist != null && JavaLinkCommon.client_object != null;
    }

    /** With verify, the link must also answer a ping. */
    public static boolean query(boolean verify)
    {
        if (!query() || !verify) return query();
        Object res = JavaLinkCommon.client_object.invoke
            (new TranStruct[] {new TranStruct("Self", TranStruct.SELF, new int[] {2, 1},
                                              new String[0], new double[0])});
        return TranStruct.isArrayLen(res) > 0 && integerP(((TranStruct[]) res)[0]);
    }

    public static void disconnect()
    {
        Transport t = JavaLinkCommon.client_object;
        JavaLinkCommon.client_object = null;
        if (t != null) t.disconnect();
        closeDist();
    }

    public static TranStruct[] invokeInLisp(int style, String fn)
    {
        return invokeInLisp(style, newDistOb(fn), new TranStruct[0]);
    }

    /** Calls fn in Lisp; style 2 returns {count, values...}, or one error. */
    public static TranStruct[] invokeInLisp(int style, TranStruct fn, TranStruct args[])
    {
        JavaLinkDistIF d = dist;
        if (d == null || JavaLinkCommon.client_object == null)
            return new TranStruct[] {newDistErr("Not connected to Lisp")};
        return d.invoke(style, fn, args);
    }

    ///////////////////////////////////////////
    // Values

    static TranStruct value(String home, int type, int ints[], String strings[],
                            double doubles[])
    {
        return new TranStruct(home, type, ints, strings, doubles);
    }

    public static TranStruct newDistOb(String x)
    {
        if (x == null) return value("Java", TranStruct.NULL, new int[0], new String[0], new double[0]);
        return value("Java", TranStruct.STRING, new int[0], new String[] {x}, new double[0]);
    }

    public static TranStruct newDistOb(int x)
    {
        return value("Java", TranStruct.INTEGER, new int[] {x}, new String[0], new double[0]);
    }

    public static TranStruct newDistOb(double x)
    {
        return value("Java", TranStruct.REAL, new int[0], new String[0], new double[] {x});
    }

    /** A TranStruct goes as it is; other objects as a reference to a Java object. */
    public static TranStruct newDistOb(Object x)
    {
        if (x == null || x instanceof String) return newDistOb((String) x);
        if (x instanceof TranStruct) return (TranStruct) x;
        if (x instanceof Integer) return newDistOb(((Integer) x).intValue());
        if (x instanceof Double) return newDistOb(((Double) x).doubleValue());
        if (!defaultRemote) return newDistOb(x.toString());
        return value("Java", TranStruct.POINTER, new int[] {JavaLinkCommon.registerSOb(x)},
                     new String[] {x.getClass().getName()}, new double[0]);
    }

    public static TranStruct newDistErr(Object x)
    {
        String detail = x == null ? "" : x.getClass().getName();
        return value("Java", TranStruct.ERROR, new int[0],
                     new String[] {String.valueOf(x), detail}, new double[0]);
    }

    public static boolean errorP(TranStruct x)   { return x != null && x.type == TranStruct.ERROR; }
    public static boolean nullP(TranStruct x)    { return x == null || x.type == TranStruct.NULL; }
    public static boolean stringP(TranStruct x)  { return x != null && x.type == TranStruct.STRING; }
    public static boolean integerP(TranStruct x) { return x != null && x.type == TranStruct.INTEGER; }
    public static boolean realP(TranStruct x)    { return x != null && x.type == TranStruct.REAL; }
    public static boolean pointerP(TranStruct x) { return x != null && x.type == TranStruct.POINTER; }

    /** The first string part: a string's text, a reference's printed form, an error's message. */
    public static String stringValue(TranStruct x)
    {
        return stringValue(x, 0);
    }

    public static String stringValue(TranStruct x, int i)
    {
        return (x != null && i < x.strings.length) ? x.strings[i] : "";
    }

    public static int intValue(TranStruct x)
    {
        return x.ints[0];
    }

    public static double doubleValue(TranStruct x)
    {
        return x.doubles[0];
    }

    /** Tells Lisp to drop its handle of a Lisp reference; other values hold none. */
    public static void discardInLisp(TranStruct x)
    {
        JavaLinkDistIF d = dist;
        if (d != null && pointerP(x) && x.home.equals("Lisp"))
            d.discard(new int[] {x.ints[0]});
    }

    ///////////////////////////////////////////
    // State of the link

    public static void openDist(JavaLinkDistIF d)
    {
        dist = d.openDist();
    }

    /** Sets how Java objects go to Lisp; returns the setting now in force. */
    public static boolean defaultRemoteP(boolean remote)
    {
        defaultRemote = remote;
        return defaultRemote;
    }

    /** Lisp has ended the link: Java's server takes no more calls. */
    public static void connectionComplete()
    {
        if (JavaLinkCommon.server_object != null)
            JavaLinkCommon.server_object.serverState = "complete";
    }

    public static void closeDist()
    {
        dist = null;
        if (JavaLinkCommon.server_object != null)
            JavaLinkCommon.server_object.close();
    }

} // end JavaLinkDist
