package rec.geo;

/** Utility class for working with angles in radians.
  */
final public class Radian  {

  /** Converts degrees to radians.
    * @param degrees the number of degrees
    * @return the equivalent angle in radians, reduced between 0 and 2*pi
    */
  public static double scaleFromDegrees(double degrees) {
    // Negative degrees wrap around. For example, -90 gives 3*pi/2.
    return reduce((2 * Math.PI) * degrees / 360);
  }

  /** Converts degrees to radians, where 0 degrees lies at pi/2
    * radians and increasing degrees give decreasing radians.
    * The result is reduced to between 0 and 2*pi.
    * @param degrees to reduce and to convert to radians
    * @return the reduced radian angle
    */
  static public double fromDegrees(double degrees) {
    // This is pi/2 minus the radian value of Degree.reduce(degrees), so larger degrees turn the
    // other way from scaleFromDegrees.
    return reduce((Math.PI / 2) -
		  (2 * Math.PI) * Degree.reduce(degrees) / 360);
  }

  /** Returns the radian angle of a segment given the segment's slope.
    * @param slope the segment formed by slope and origin point (0, 0)
    * @return equivalent radian angle of slope between 0 and 2*pi.
    */
  static public double fromSlope(double slope) {
    // This uses angle()'s flipped y, so slope 1 gives 7*pi/4. An infinite slope gives 3*pi/2.
    return reduce(Geometry.angle(new GPoint(0.0, 0.0), new GPoint(1.0, slope)));
  }

  /** Returns the angle of a segment formed by two points.
    * @param fst one of the two points used to form the segment in angle
    * @param snd the other point segment angle elements
    * @return the angle between 0 and 2*pi formed by fst and snd
    */
  static public double fromPoints(GPoint fst, GPoint snd) {
    return reduce(Geometry.angle(fst, snd));
  }

  /** Returns true if the angle alpha lies between the angle beta
    * and the angle delta (i.e. the order beta, alpha, delta going around
    * a unit circle). All the angles will be scaled to between 0 and 2*pi
    * radians first.
    * @param beta beginning sweep angle
    * @param delta ending sweep angle
    * @param alpha the angle being tested 
    * @return true if beta -> alpha -> delta.
    */
  static public boolean isBetween(double beta, double delta, double alpha) {
    beta = reduce(beta);
    delta = reduce(delta);
    alpha = reduce(alpha);
    // Both ends are excluded. When beta >= delta the sweep wraps through 0. For example, beta =
    // 3*pi/2 and delta = pi/2 accept alpha = 0. When beta equals delta, every alpha except beta is
    // accepted.
    if (beta < delta) {
      return alpha > beta && alpha < delta;
    } else {
      return alpha > beta || alpha < delta;
    }
  }

  /** Scales angle to between 0 and 2*pi radians.
    * @param radian the angle to scale between 0 - 2*pi
    * @return the radian parameter scaled between 0 - 2*pi
    */
  static public double reduce(double radian) {
    // Each call shifts the angle by one turn, so 5*pi reduces to 3*pi and then pi. NaN fails both
    // tests and is returned unchanged.
    if (radian < 0.0) {
      return reduce(radian + (2 * Math.PI));
    } else if (radian >= (2 * Math.PI)) {
      return reduce(radian - (2 * Math.PI));
    } else {
      return radian;
    }
  }
}
