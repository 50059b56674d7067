/*
 * Replacement for the outside MIT sketch toolkit (edu.mit.sketch.toolkit.SimpleClassifier),
 * written from the project's callers: what a stroke classifier tells about lines, ellipses,
 * polygons and other (complex) strokes. SimpleClassifier3 is the one that does the work.
 */
package edu.mit.sketch.toolkit;

import edu.mit.sketch.geom.Ellipse;
import edu.mit.sketch.geom.GeneralPath;
import edu.mit.sketch.geom.Line;
import edu.mit.sketch.geom.Polygon;

public interface SimpleClassifier {
  void classify();

  boolean isLine();
  boolean isEllipse();
  boolean isPolygon();
  boolean isComplex();

  Line getLineApproximation();
  Ellipse getEllipseApproximation();
  Polygon getPolygonApproximation();
  /** The polygon with the corners left out whose loss raises its error by at most the factor. */
  Polygon getPolygonApproximation(double errorFactor);
  GeneralPath getComplexApproximation();

  /** Mean distance, in pixels, of the stroke's points from each approximation. */
  double getLineError();
  double getEllipseError();
  double getPolygonError();
}
