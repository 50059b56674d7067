/*
 * Stand-in for jess.Fact of the Jess rule engine: an unordered fact of the stand-in engine, a
 * template name with slot values. A fact the engine did not keep (a duplicate) has id -1.
 */
package jess;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Fact {

    private int m_id = -1;
    private Rete.Deftemplate m_template;
    private LinkedHashMap m_slots = new LinkedHashMap();
    // true when a rule with a logical left side made it: it is rebuilt on every run
    boolean m_logical;

    Fact(Rete.Deftemplate template) {
        m_template = template;
        for (Iterator i = template.m_slots.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            m_slots.put(e.getKey(), e.getValue());
        }
    }

    public int getFactId() {
        return m_id;
    }

    void setFactId(int id) {
        m_id = id;
    }

    public String getName() {
        return m_template.m_name;
    }

    Rete.Deftemplate getTemplate() {
        return m_template;
    }

    public Value getSlotValue(String slot) throws JessException {
        if (!m_slots.containsKey(slot)) {
            throw new JessException("No slot " + slot + " in " + getName());
        }
        return new Value(m_slots.get(slot));
    }

    Object get(String slot) {
        return m_slots.get(slot);
    }

    void set(String slot, Object value) throws JessException {
        if (!m_slots.containsKey(slot)) {
            throw new JessException("No slot " + slot + " in deftemplate " + getName());
        }
        m_slots.put(slot, value);
    }

    /** Same template and the same slot values. */
    boolean sameAs(Fact f) {
        return m_template == f.m_template && m_slots.equals(f.m_slots);
    }

    public String toString() {
        StringBuffer b = new StringBuffer("(" + getName());
        for (Iterator i = m_slots.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            b.append(" (" + e.getKey() + " " + Rete.print(e.getValue()) + ")");
        }
        return b.append(")").toString();
    }
}
