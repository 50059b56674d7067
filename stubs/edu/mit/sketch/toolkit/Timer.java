/*
 * Replacement for the outside MIT sketch toolkit (edu.mit.sketch.toolkit.Timer), written from
 * the project's callers: the clock strokes are time-stamped with where mouse event times are
 * too coarse.
 */
package edu.mit.sketch.toolkit;

public class Timer {
  /** Milliseconds, on the same clock as mouse event times. */
  public static long tics() {
    return System.currentTimeMillis();
  }
}
