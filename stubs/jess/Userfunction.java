/*
 * Stand-in for jess.Userfunction of the Jess rule engine: a function written in Java that rule
 * files call by name. The stand-in hands it the evaluated arguments (without the name).
 */
package jess;

public interface Userfunction {

    String getName();

    Value call(Value[] args, Context context) throws JessException;
}
