package com.solnoto.jlinker;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.StringTokenizer;

/** JavaLink provides a bi-directional bridge between a Java VM
 * and a Lisp process.
 * It connects the transports, notifies Lisp about Java events
 * and keeps integer handles for Java objects known to Lisp.
 */
public class JavaLinkCommon {

    /**
     * Null means no connection to Lisp. callLisp and the ping handlers check it before sending.
     */
    public static Transport client_object;

    public JavaLinkNotifier lisp_notifier;
    /**
     * Starts at -1, so the first notification sent carries sequence number 0.
     */
    public int notify_seq = -1;

    /** dprint prints, if this is true */
    public boolean debug = false;
    /** dprint and dsprint print, if this is true. */
    public static boolean sdebug = false;

    /** most recently created instance, used by the static listeners
     */
    public static JavaLinkCommon ltoj_anchor;

    /** default name of server transport communicating with Lisp
     *
     */
    public static String default_l2j = "LispToJava.trp";
    public String l2j_ior = "";

    /** default name of client transport communicating with Lisp
     *
     */
    public static String default_j2l = "JavaToLisp.trp";
    public String j2l_ior = "";

    /** reference to actual class providing
     * Java methods for Common Lisp  to invoke
     */
    public static JavaLinkRoot server_object;

    int linkPort = 0;
    String linkHost = "";

    /** host advertised to Lisp side */
    String javaHost = "";
    /** port used to communicate with Lisp */
    int javaPort = 0;


    /** JavaLinkCommon constructor reading command-line style
     * arguments (-debug, -lhost, -jhost, -lport, -jport).
     */
    public JavaLinkCommon(String argsx[])
        throws IllegalArgumentException
    {
        // Every constructor overwrites this, so the static listeners always report through the
        // newest instance, even if its startup later throws.
        ltoj_anchor = this;
        linkPort = 0;
        linkHost = "";
        javaHost = "";
        javaPort = 0;
        j2l_ior = "";

        // Must run before startL2JServer, which reads linkPort, linkHost, javaHost and javaPort.
        scanargs(argsx);
        server_object = null;
        startL2JServer(true);
    }

    /** JavaLinkCommon constructor with explicit transport name, hosts and ports.
     */
    public JavaLinkCommon(String j2l, String linkHost, int linkPort,
			  String javaHost, int javaPort)
        throws IllegalArgumentException
    {
        ltoj_anchor = this;
        this.linkPort = linkPort;
        this.linkHost = linkHost;
        this.javaHost = javaHost;
        this.javaPort = javaPort;
        this.j2l_ior = j2l;
        server_object = null;

        startL2JServer(true);
    }

    /** JavaLinkCommon constructor using an existing server,
     *  which is neither announced nor started here.
     */
    public JavaLinkCommon(JavaLinkRoot server)
        throws IllegalArgumentException
    {
        ltoj_anchor = this;
        server_object = server;
        linkPort = server_object.linkPort;
        linkHost = server_object.linkHost;
        j2l_ior = "";

      // Uses the caller's server as is: it is neither created, announced nor started here.
      startL2JServer(false);
    }

    /** Starts all the basic Java machinery needed to communicate with Lisp.
     *  When makeNullServer is set, creates, announces and starts the server.
     */
    void startL2JServer(boolean makeNullServer)
	throws IllegalArgumentException  {

        // Set some state variables
  	dprint("JavaLinkCommon: starting up.");
        client_object = null;         // null until we find it
	// setup notification of Lisp
  	dprint("JavaLinkCommon: set lisp_notifier.");
	lisp_notifier = new JavaLinkNotifier();
	dprint("JavaLinkCommon: lisp_notifier is set.");

        Object res;
        // A port of 0 selects connection by transport name, falling back to default_j2l; any other
        // port uses linkHost and linkPort.
        if (linkPort==0) {
            if ("".equals(j2l_ior))	              // no j2l_ior, use default
                j2l_ior = default_j2l;
            res = Transport.connectToServer(j2l_ior);
        } else {
            res = Transport.connectToServer(linkHost, linkPort);
        }


        if (Transport.isP(res)) {
            if (makeNullServer) {
                // Created only after a successful connect, so a failed connect leaves
                // server_object null.
                server_object = new JavaLinkRoot("", javaHost, javaPort);
            }

            // connected to Lisp server
            client_object = Transport.coerce(res);

            dprint("JavaLinkCommon: client_object is set - "+client_object);

            // broadcast port I will be listening on, only if making server
            if (makeNullServer) {
                // Announces the advertised host and port before the server thread starts.
                notifyLisp("announceServer", 0, server_object.advertisedHost,
                           new int[] {server_object.advertisingOnPort()});
            }

            // Make Java aliases for Lisp Objects
            JavaLinkDist.openDist(new JavaLinkDistIF());

            // Start the server created above.
            if (makeNullServer) {
                // Started last, after the announce and openDist, so the Lisp aliases exist before
                // requests are served.
                server_object.start();
            }

            dprint("JavaLinkCommon: serverState=="
                   + server_object.serverState);
            dprint("Java VM version " + versionStringOfJDK());
            return;
        }

        // connectToServer failed.
        dprint("JavaLinkCommon: connectToServer failed " + res);
	// Reached for any result that is not a Transport, so the constructor fails with the result's
	// text.
	throw new IllegalArgumentException
	    ("Lisp to Java: connectToServer failed " + res);
    } // end startL2JServer


    /////////////////////////////////////////////
    // Processes messages from the client server.


    /** Handles a round-trip message code; returns 1 on success,
     *  2 if not connected, 0 on failure and -1 for unknown codes.
     */
    public int message(int code, String[] data) {
	// data must not be null. The log shows "<String[0]>" for an empty array, the element for one,
	// and first element plus count for more, e.g. "a...3".
	int len = data.length;
        int result = 0;
        String data_len = len==0 ? "<String[0]>": len==1 ? data[0] :
            data[0] + "..." + len;

        dprint("JavaLinkCommon.message: " + code
               + "  Data: " + data_len);

        switch(code) {
        case 1:
            // Client sends ping to server.
            if (client_object == null)
                result = 2;
            else {
                // Answering a ping sends a notification, so it also advances notify_seq.
                notifyLisp("connectToServer", 0, "");
                result = 1;
            }
            break;
        case 2:
            // Result stays 0 when defaultRemoteP(true) is false.
            if (JavaLinkDist.defaultRemoteP(true))
                result = 1;
            break;
        default:
            dprint("JavaLinkCommon: round-trip message ignored.");
            result = -1;
            break;
        }
        dprint("JavaLinkCommon.message: returning " + result);

        return result;
    } // end JavaLinkCommon.message


    /** Handles a one-way message code: 1 is a ping, 99 shuts down.
     */
    public void activate(int code, String[] data) {

        dprint("JavaLinkCommon.activate: " + new Integer(code).toString());
        switch(code) {
        case 1:
            // Client sends ping to server.
            dprint("JavaLinkCommon: simple round-trip query.");
            if (client_object == null)
                dprint("JavaLinkCommon: client_object==null");
            else
                notifyLisp("serverIsLive", 0, "");
            break;

        case 99:
            // shutdown
            dprint("JavaLinkCommon: shutdown.");
            // Shutdown order: mark the connection complete, yield, disconnect, pause 100 ms, close
            // the distribution layer. Exceptions are swallowed, so activate always returns.
            JavaLinkDist.connectionComplete();
            try {
                java.lang.Thread.yield();
                if (client_object != null) client_object.disconnect();
                java.lang.Thread.sleep(100);
                JavaLinkDist.closeDist();
            } catch (Exception e) {
            }
            break;

        default:
            dprint("JavaLinkCommon: one-way message ignored.");
            break;
        }
    } // end JavaLinkCommon.activate

    public void scanargs(String argv[])
    {
	// Unknown arguments are ignored. A trailing -lhost or -jhost without a value throws
	// ArrayIndexOutOfBoundsException. A missing or non-numeric port value is caught and leaves the
	// port unchanged.
	for (int i=0; i<argv.length; i++) {
	    if (argv[i].equals("-debug")) {
		debug = true;
		sdebug = true;
	    }
	    else if (argv[i].equals("-lhost")) {
		i++; linkHost = argv[i];
	    }
	    else if (argv[i].equals("-jhost")) {
		i++; javaHost = argv[i];
	    }
	    else if (argv[i].equals("-lport")) {
		try { i++; linkPort = Integer.parseInt(argv[i]); }
                catch (Exception e) {}
	    }
	    else if (argv[i].equals("-jport")) {
		try { i++; javaPort = Integer.parseInt(argv[i]); }
                catch (Exception e) {}
	    }
	}

    } // end scanargs

    public void dprint(String s)
    {
	// Prints if either flag is set. dsprint checks only the static flag.
	if (sdebug || debug)
	    System.out.println(s);
    } // end dprint

    public static void dsprint(String s)
    {
	if (sdebug)
	    System.out.println(s);
    } // end dsprint

    /** Sends a notification to Lisp, numbered by notify_seq.
     */
    void notifyLisp(String lisp_fn, int ob_id, String id_str) {
        // Incremented before sending, so callLisp can return notify_seq as this notification's
        // number.
        notify_seq++;
        dprint("notifyLisp sending: "+lisp_fn);
        lisp_notifier.notifyLispShort(lisp_fn, ob_id, notify_seq, id_str);
        dprint("notifyLisp sent: "+lisp_fn);
    }

    void notifyLisp(String lisp_fn, int ob_id, String id_str, int ints[]) {
        notify_seq++;
        dprint("notifyLisp sending: "+lisp_fn);
        lisp_notifier.notifyLispLongs(lisp_fn, ob_id, notify_seq, id_str, ints);
        dprint("notifyLisp sent: "+lisp_fn);
    }

    void notifyLisp(String lisp_fn, int ob_id, String[] ids) {
        notify_seq++;
        dprint("notifyLisp sending: "+lisp_fn);
        lisp_notifier.notifyLispStrings(lisp_fn, ob_id, notify_seq, ids);
        dprint("notifyLisp sent: "+lisp_fn);
    }

    void notifyLisp(String lisp_fn, int ob_id, String[] ids, int ints[]) {
        notify_seq++;
        dprint("notifyLisp sending: "+lisp_fn);
        lisp_notifier.notifyLispBoth(lisp_fn, ob_id, notify_seq, ids, ints);
        dprint("notifyLisp sent: "+lisp_fn);
    }

    /** Common to all callLisp calls.  Returns the handle of java_ob,
     *  or 0 if it is not registered or Lisp is not connected.
     */
    int isRegistered(Object java_ob) {
        // Unconnected or unregistered objects both yield 0, and callLisp then sends nothing.
        if (client_object == null) {
            dprint("JavaLinkCommon.callLisp: client_object==null, ignoring");
            return 0;
        } else {
            int ob_id = getSObHandle(java_ob);
            return ob_id == 0 ? 0 : ob_id;
        }
    }

    /** Calls the Lisp function lisp_fn for a registered object.
     *  Returns the notification sequence number, or 0 if not sent.
     */
    public int callLisp(String lisp_fn, Object java_ob) {
        int ob_id = isRegistered(java_ob);
        if (ob_id == 0) return 0;
        else {
            notifyLisp(lisp_fn,ob_id,"");
            return notify_seq;
        }
    }

    public int callLisp(String lisp_fn, Object java_ob, String id_str) {
        int ob_id = isRegistered(java_ob);
        if (ob_id == 0) return 0;
        else {
            notifyLisp(lisp_fn,ob_id,id_str);
            return notify_seq;
        }
    }

    public int callLisp(String lisp_fn, Object java_ob, String id_str, int ints[]) {
        int ob_id = isRegistered(java_ob);
        if (ob_id == 0) return 0;
        else {
            notifyLisp(lisp_fn,ob_id,id_str,ints);
            return notify_seq;
        }
    }

    public int callLisp(String lisp_fn, Object java_ob, String[] ids, int ints[])
    {
        int ob_id = isRegistered(java_ob);
        if (ob_id == 0) return 0;
        else {
            notifyLisp(lisp_fn,ob_id,ids,ints);
            return notify_seq;
        }
    }



    /** Converts a String containing
     *  major, minor and patch numbers into
     *  a single integer, for fast comparison.
     */
    public static int versionOfJDK()
    {
        // Packs three dot-separated parts as a*10000 + b*100 + c. Missing or non-numeric parts
        // count as 0, e.g. "1.8.0_292" gives 10800 and "11.0.2" gives 110002. Parts of 100 or more
        // overlap the next field.
        String ver = JavaLinkCommon.versionStringOfJDK();
        int ivals = 0;
        StringTokenizer st = new StringTokenizer(ver, ".");
        int numToks = 3;
        for (int i=0; i<numToks; i++) {
            String tok;
            int tokVal;
            if (st.hasMoreTokens()) {
                tok = st.nextToken();
                try { tokVal = Integer.parseInt(tok); }
                catch (NumberFormatException e) { tokVal = 0; }
            }
            else
                tokVal = 0;
            ivals = ivals * 100 + tokVal;
        }
        return ivals;
    } // end versionOfJDK

    /** getProperty("java.vm.version") catching errors.
     */
    public static String versionStringOfJDK()
    {
        try {
            // Returns "1.1" when the property is unset. On an exception the message text is
            // returned, and versionOfJDK then parses it to 0.
            return System.getProperty("java.vm.version", "1.1");
        } catch (Exception e) {
            return e.toString();
        }
    }


    /** Returns a class object, even if the class is not directly available.
     */
    Class nameToClass(java.lang.Object name) {
        // Accepts a Class or a fully qualified class name. Any other type or an unknown name
        // yields Object.class, so getMethod then looks for an Object parameter. A null name
        // throws, which the invoke methods turn into null.
        String class_name = name.getClass().getName();
        if (class_name.equals("java.lang.Class")) return (Class) name;
        else if (class_name.equals("java.lang.String")) {
            try { return Class.forName((String) name); }
            catch (Exception e) {}
        }
        // fall back to the class of Object
        return (new Object()).getClass();
    }

    /** Java calling a java method with no arguments. */
    public Object invoke0(Object object, String methodName)
    {
        try {
            Class  objclass = object.getClass();
            Class  methodParameterTypes[] = new Class[0];
            Object methodArgs[] = new Object[0];
            // getMethod finds public methods with exactly these parameter types. Any failure
            // returns null, indistinguishable from a method that returns null.
            Method methodId = objclass.getMethod(methodName, methodParameterTypes);
            return methodId.invoke(object, methodArgs);
        } catch (Exception e) {
            return null;
        }
    } // end invoke0


    /** Java calling a java method with 1 argument. */
    public Object invoke1(Object object, String methodName, Object class_name1, Object arg1)
    {
        try {
            Class  objclass = object.getClass();
            Class  methodParameterTypes[] = new Class[1];
                methodParameterTypes[0] =
                    nameToClass(class_name1);
            Object methodArgs[] = new Object[1];
            methodArgs[0] = arg1;
            Method methodId =
                objclass.getMethod(methodName,methodParameterTypes);
            return methodId.invoke(object, methodArgs);
        } catch (Exception e) {
            return null;
        }
    } // end invoke1


    /** Java calling a java method with 2 args. */
    public Object invoke2(Object object,
			  String methodName, Object class_name1, Object arg1,
			  Object class_name2, Object arg2)
    {
        try {
            Class  objclass = object.getClass();
            Class  methodParameterTypes[] = new Class[2];
                methodParameterTypes[0] =
                    nameToClass(class_name1);
                methodParameterTypes[1] =
                    nameToClass(class_name2);
            Object methodArgs[] = new Object[2];
            methodArgs[0] = arg1;
            methodArgs[1] = arg2;
            Method methodId = objclass.getMethod(methodName,methodParameterTypes);
            return methodId.invoke(object, methodArgs);
        } catch (Exception e) {
            return null;
        }
    } // end invoke2


    /////////////////////////////////////////////////////////
    // Translate between Java Objects and sticky integer id's
    // for them.

    // maintain a Hashtable of acquainted objects
    // key is java object,  value is integer handle
    static Hashtable j_to_handle =
        new Hashtable(1000);

    // handles are never 0, so 0 can indicate not found

    static int new_handle = 1;


    /** Returns the handle of sob, registering it if it is new. */
    public static int registerSOb(Object sob)
    {
        // Keys use equals and hashCode, so equal objects share a handle. The counter is
        // incremented before use, so the first handle issued is 2 and 0 is never issued.
        Object mem_int = j_to_handle.get(sob);
	if (mem_int == null) {
            // no handle yet, get a new one
            new_handle = new_handle + 1;
            j_to_handle.put(sob, new Integer(new_handle));
            return new_handle;
        } else
            return ((Integer) mem_int).intValue();
    }

    /** Returns 0 if no handle was found for object sob. */
    public static int getSObHandle(Object sob)
    {
        Object mem_int = j_to_handle.get(sob);
	if (mem_int == null)
            return 0;
	else
            return ((Integer) mem_int).intValue();
    }

    /** Returns: array of two values
     *  r[0] -- Integer count of remaining values, or -1.
     *  r[1] -- error message, empty if no error
     */
    public static Object[] lispValues(TranStruct rs[], String fn, int min,
				      int max, boolean checkIntr)
    {
        // rs must hold at least one element. Example: rs of length 3 with rs[0] the integer 2
        // gives r[0]=2 and no error if min <= 2 <= max and, when checkIntr is set, rs[1] is a
        // pointer. Every error case leaves r[0] at -1 except the count checks.
        String error = "";
        int len = -1;
        int rlen = rs.length;
        if (rlen==1 && JavaLinkDist.errorP(rs[0])) {
            error = "LispError from " + fn + ": "
                + JavaLinkDist.stringValue(rs[0],0)
                + " " + JavaLinkDist.stringValue(rs[0],1);
            JavaLinkDist.discardInLisp(rs[0]);
        }
        else if (JavaLinkDist.integerP(rs[0])) {
            len = JavaLinkDist.intValue(rs[0]);
            // rs[0] must equal the number of elements after it.
            if (len != rlen - 1)
                error = "Strange result (r[0] not length) " + fn + ": "
                    + rs.toString();
            else if (len < min || len > max)
                error = "Unexpected values count from " + fn + ": "
                    + new Integer(len).toString();
            else if (len > 0 && checkIntr && !JavaLinkDist.pointerP(rs[1]))
                error = "Unexpected value returned from " + fn + ": "
                    + rs[1].toString();
        } else
            error = "Strange result(not err, not String) " + fn + ": "
                + rs;
        Object retval[] = new Object[2];
        retval[0] = new Integer(len);
        retval[1] = error;
        return retval;
    } // end lispValues

    ///////////////////////////////////////////
    // Java Wait on State Change primitives

    /** quit blocking fn, not necessarily success */
    public static void endRequest(Object pair) {
        // Leaves the status unchanged, so testGate returns the newGate status "" unless
        // failRequest set a message.
        synchronized(pair) {
            ((Object[]) pair)[1] = "open";
            pair.notify();
        }
    }

    /** quit blocking loop with error message */
    public static void failRequest(Object pair, String msg) {
        synchronized(pair) {
            ((Object[]) pair)[1] = "open";
            ((Object[]) pair)[0] = msg;
            pair.notify();
        }
    }


    /** Creates a closed gate with an empty status. */
    public static Object newGate() {
        // pair[0] is the status message and pair[1] is "open" or "closed". Nothing here closes a
        // gate again once opened.
        Object pair[] = new Object[2];
        pair[0] = "";			// status
        pair[1] = "closed";             // either open or closed
        return pair;
    }

    /** Waits (blocking) so long as state of pair is closed. */
    public static String testGate(Object pair) {
        boolean wait = true;
        while (wait) {
            // The state is checked under the same lock endRequest uses, so an open before the wait
            // is not missed. Interrupts and spurious wakeups just loop back to the check.
            try {
                synchronized (pair) {
                    if (((String) ((Object[]) pair)[1]).equals("open")) {
                        wait = false;
                    } else {
                        pair.wait();
                    }
                }
            } catch (InterruptedException e) {
            }
        }
        String msg = (String) ((Object[]) pair)[0];
        return msg;
    } // end testGate

    ///////////////////////////////////////////
    // Main

    /**
     * main -- stand-alone mode.
     **/
    public static void main(String[] arg)
        throws IllegalArgumentException,java.lang.InterruptedException
    {
	dsprint("JavaLinkCommon: starting main.");
        // The constructor starts the server thread or throws if connecting fails. main then waits
        // for that thread and exits with status 0.
        new JavaLinkCommon(arg);

        // Wait for the server thread to finish.
        server_object.join();

	dsprint("JavaLinkCommon: leaving main.");
        System.exit(0);
    }

} // end JavaLinkCommon
