/*
 * Replacement for the outside MIT sketch toolkit (edu.mit.sketch.toolkit.SimpleClassifier2),
 * written from the project's callers: what a stroke classifier tells about arcs and spirals.
 * SimpleClassifier3 is the one that does the work.
 */
package edu.mit.sketch.toolkit;

import edu.mit.sketch.geom.Arc;
import edu.mit.sketch.geom.Spiral;

public interface SimpleClassifier2 {
  boolean isArc();
  Arc getArcApproximation();

  boolean isSpiral();
  Spiral getSpiralApproximation();
}
