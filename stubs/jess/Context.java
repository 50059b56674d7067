/*
 * Stand-in for jess.Context of the Jess rule engine: where values are read. The stand-in engine
 * keeps variables itself, so a context only names the engine it belongs to.
 */
package jess;

public class Context {

    private Rete m_engine;

    Context(Rete engine) {
        m_engine = engine;
    }

    public Rete getEngine() {
        return m_engine;
    }
}
