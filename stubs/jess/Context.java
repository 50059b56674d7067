/*
 * Stand-in for jess.Context of the Jess rule engine: where values are read. The stand-in engine
 * keeps variables itself, so a context holds nothing.
 */
package jess;

public class Context {
}
