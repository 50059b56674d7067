/*
 * Stand-in for jess.Rete, the engine of the Jess rule engine (no package registry serves Jess).
 * A plain forward-chaining interpreter of the part of the Jess language that the WATCH rule files
 * use: deftemplate (with extends), defglobal, deffunction, defrule with patterns whose slots hold
 * a value, a ?variable or ?variable&:(predicate), ?f <- bindings, (not ...), (test ...) and
 * (logical ...); the functions assert, retract, watch, engine, and, or, not, eq, str-cat,
 * arithmetic and comparisons, plus user functions from Userpackages.
 * run() fires activations one at a time, always the first one found in rule definition order,
 * until none is left; each activation fires once. Facts made by a rule with a logical left side
 * hold only while it matches: each run() drops them and derives them again.
 */
package jess;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Rete {

    /** A symbol or variable name as read by Jesp. */
    static final class Sym {
        final String m_name;

        Sym(String name) {
            m_name = name;
        }

        public boolean equals(Object o) {
            return o instanceof Sym && ((Sym) o).m_name.equals(m_name);
        }

        public int hashCode() {
            return m_name.hashCode();
        }

        public String toString() {
            return m_name;
        }
    }

    static final class Deftemplate {
        String m_name;
        Deftemplate m_parent;
        // slot name -> default value
        LinkedHashMap m_slots = new LinkedHashMap();

        boolean isA(Deftemplate t) {
            return this == t || (m_parent != null && m_parent.isA(t));
        }
    }

    private static final class Deffunction {
        List m_params = new ArrayList();
        List m_body = new ArrayList();
    }

    /** One pattern of a rule: a template and the terms each slot must meet. */
    private static final class Pattern {
        String m_bind;
        boolean m_not;
        Deftemplate m_template;
        // slot name -> List of terms: Sym variable, List predicate (after &:), or a literal
        LinkedHashMap m_slots = new LinkedHashMap();
    }

    private static final class Defrule {
        String m_name;
        boolean m_logical;
        List m_lhs = new ArrayList(); // Patterns, and Lists for (test ...)
        List m_rhs = new ArrayList();
    }

    private static final Object PRED = new Object();

    private Map m_templates = new HashMap();
    private Map m_globals = new HashMap();
    private Map m_functions = new HashMap();
    private Map m_userfunctions = new HashMap();
    private List m_facts = new ArrayList();
    private int m_nextId = 0;
    private List m_rules = new ArrayList();
    private Set m_fired = new HashSet();
    private Set m_firedLogical = new HashSet();
    private boolean m_firingLogical;
    private boolean m_watchFacts;
    private boolean m_watchRules;
    private Context m_context = new Context();

    public Rete() {
    }

    public void addUserpackage(Userpackage p) {
        p.add(this);
    }

    public void addUserfunction(Userfunction f) {
        m_userfunctions.put(f.getName(), f);
    }

    public Value executeCommand(String command) throws JessException {
        return new Jesp(new StringReader(command), this).parse(false);
    }

    public Context getGlobalContext() {
        return m_context;
    }

    /** The facts now held, in the order of their ids. */
    public Iterator listFacts() {
        return new ArrayList(m_facts).iterator();
    }

    /** Takes out the fact with this id; false when there is none. */
    public boolean retract(int id) {
        for (Iterator i = m_facts.iterator(); i.hasNext();) {
            Fact f = (Fact) i.next();
            if (f.getFactId() == id) {
                i.remove();
                if (m_watchFacts) {
                    System.out.println(" <== f-" + id + " " + f);
                }
                return true;
            }
        }
        return false;
    }

    /** Fires activations until none is left; returns how many fired. */
    public int run() throws JessException {
        for (Iterator i = new ArrayList(m_facts).iterator(); i.hasNext();) {
            Fact f = (Fact) i.next();
            if (f.m_logical) {
                retract(f.getFactId());
            }
        }
        m_firedLogical.clear();
        int fired = 0;
        boolean again = true;
        while (again) {
            again = false;
            for (Iterator r = m_rules.iterator(); r.hasNext() && !again;) {
                Defrule rule = (Defrule) r.next();
                Set done = rule.m_logical ? m_firedLogical : m_fired;
                Object[] act = find(rule, 0, new HashMap(), new ArrayList(), done);
                if (act != null) {
                    done.add(act[0]);
                    fire(rule, (Map) act[1], (String) act[0]);
                    fired++;
                    again = true;
                }
            }
        }
        return fired;
    }

    Object execute(Object form) throws JessException {
        return eval(form, null);
    }

    static boolean isCall(Object form, String name) {
        return form instanceof List && !((List) form).isEmpty()
                && new Sym(name).equals(((List) form).get(0));
    }

    static String print(Object o) {
        if (o instanceof String) {
            return "\"" + ((String) o).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        }
        if (o instanceof Boolean) {
            return ((Boolean) o).booleanValue() ? "TRUE" : "FALSE";
        }
        if (o instanceof Fact) {
            return "<Fact-" + ((Fact) o).getFactId() + ">";
        }
        if (o instanceof Rete) {
            return "<External-Address:jess.Rete>";
        }
        return String.valueOf(o);
    }

    // -----------------------------------------------------------------------
    // matching and firing
    // -----------------------------------------------------------------------

    /** The first activation {key, variables} of lhs[ce..] not yet in done, or null. */
    private Object[] find(Defrule rule, int ce, Map vars, List ids, Set done) throws JessException {
        if (ce == rule.m_lhs.size()) {
            String key = rule.m_name + ids;
            return done.contains(key) ? null : new Object[] { key, vars };
        }
        Object c = rule.m_lhs.get(ce);
        if (!(c instanceof Pattern)) {
            return isTrue(eval(((List) c).get(1), vars)) ? find(rule, ce + 1, vars, ids, done) : null;
        }
        Pattern p = (Pattern) c;
        List facts = new ArrayList(m_facts);
        if (p.m_not) {
            for (Iterator i = facts.iterator(); i.hasNext();) {
                if (match(p, (Fact) i.next(), new HashMap(vars)) != null) {
                    return null;
                }
            }
            return find(rule, ce + 1, vars, ids, done);
        }
        for (Iterator i = facts.iterator(); i.hasNext();) {
            Fact f = (Fact) i.next();
            Map v = match(p, f, new HashMap(vars));
            if (v != null) {
                if (p.m_bind != null) {
                    v.put(p.m_bind, f);
                }
                ids.add(new Integer(f.getFactId()));
                Object[] act = find(rule, ce + 1, v, ids, done);
                ids.remove(ids.size() - 1);
                if (act != null) {
                    return act;
                }
            }
        }
        return null;
    }

    /** The variables extended by matching the fact, or null when it does not match. */
    private Map match(Pattern p, Fact f, Map vars) throws JessException {
        if (!f.getTemplate().isA(p.m_template)) {
            return null;
        }
        for (Iterator s = p.m_slots.entrySet().iterator(); s.hasNext();) {
            Map.Entry e = (Map.Entry) s.next();
            Object value = f.get((String) e.getKey());
            List terms = (List) e.getValue();
            for (int k = 0; k < terms.size(); k++) {
                Object t = terms.get(k);
                if (t == PRED) {
                    if (!isTrue(eval(terms.get(++k), vars))) {
                        return null;
                    }
                } else if (t instanceof Sym && ((Sym) t).m_name.startsWith("?")) {
                    String name = ((Sym) t).m_name;
                    if (vars.containsKey(name)) {
                        if (!same(vars.get(name), value)) {
                            return null;
                        }
                    } else if (!name.equals("?")) {
                        vars.put(name, value);
                    }
                } else if (!same(eval(t, vars), value)) {
                    return null;
                }
            }
        }
        return vars;
    }

    private void fire(Defrule rule, Map vars, String key) throws JessException {
        if (m_watchRules) {
            System.out.println("FIRE " + key);
        }
        m_firingLogical = rule.m_logical;
        try {
            for (Iterator i = rule.m_rhs.iterator(); i.hasNext();) {
                eval(i.next(), vars);
            }
        } finally {
            m_firingLogical = false;
        }
    }

    private Fact assertFact(Fact f) {
        for (Iterator i = m_facts.iterator(); i.hasNext();) {
            if (f.sameAs((Fact) i.next())) {
                return f;
            }
        }
        f.setFactId(m_nextId++);
        f.m_logical = m_firingLogical;
        m_facts.add(f);
        if (m_watchFacts) {
            System.out.println(" ==> f-" + f.getFactId() + " " + f);
        }
        return f;
    }

    // -----------------------------------------------------------------------
    // evaluation
    // -----------------------------------------------------------------------

    private Object eval(Object form, Map vars) throws JessException {
        if (form instanceof Sym) {
            String n = ((Sym) form).m_name;
            if (n.startsWith("?*")) {
                if (!m_globals.containsKey(n)) {
                    throw new JessException("No such global " + n);
                }
                return m_globals.get(n);
            }
            if (n.startsWith("?")) {
                if (vars == null || !vars.containsKey(n)) {
                    throw new JessException("Unbound variable " + n);
                }
                return vars.get(n);
            }
            if (n.equals("TRUE") || n.equals("FALSE")) {
                return Boolean.valueOf(n.equals("TRUE"));
            }
            return form;
        }
        if (!(form instanceof List)) {
            return form;
        }
        List l = (List) form;
        if (l.isEmpty() || !(l.get(0) instanceof Sym)) {
            throw new JessException("Not a function call: " + l);
        }
        String fn = ((Sym) l.get(0)).m_name;
        if (fn.equals("defglobal")) {
            for (int k = 1; k + 2 < l.size(); k += 3) {
                m_globals.put(l.get(k).toString(), eval(l.get(k + 2), vars));
            }
            return Boolean.TRUE;
        }
        if (fn.equals("deftemplate")) {
            return deftemplate(l);
        }
        if (fn.equals("deffunction")) {
            Deffunction d = new Deffunction();
            for (Iterator i = ((List) l.get(2)).iterator(); i.hasNext();) {
                d.m_params.add(i.next().toString());
            }
            d.m_body.addAll(l.subList(3, l.size()));
            m_functions.put(l.get(1).toString(), d);
            return Boolean.TRUE;
        }
        if (fn.equals("defrule")) {
            return defrule(l);
        }
        if (fn.equals("assert")) {
            Object last = Boolean.FALSE;
            for (int k = 1; k < l.size(); k++) {
                List spec = (List) l.get(k);
                Fact f = new Fact(template(spec.get(0)));
                for (int s = 1; s < spec.size(); s++) {
                    List slot = (List) spec.get(s);
                    f.set(slot.get(0).toString(), eval(slot.get(1), vars));
                }
                last = assertFact(f);
            }
            return last;
        }
        if (fn.equals("and") || fn.equals("or")) {
            boolean and = fn.equals("and");
            for (int k = 1; k < l.size(); k++) {
                if (isTrue(eval(l.get(k), vars)) != and) {
                    return Boolean.valueOf(!and);
                }
            }
            return Boolean.valueOf(and);
        }
        Object[] a = new Object[l.size() - 1];
        for (int k = 0; k < a.length; k++) {
            a[k] = eval(l.get(k + 1), vars);
        }
        return call(fn, a);
    }

    private Object call(String fn, Object[] a) throws JessException {
        if (m_functions.containsKey(fn)) {
            Deffunction d = (Deffunction) m_functions.get(fn);
            Map vars = new HashMap();
            for (int k = 0; k < d.m_params.size(); k++) {
                vars.put(d.m_params.get(k), a[k]);
            }
            Object last = Boolean.FALSE;
            for (Iterator i = d.m_body.iterator(); i.hasNext();) {
                last = eval(i.next(), vars);
            }
            return last;
        }
        if (m_userfunctions.containsKey(fn)) {
            Value[] args = new Value[a.length];
            for (int k = 0; k < a.length; k++) {
                args[k] = new Value(a[k]);
            }
            return ((Userfunction) m_userfunctions.get(fn)).call(args, m_context).javaObjectValue(m_context);
        }
        if (fn.equals("+") || fn.equals("-") || fn.equals("*")) {
            double d = number(a[0]);
            boolean ints = true;
            for (int k = 0; k < a.length; k++) {
                ints &= a[k] instanceof Integer;
                double x = number(a[k]);
                if (k > 0) {
                    d = fn.equals("+") ? d + x : fn.equals("-") ? d - x : d * x;
                }
            }
            return ints ? (Object) new Integer((int) d) : new Double(d);
        }
        if (fn.equals("<") || fn.equals(">") || fn.equals("<=") || fn.equals(">=") || fn.equals("=")) {
            for (int k = 0; k + 1 < a.length; k++) {
                double x = number(a[k]);
                double y = number(a[k + 1]);
                boolean ok = fn.equals("<") ? x < y : fn.equals(">") ? x > y
                        : fn.equals("<=") ? x <= y : fn.equals(">=") ? x >= y : x == y;
                if (!ok) {
                    return Boolean.FALSE;
                }
            }
            return Boolean.TRUE;
        }
        if (fn.equals("not")) {
            return Boolean.valueOf(!isTrue(a[0]));
        }
        if (fn.equals("eq")) {
            return Boolean.valueOf(a[0].equals(a[1]));
        }
        if (fn.equals("str-cat")) {
            StringBuffer b = new StringBuffer();
            for (int k = 0; k < a.length; k++) {
                b.append(a[k] instanceof String ? (String) a[k] : print(a[k]));
            }
            return b.toString();
        }
        if (fn.equals("engine")) {
            return this;
        }
        if (fn.equals("retract")) {
            boolean all = true;
            for (int k = 0; k < a.length; k++) {
                all &= retract(a[k] instanceof Fact ? ((Fact) a[k]).getFactId() : (int) number(a[k]));
            }
            return Boolean.valueOf(all);
        }
        if (fn.equals("watch")) {
            for (int k = 0; k < a.length; k++) {
                String what = a[k].toString();
                m_watchFacts |= what.equals("all") || what.equals("facts");
                m_watchRules |= what.equals("all") || what.equals("rules");
            }
            return Boolean.TRUE;
        }
        throw new JessException("No such function: " + fn);
    }

    // -----------------------------------------------------------------------
    // constructs
    // -----------------------------------------------------------------------

    private Deftemplate template(Object name) throws JessException {
        Deftemplate t = (Deftemplate) m_templates.get(name.toString());
        if (t == null) {
            throw new JessException("No deftemplate " + name);
        }
        return t;
    }

    /** (deftemplate name [extends parent] ["comment"] (slot s [(default v)])...) */
    private Object deftemplate(List l) throws JessException {
        Deftemplate t = new Deftemplate();
        t.m_name = l.get(1).toString();
        int k = 2;
        if (k < l.size() && new Sym("extends").equals(l.get(k))) {
            t.m_parent = template(l.get(k + 1));
            t.m_slots.putAll(t.m_parent.m_slots);
            k += 2;
        }
        for (; k < l.size(); k++) {
            if (!(l.get(k) instanceof List)) {
                continue; // the comment
            }
            List slot = (List) l.get(k);
            Object value = new Sym("nil");
            if (slot.size() > 2 && isCall(slot.get(2), "default")) {
                value = eval(((List) slot.get(2)).get(1), null);
            }
            t.m_slots.put(slot.get(1).toString(), value);
        }
        m_templates.put(t.m_name, t);
        return Boolean.TRUE;
    }

    /** (defrule name ["comment"] CE... => action...) */
    private Object defrule(List l) throws JessException {
        Defrule r = new Defrule();
        r.m_name = l.get(1).toString();
        int k = 2;
        if (l.get(k) instanceof String) {
            k++;
        }
        for (; k < l.size() && !new Sym("=>").equals(l.get(k)); k++) {
            Object ce = l.get(k);
            String bind = null;
            if (ce instanceof Sym && k + 2 < l.size() && new Sym("<-").equals(l.get(k + 1))) {
                bind = ce.toString();
                k += 2;
                ce = l.get(k);
            }
            if (isCall(ce, "logical")) {
                r.m_logical = true;
                for (Iterator i = ((List) ce).subList(1, ((List) ce).size()).iterator(); i.hasNext();) {
                    r.m_lhs.add(conditionalElement(i.next(), null));
                }
            } else {
                r.m_lhs.add(conditionalElement(ce, bind));
            }
        }
        if (k == l.size()) {
            throw new JessException("No => in defrule " + r.m_name);
        }
        r.m_rhs.addAll(l.subList(k + 1, l.size()));
        for (int i = 0; i < m_rules.size(); i++) {
            if (((Defrule) m_rules.get(i)).m_name.equals(r.m_name)) {
                m_rules.remove(i);
            }
        }
        m_rules.add(r);
        return Boolean.TRUE;
    }

    private Object conditionalElement(Object ce, String bind) throws JessException {
        if (isCall(ce, "test")) {
            return ce;
        }
        boolean not = isCall(ce, "not");
        if (not) {
            ce = ((List) ce).get(1);
        }
        if (!(ce instanceof List) || !m_templates.containsKey(((List) ce).get(0).toString())) {
            throw new JessException("Can't apply conditional element " + ce);
        }
        List l = (List) ce;
        Pattern p = new Pattern();
        p.m_bind = bind;
        p.m_not = not;
        p.m_template = template(l.get(0));
        for (int s = 1; s < l.size(); s++) {
            List slot = (List) l.get(s);
            if (!p.m_template.m_slots.containsKey(slot.get(0).toString())) {
                throw new JessException("No slot " + slot.get(0) + " in " + p.m_template.m_name);
            }
            List terms = new ArrayList();
            for (int i = 1; i < slot.size(); i++) {
                Object t = slot.get(i);
                String n = t.toString();
                if (t instanceof Sym && n.endsWith("&:")) {
                    if (n.length() > 2) {
                        terms.add(new Sym(n.substring(0, n.length() - 2)));
                    }
                    terms.add(PRED);
                    terms.add(slot.get(++i));
                } else if (t instanceof List || (t instanceof Sym && n.matches(".*[&|~].*"))) {
                    throw new JessException("Can't apply slot constraint " + slot);
                } else {
                    terms.add(t);
                }
            }
            p.m_slots.put(slot.get(0).toString(), terms);
        }
        return p;
    }

    private static boolean isTrue(Object o) {
        return !Boolean.FALSE.equals(o);
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a.equals(b);
    }

    private static double number(Object o) throws JessException {
        if (!(o instanceof Number)) {
            throw new JessException("Not a number: " + print(o));
        }
        return ((Number) o).doubleValue();
    }
}
