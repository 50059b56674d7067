/*
 * Stand-in for jess.Userpackage of the Jess rule engine: a bundle of user functions that
 * Rete.addUserpackage hands the engine to install.
 */
package jess;

public interface Userpackage {

    /** Installs this package's functions in the engine (Rete.addUserfunction). */
    void add(Rete engine);
}
