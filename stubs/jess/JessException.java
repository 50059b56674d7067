/*
 * Stand-in for jess.JessException of the Jess rule engine (no package registry serves Jess):
 * the checked error of the stand-in engine in this package.
 */
package jess;

public class JessException extends Exception {

    public JessException(String message) {
        super(message);
    }
}
