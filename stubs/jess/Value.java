/*
 * Stand-in for jess.Value of the Jess rule engine: one value of the stand-in engine (a number,
 * string, symbol, TRUE/FALSE, a fact or a Java object), with the typed getters callers use.
 */
package jess;

public class Value {

    private Object m_value;

    public Value(Object value) {
        m_value = value;
    }

    public Fact factValue(Context c) throws JessException {
        if (m_value instanceof Fact) {
            return (Fact) m_value;
        }
        throw new JessException("Not a fact: " + this);
    }

    public int intValue(Context c) throws JessException {
        if (m_value instanceof Number) {
            return ((Number) m_value).intValue();
        }
        throw new JessException("Not a number: " + this);
    }

    public String stringValue(Context c) {
        return (m_value instanceof String) ? (String) m_value : toString();
    }

    public Object javaObjectValue(Context c) {
        return m_value;
    }

    public String toString() {
        return Rete.print(m_value);
    }
}
