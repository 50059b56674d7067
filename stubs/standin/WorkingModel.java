// Stand-in for Working Model 2D, the Windows simulator the simulation part drives through DDE
// (com.pelririo.Jddeml, whose stand-in connects here) or through the relay
// rec.simulate.WMSimulatorServerDDE. It is not a simulator: it listens on 127.0.0.1 (port: first
// argument, else the system property wm.port, else 5800), reads lines of text and sends nothing
// back. Connections are read at once, each on its own thread, and stay open across scripts.
// "RESET" clears the document; the lines from "$wmstart$" to "$wmend$" are one script, which it
// runs in the subset of WM Basic the project writes: Type blocks, Declare function, Sub Main,
// Dim/ReDim/Set/For-Next, ':' between statements, WM.LoadWMBLibrary (the wmbasic .wbs files, "\"
// read as "/"), the Draw_ functions defined there, doc.NewBody/NewConstraint/NewPoint,
// body.AddVertex, .Point(i), .Body, .PX/.PY/.length/... .Value, doc.gravity,
// doc.SelectAll/Delete, and doc.run, which prints the bodies and constraints it built. A client that talks to it
// directly (SimulateSurfaceNetwork) gets the relay's placeholders $$WM_BASIC_DIR$$ (the wmbasic
// directory on the class path, or wm.basic-dir) and $$WM_ANIMATION_STEP$$ (wm.animation-step,
// else 0.01) filled in.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WorkingModel
{
    static class ScriptError extends RuntimeException
    {
	boolean m_located;
	ScriptError(String message) { super(message); }
	ScriptError(String message, boolean located) { super(message); m_located = located; }
    }

    /** A value of a user Type (point): its fields by lower-case name. */
    static class Rec
    {
	Map m_fields = new LinkedHashMap();
    }

    /** A Dim p() array; ReDim p(n) fills it with n+1 elements (0..n). */
    static class Arr
    {
	String m_elemType;
	List m_items = new ArrayList();
    }

    /**
     * A Working Model object: kind is wm, document, body, constraint, point or quantity (a
     * number with .Value); type is what New... was asked for (rectangle, spring, anchor...).
     */
    static class Obj
    {
	String m_kind;
	String m_type;
	String m_name;
	Map m_props = new LinkedHashMap();
	List m_points = new ArrayList();
	List m_vertices = new ArrayList();

	Obj(String kind, String type) { m_kind = kind; m_type = type; }
    }

    /** A parsed expression. */
    static class Node
    {
	String m_op;	// num str var member call neg + - * /
	Object m_value;	// number, string or name
	Node m_left;
	Node m_right;
	List m_args;
    }

    static class Stmt
    {
	int m_line;
	String m_text;
	String m_kind;	// dim redim assign call for next
	String m_name;	// dim/redim/for variable
	String m_type;	// dim type
	boolean m_array;
	Node m_target;
	Node m_value;
	Node m_to;
	List m_args;
    }

    static class Proc
    {
	String m_name;
	boolean m_function;
	List m_params = new ArrayList();	// lower-case names
	List m_body = new ArrayList();
    }

    /** A script or a library file after parsing. */
    static class Program
    {
	Map m_types = new HashMap();		// type -> field names
	Map m_declares = new HashMap();	// function -> parameter count
	Map m_procs = new HashMap();
    }

    static final List BODY_QUANTITIES = Arrays.asList(new String[] {"px", "py", "width", "height", "radius"});
    static final List CONSTRAINT_QUANTITIES = Arrays.asList(new String[] {"length", "k", "torque", "fx", "fy"});
    static final List POINT_QUANTITIES = Arrays.asList(new String[] {"px", "py"});

    private Obj m_wm = new Obj("wm", "WM");
    private Obj m_doc = new Obj("document", "document");
    private List m_objects = new ArrayList();
    private List m_selected = new ArrayList();
    private Map m_libraries = new LinkedHashMap();
    private Program m_script;

    public WorkingModel()
    {
	m_wm.m_props.put("activedocument", m_doc);
	reset();
    }

    public void reset()
    {
	m_objects.clear();
	m_selected.clear();
	m_libraries.clear();
	m_doc.m_props.put("gravity", "none");
	m_doc.m_props.put("autoanimationstep", Boolean.TRUE);
	m_doc.m_props.put("animationstep", new Double(0));
    }

    // ---- the connection ----

    /** Reads one connection to its end: RESET, window commands, and scripts. */
    public void serve(BufferedReader in) throws IOException
    {
	List script = null;
	String line;
	while ((line = in.readLine()) != null) {
	    // a client talking to it directly, not through the relay, leaves the relay's placeholders
	    // in; they are filled in as the relay would (settings wm.basic-dir, wm.animation-step)
	    line = line.replace("$$WM_BASIC_DIR$$", System.getProperty("wm.basic-dir", WorkingModel.class.getResource("/wmbasic").getFile()))
		.replace("$$WM_ANIMATION_STEP$$", System.getProperty("wm.animation-step", "0.01"));
	    String t = line.trim();
	    if (t.length() == 0)
		continue;
	    synchronized (this) {
	    if (t.equals("RESET")) {
		System.out.println("RESET");
		script = null;
		reset();
		show();
	    } else if (t.equals("$wmstart$")) {
		script = new ArrayList();
	    } else if (t.equals("$wmend$")) {
		if (script != null)
		    runScript(script);
		script = null;
	    } else if (script != null) {
		script.add(line);
	    } else if (t.startsWith("WinRestore") || t.startsWith("WinActivate")) {
		System.out.println(t);
	    } else {
		System.out.println("ignored outside a script: " + t);
	    }
	    }
	}
    }

    public void runScript(List lines)
    {
	System.out.println("script of " + lines.size() + " lines");
	try {
	    m_script = parse(lines, "script");
	    Proc main = (Proc)m_script.m_procs.get("main");
	    if (main == null)
		throw new ScriptError("script: no Sub Main");
	    call(main, new ArrayList(), true);
	} catch (ScriptError e) {
	    System.out.println("WM Basic error: " + e.getMessage());
	}
    }

    // ---- parsing ----

    Program parse(List lines, String source)
    {
	Program prog = new Program();
	Proc proc = null;
	String type = null;
	for (int i = 0; i < lines.size(); i++) {
	    String text = ((String)lines.get(i)).trim();
	    String low = text.toLowerCase(Locale.ROOT);
	    String where = source + " line " + (i + 1) + ": " + text + ": ";
	    if (text.length() == 0 || text.startsWith("'"))
		continue;
	    try {
		if (type != null) {
		    if (low.equals("end type"))
			type = null;
		    else
			((List)prog.m_types.get(type)).add(low.split("\\s+")[0]);
		} else if (proc != null) {
		    if (low.equals("end sub") || low.equals("end function"))
			proc = null;
		    else
			for (String part : splitStatements(text))
			    proc.m_body.add(parseStatement(part, i + 1, where));
		} else if (low.startsWith("type ")) {
		    type = low.substring(5).trim();
		    prog.m_types.put(type, new ArrayList());
		} else if (low.startsWith("declare function ") || low.startsWith("declare sub ")) {
		    Proc d = parseHeader(text.substring(8).trim());
		    prog.m_declares.put(d.m_name.toLowerCase(Locale.ROOT), new Integer(d.m_params.size()));
		} else if (low.startsWith("sub ") || low.startsWith("function ")) {
		    proc = parseHeader(text);
		    prog.m_procs.put(proc.m_name.toLowerCase(Locale.ROOT), proc);
		} else {
		    throw new ScriptError("statement outside a procedure");
		}
	    } catch (ScriptError e) {
		throw new ScriptError(where + e.getMessage(), true);
	    }
	}
	if (proc != null || type != null)
	    throw new ScriptError(source + ": missing end");
	return prog;
    }

    /** "Sub Main()" or "Function Draw_Rect(h, w, c as point) [as WMBody]". */
    Proc parseHeader(String text)
    {
	Proc p = new Proc();
	String[] words = text.split("\\s+", 2);
	p.m_function = words[0].equalsIgnoreCase("function");
	int open = words[1].indexOf('(');
	int close = words[1].lastIndexOf(')');
	if (open < 0 || close < open)
	    throw new ScriptError("expected a parameter list");
	p.m_name = words[1].substring(0, open).trim();
	String params = words[1].substring(open + 1, close).trim();
	if (params.length() > 0)
	    for (String param : params.split(","))
		p.m_params.add(param.trim().split("[\\s(]+")[0].toLowerCase(Locale.ROOT));
	return p;
    }

    /** Splits at ':' outside strings. */
    static List<String> splitStatements(String text)
    {
	List<String> parts = new ArrayList<String>();
	boolean quoted = false;
	int start = 0;
	for (int i = 0; i < text.length(); i++) {
	    char c = text.charAt(i);
	    if (c == '"')
		quoted = !quoted;
	    else if (c == ':' && !quoted) {
		parts.add(text.substring(start, i).trim());
		start = i + 1;
	    }
	}
	parts.add(text.substring(start).trim());
	return parts;
    }

    static List<String> tokenize(String s)
    {
	List<String> tokens = new ArrayList<String>();
	int i = 0;
	while (i < s.length()) {
	    char c = s.charAt(i);
	    int j = i + 1;
	    if (Character.isWhitespace(c)) {
		i++;
		continue;
	    } else if (c == '"') {
		while (j < s.length() && s.charAt(j) != '"')
		    j++;
		if (j == s.length())
		    throw new ScriptError("unterminated string");
		j++;
	    } else if (Character.isDigit(c) || (c == '.' && j < s.length() && Character.isDigit(s.charAt(j)))) {
		while (j < s.length() && (Character.isDigit(s.charAt(j)) || s.charAt(j) == '.'))
		    j++;
		if (j < s.length() && (s.charAt(j) == 'E' || s.charAt(j) == 'e')) {
		    j++;
		    if (j < s.length() && (s.charAt(j) == '-' || s.charAt(j) == '+'))
			j++;
		    while (j < s.length() && Character.isDigit(s.charAt(j)))
			j++;
		}
	    } else if (Character.isLetter(c) || c == '_') {
		while (j < s.length() && (Character.isLetterOrDigit(s.charAt(j)) || s.charAt(j) == '_'))
		    j++;
	    } else if ("().,=+-*/".indexOf(c) < 0) {
		throw new ScriptError("unexpected '" + c + "'");
	    }
	    tokens.add(s.substring(i, j));
	    i = j;
	}
	return tokens;
    }

    /** A recursive-descent parser over the tokens of one statement. */
    static class Parser
    {
	List<String> m_tokens;
	int m_pos;

	Parser(String text) { m_tokens = tokenize(text); }

	String peek() { return m_pos < m_tokens.size() ? m_tokens.get(m_pos) : null; }
	boolean at(String t) { return peek() != null && peek().equalsIgnoreCase(t); }
	boolean atEnd() { return m_pos == m_tokens.size(); }

	String next()
	{
	    if (atEnd())
		throw new ScriptError("unexpected end of statement");
	    return m_tokens.get(m_pos++);
	}

	void expect(String t)
	{
	    String got = next();
	    if (!got.equalsIgnoreCase(t))
		throw new ScriptError("expected " + t + " but found " + got);
	}

	String name()
	{
	    String t = next();
	    if (!Character.isLetter(t.charAt(0)) && t.charAt(0) != '_')
		throw new ScriptError("expected a name but found " + t);
	    return t;
	}

	Node expr()
	{
	    Node n = term();
	    while (at("+") || at("-"))
		n = node(next(), n, term());
	    return n;
	}

	Node term()
	{
	    Node n = unary();
	    while (at("*") || at("/"))
		n = node(next(), n, unary());
	    return n;
	}

	Node unary()
	{
	    if (at("-")) {
		next();
		return node("neg", unary(), null);
	    }
	    return postfix();
	}

	Node postfix()
	{
	    String t = next();
	    Node n = new Node();
	    char c = t.charAt(0);
	    if (c == '"') {
		n.m_op = "str";
		n.m_value = t.substring(1, t.length() - 1);
	    } else if (Character.isDigit(c) || c == '.') {
		n.m_op = "num";
		n.m_value = Double.valueOf(t);
	    } else if (c == '(') {
		n = expr();
		expect(")");
	    } else if (Character.isLetter(c) || c == '_') {
		n.m_op = "var";
		n.m_value = t;
	    } else {
		throw new ScriptError("unexpected " + t);
	    }
	    while (at(".") || at("(")) {
		if (next().equals(".")) {
		    Node m = node("member", n, null);
		    m.m_value = name();
		    n = m;
		} else {
		    Node m = node("call", n, null);
		    m.m_args = args(")");
		    expect(")");
		    n = m;
		}
	    }
	    return n;
	}

	/** Comma-separated expressions up to end (or to the end of the statement if end is null). */
	List args(String end)
	{
	    List args = new ArrayList();
	    if (end == null ? atEnd() : at(end))
		return args;
	    args.add(expr());
	    while (at(",")) {
		next();
		args.add(expr());
	    }
	    return args;
	}

	static Node node(String op, Node left, Node right)
	{
	    Node n = new Node();
	    n.m_op = op;
	    n.m_left = left;
	    n.m_right = right;
	    return n;
	}
    }

    Stmt parseStatement(String text, int line, String where)
    {
	Stmt s = new Stmt();
	s.m_line = line;
	s.m_text = where;
	Parser p = new Parser(text);
	if (p.at("dim") || p.at("redim")) {
	    s.m_kind = p.next().toLowerCase(Locale.ROOT);
	    s.m_name = p.name().toLowerCase(Locale.ROOT);
	    if (p.at("(")) {
		p.next();
		s.m_array = true;
		if (!p.at(")"))
		    s.m_value = p.expr();
		p.expect(")");
	    }
	    if (p.at("as")) {
		p.next();
		s.m_type = p.name().toLowerCase(Locale.ROOT);
	    }
	} else if (p.at("for")) {
	    p.next();
	    s.m_kind = "for";
	    s.m_name = p.name().toLowerCase(Locale.ROOT);
	    p.expect("=");
	    s.m_value = p.expr();
	    p.expect("to");
	    s.m_to = p.expr();
	} else if (p.at("next")) {
	    p.next();
	    s.m_kind = "next";
	    if (!p.atEnd())
		p.name();
	} else {
	    if (p.at("set"))
		p.next();
	    s.m_target = p.postfix();
	    if (p.at("=")) {
		p.next();
		s.m_kind = "assign";
		s.m_value = p.expr();
	    } else {
		s.m_kind = "call";
		s.m_args = p.args(null);
	    }
	}
	if (!p.atEnd())
	    throw new ScriptError("unexpected " + p.peek());
	return s;
    }

    // ---- running ----

    Object call(Proc proc, List args, boolean main)
    {
	if (args.size() != proc.m_params.size())
	    throw new ScriptError(proc.m_name + " takes " + proc.m_params.size() + " arguments, not " + args.size());
	Map frame = new HashMap();
	for (int i = 0; i < args.size(); i++)
	    frame.put(proc.m_params.get(i), args.get(i));
	if (main)
	    frame.put("$main", Boolean.TRUE);
	exec(proc.m_body, 0, proc.m_body.size(), frame);
	return frame.get(proc.m_name.toLowerCase(Locale.ROOT));
    }

    void exec(List body, int from, int to, Map frame)
    {
	for (int i = from; i < to; i++) {
	    Stmt s = (Stmt)body.get(i);
	    try {
		if (s.m_kind.equals("for")) {
		    int end = matchingNext(body, i, to);
		    double last = number(eval(s.m_to, frame));
		    for (double v = number(eval(s.m_value, frame)); v <= last; v++) {
			frame.put(s.m_name, new Double(v));
			exec(body, i + 1, end, frame);
		    }
		    i = end;
		} else {
		    execSimple(s, frame);
		}
	    } catch (ScriptError e) {
		if (e.m_located)
		    throw new ScriptError(e.getMessage() + "\n  called from " + s.m_text, true);
		throw new ScriptError(s.m_text + e.getMessage(), true);
	    }
	}
    }

    static int matchingNext(List body, int forAt, int to)
    {
	int depth = 0;
	for (int j = forAt + 1; j < to; j++) {
	    String kind = ((Stmt)body.get(j)).m_kind;
	    if (kind.equals("for"))
		depth++;
	    else if (kind.equals("next") && depth-- == 0)
		return j;
	}
	throw new ScriptError("For without Next");
    }

    void execSimple(Stmt s, Map frame)
    {
	if (s.m_kind.equals("dim")) {
	    if (s.m_array) {
		Arr a = new Arr();
		a.m_elemType = s.m_type;
		frame.put(s.m_name, a);
	    } else {
		frame.put(s.m_name, initial(s.m_type));
	    }
	} else if (s.m_kind.equals("redim")) {
	    Object v = frame.get(s.m_name);
	    if (!(v instanceof Arr))
		throw new ScriptError(s.m_name + " is not an array");
	    Arr a = (Arr)v;
	    a.m_items.clear();
	    for (int n = (int)number(eval(s.m_value, frame)); n >= 0; n--)
		a.m_items.add(initial(a.m_elemType));
	} else if (s.m_kind.equals("assign")) {
	    assign(s.m_target, eval(s.m_value, frame), frame);
	} else if (s.m_kind.equals("call")) {
	    List args = evalAll(s.m_args, frame);
	    Node t = s.m_target;
	    if (t.m_op.equals("member"))
		invoke(eval(t.m_left, frame), (String)t.m_value, args);
	    else if (t.m_op.equals("var"))
		callByName((String)t.m_value, args);
	    else if (args.isEmpty())
		eval(t, frame);
	    else
		throw new ScriptError("not a statement");
	} else {
	    throw new ScriptError("Next without For");
	}
    }

    /** The value a Dim gives: a record for a user Type, Nothing for an object, else 0. */
    Object initial(String type)
    {
	if (type != null && m_script.m_types.containsKey(type)) {
	    Rec r = new Rec();
	    for (Object field : (List)m_script.m_types.get(type))
		r.m_fields.put(field, new Double(0));
	    return r;
	}
	if (type != null && type.startsWith("wm"))
	    return null;
	return new Double(0);
    }

    List evalAll(List nodes, Map frame)
    {
	List values = new ArrayList();
	for (Object n : nodes)
	    values.add(eval((Node)n, frame));
	return values;
    }

    Object eval(Node n, Map frame)
    {
	String op = n.m_op;
	if (op.equals("num") || op.equals("str"))
	    return n.m_value;
	if (op.equals("var")) {
	    String name = ((String)n.m_value).toLowerCase(Locale.ROOT);
	    if (frame.containsKey(name))
		return frame.get(name);
	    if (name.equals("wm"))
		return m_wm;
	    if (name.equals("true") || name.equals("false"))
		return Boolean.valueOf(name);
	    throw new ScriptError("unknown name " + n.m_value);
	}
	if (op.equals("member")) {
	    Object target = eval(n.m_left, frame);
	    String name = (String)n.m_value;
	    if (target instanceof Obj && isMethod((Obj)target, name))
		return invoke(target, name, new ArrayList());
	    return get(target, name);
	}
	if (op.equals("call")) {
	    List args = evalAll(n.m_args, frame);
	    if (n.m_left.m_op.equals("member"))
		return invoke(eval(n.m_left.m_left, frame), (String)n.m_left.m_value, args);
	    if (!n.m_left.m_op.equals("var"))
		throw new ScriptError("not a function");
	    String name = ((String)n.m_left.m_value).toLowerCase(Locale.ROOT);
	    Object v = frame.get(name);
	    if (v instanceof Arr) {
		List items = ((Arr)v).m_items;
		int i = (int)number(args.get(0));
		if (args.size() != 1 || i < 0 || i >= items.size())
		    throw new ScriptError("subscript out of range: " + name + "(" + i + ")");
		return items.get(i);
	    }
	    return callByName((String)n.m_left.m_value, args);
	}
	if (op.equals("neg"))
	    return new Double(-number(eval(n.m_left, frame)));
	Object a = eval(n.m_left, frame);
	Object b = eval(n.m_right, frame);
	if (op.equals("+") && (a instanceof String || b instanceof String))
	    return "" + a + b;
	double x = number(a);
	double y = number(b);
	return new Double(op.equals("+") ? x + y : op.equals("-") ? x - y : op.equals("*") ? x * y : x / y);
    }

    static double number(Object v)
    {
	if (!(v instanceof Double))
	    throw new ScriptError("a number was expected, not " + v);
	return ((Double)v).doubleValue();
    }

    void assign(Node target, Object value, Map frame)
    {
	if (target.m_op.equals("var")) {
	    String name = (String)target.m_value;
	    if (value instanceof Obj && ((Obj)value).m_name == null && frame.containsKey("$main"))
		((Obj)value).m_name = name;
	    frame.put(name.toLowerCase(Locale.ROOT), value);
	} else if (target.m_op.equals("member")) {
	    set(eval(target.m_left, frame), (String)target.m_value, value);
	} else {
	    throw new ScriptError("cannot assign to this");
	}
    }

    /** Calls a procedure of the script or of a loaded library. */
    Object callByName(String name, List args)
    {
	String key = name.toLowerCase(Locale.ROOT);
	if (key.equals("winrestore") || key.equals("winactivate"))
	    return null;
	Proc proc = (Proc)m_script.m_procs.get(key);
	if (proc == null) {
	    if (!m_script.m_declares.containsKey(key))
		throw new ScriptError("unknown function " + name);
	    for (Object lib : m_libraries.values())
		if (((Program)lib).m_procs.containsKey(key))
		    proc = (Proc)((Program)lib).m_procs.get(key);
	    if (proc == null)
		throw new ScriptError(name + " is declared but no loaded library defines it");
	    if (((Integer)m_script.m_declares.get(key)).intValue() != args.size())
		throw new ScriptError(name + " is declared with another number of arguments");
	}
	return call(proc, args, false);
    }

    // ---- the Working Model objects ----

    static boolean isMethod(Obj o, String name)
    {
	String n = name.toLowerCase(Locale.ROOT);
	if (o.m_kind.equals("document"))
	    return Arrays.asList(new String[] {"newbody", "newconstraint", "newpoint", "reset",
					       "selectall", "delete", "run", "split", "join"}).contains(n);
	if (o.m_kind.equals("wm"))
	    return n.equals("loadwmblibrary") || n.equals("unloadwmblibrary");
	if (o.m_kind.equals("body"))
	    return n.equals("addvertex");
	if (o.m_kind.equals("constraint"))
	    return n.equals("point");
	return false;
    }

    Object invoke(Object target, String name, List args)
    {
	if (!(target instanceof Obj) || !isMethod((Obj)target, name))
	    throw new ScriptError("no method " + name + " of " + describeValue(target));
	Obj o = (Obj)target;
	String n = name.toLowerCase(Locale.ROOT);
	if (n.equals("loadwmblibrary")) {
	    String path = (String)args.get(0);
	    File f = new File(path.replace('\\', '/'));
	    List lines;
	    try {
		lines = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
	    } catch (IOException e) {
		throw new ScriptError("cannot read library " + f);
	    }
	    m_libraries.put(path, parse(lines, f.getName()));
	} else if (n.equals("unloadwmblibrary")) {
	    m_libraries.remove(args.get(0));
	} else if (n.startsWith("new")) {
	    Obj made = new Obj(n.substring(3), ((String)args.get(0)).toLowerCase(Locale.ROOT));
	    m_objects.add(made);
	    return made;
	} else if (n.equals("addvertex")) {
	    o.m_vertices.add(new double[] {number(args.get(0)), number(args.get(1))});
	} else if (n.equals("point")) {
	    int i = (int)number(args.get(0));
	    if (i < 1)
		throw new ScriptError("no point " + i);
	    while (o.m_points.size() < i)
		o.m_points.add(new Obj("point", o.m_type));
	    return o.m_points.get(i - 1);
	} else if (n.equals("selectall")) {
	    m_selected.clear();
	    if (args.isEmpty() || Boolean.TRUE.equals(args.get(0)))
		m_selected.addAll(m_objects);
	} else if (n.equals("delete")) {
	    m_objects.removeAll(m_selected);
	    m_selected.clear();
	} else if (n.equals("run")) {
	    show();
	}
	// reset, split and join change nothing this stand-in keeps
	return null;
    }

    Object get(Object target, String name)
    {
	String n = name.toLowerCase(Locale.ROOT);
	if (target instanceof Rec) {
	    if (!((Rec)target).m_fields.containsKey(n))
		throw new ScriptError("no field " + name);
	    return ((Rec)target).m_fields.get(n);
	}
	if (!(target instanceof Obj))
	    throw new ScriptError("no property " + name + " of " + describeValue(target));
	Obj o = (Obj)target;
	if (o.m_props.containsKey(n))
	    return o.m_props.get(n);
	if ((o.m_kind.equals("body") && BODY_QUANTITIES.contains(n))
	    || (o.m_kind.equals("constraint") && CONSTRAINT_QUANTITIES.contains(n))
	    || (o.m_kind.equals("point") && POINT_QUANTITIES.contains(n))) {
	    Obj q = new Obj("quantity", n);
	    q.m_props.put("value", new Double(0));
	    o.m_props.put(n, q);
	    return q;
	}
	if (o.m_kind.equals("point") && n.equals("body"))
	    return null;
	throw new ScriptError("no property " + name + " of " + describeValue(target));
    }

    void set(Object target, String name, Object value)
    {
	String n = name.toLowerCase(Locale.ROOT);
	if (target instanceof Rec) {
	    get(target, name);
	    ((Rec)target).m_fields.put(n, new Double(number(value)));
	    return;
	}
	if (!(target instanceof Obj))
	    throw new ScriptError("no property " + name + " of " + describeValue(target));
	Obj o = (Obj)target;
	if (o.m_kind.equals("quantity") && n.equals("value"))
	    value = new Double(number(value));
	else if (o.m_kind.equals("point") && n.equals("body")) {
	    if (!(value instanceof Obj) || !((Obj)value).m_kind.equals("body"))
		throw new ScriptError("Body must be a body, not " + describeValue(value));
	} else if (!(o.m_kind.equals("document") && o.m_props.containsKey(n)))
	    throw new ScriptError("cannot set " + name + " of " + describeValue(target));
	o.m_props.put(n, value);
    }

    static String describeValue(Object v)
    {
	if (v instanceof Obj)
	    return ((Obj)v).m_name != null ? ((Obj)v).m_name : "a " + ((Obj)v).m_type + " " + ((Obj)v).m_kind;
	return v == null ? "Nothing" : String.valueOf(v);
    }

    // ---- showing the document ----

    static double quantity(Obj o, String name)
    {
	Obj q = (Obj)o.m_props.get(name);
	return q == null ? 0 : ((Double)q.m_props.get("value")).doubleValue();
    }

    /** Where a point is: its PX, PY are relative to its body's position when it has one. */
    static double[] where(Obj p)
    {
	double x = quantity(p, "px");
	double y = quantity(p, "py");
	Obj body = (Obj)p.m_props.get("body");
	if (body != null) {
	    x += quantity(body, "px");
	    y += quantity(body, "py");
	}
	return new double[] {x, y};
    }

    static String fmt(double v)
    {
	return String.format(Locale.ROOT, "%.3f", v);
    }

    static String at(double[] p)
    {
	return "(" + fmt(p[0]) + ", " + fmt(p[1]) + ")";
    }

    /** The quantities set on o, as " name=value". */
    static String quantities(Obj o)
    {
	String out = "";
	for (Object e : o.m_props.entrySet()) {
	    Map.Entry entry = (Map.Entry)e;
	    String key = (String)entry.getKey();
	    if (!key.equals("px") && !key.equals("py") && entry.getValue() instanceof Obj
		&& ((Obj)entry.getValue()).m_kind.equals("quantity"))
		out += " " + key + "=" + fmt(quantity(o, key));
	}
	return out;
    }

    String describe(Obj o)
    {
	String name = (o.m_name != null ? o.m_name : "(unnamed)") + ": ";
	if (o.m_kind.equals("body")) {
	    String out = name + o.m_type + " body at " + at(new double[] {quantity(o, "px"), quantity(o, "py")}) + quantities(o);
	    if (!o.m_vertices.isEmpty()) {
		out += " vertices";
		for (Object v : o.m_vertices)
		    out += " " + at((double[])v);
	    }
	    return out;
	}
	if (o.m_kind.equals("point"))
	    return name + o.m_type + " point at " + at(where(o)) + on(o);
	String out = name + o.m_type + " constraint";
	for (int i = 0; i < o.m_points.size(); i++)
	    out += ", point " + (i + 1) + " at " + at(where((Obj)o.m_points.get(i))) + on((Obj)o.m_points.get(i));
	return out + quantities(o);
    }

    static String on(Obj point)
    {
	Obj body = (Obj)point.m_props.get("body");
	return body == null ? "" : " on " + describeValue(body);
    }

    /** Prints the document. */
    void show()
    {
	System.out.println("gravity " + m_doc.m_props.get("gravity") + ", " + m_objects.size() + " objects");
	for (Object each : m_objects)
	    System.out.println(describe((Obj)each));
	System.out.flush();
    }

    public static void main(String[] args) throws IOException
    {
	int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("wm.port", 5800).intValue();
	WorkingModel wm = new WorkingModel();
	ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
	System.out.println("Working Model stand-in listening on 127.0.0.1:" + port);
	while (true) {
	    // each connection is read on its own thread, as Working Model holds several DDE
	    // conversations at once (a window's idle one, the relay's)
	    final Socket client = server.accept();
	    final WorkingModel model = wm;
	    System.out.println("connection from " + client.getRemoteSocketAddress());
	    new Thread() {
		public void run() {
		    try {
			model.serve(new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8)));
			client.close();
		    } catch (IOException e) {
		    }
		    System.out.println("connection closed");
		}
	    }.start();
	}
    }
}
