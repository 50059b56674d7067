package rec.geo;

import java.awt.Rectangle;
import java.io.Serializable;

import rec.util.Displayable;

/**
 * A GShape is a generic object on the 2D x,y plane which
 * can be translated, rotated, and displayed.<p>
 *
 * All two-dimensional objects with an x and a y 
 * coordinate should extend this.
 */
public abstract class GShape implements Cloneable, Displayable, Serializable {
  /** Creates a copy of this shape */
  public abstract GShape copy();
  // implemented by each subclass.
  
  /** Reflects about the point (0,0) */
  public abstract void reflect();

  /** Translates this shape by a (x, y) delta
    * @param x move in the x direction
    * @param y move in the y direction
    */
  public abstract void translate(double x, double y);

  /** Rotate this shape based on a given angle and center of rotation.
    * May also transform points within (such as points in a clump).
    * @param point the center of rotation
    * @param radians the radians to rotate by
    */
  public abstract void rotate(GPoint point, double radians);

  /** Reutrns a size measure of this shape.  For a segment this will be
    * the length of the segment in pixels. For a clump it will be the 
    * distance between the endpoints and the midpoint. */
  public abstract double size();
  
  /** Resize this shape by a scaling factor.
    * @param factor the amount to resize by
    */
  public abstract void resize(double factor);

  /** Returns a java.awt.Rectangle which completely contains this shape. 
    * @return rectangle which contains the entire figure
    */
  public abstract Rectangle getBounds();

  /** Translate the shape by a GPoint representing amount movement.
    * Same as translate(end.x-begin.x, end.y-begin.y). 
    * @param begin delta point drawn from
    * @param end delta point drawn to
    */
  public final void translate(final GPoint begin, final GPoint end) {
    // Only the difference matters. For example, begin (1,1) and end (4,5) move the shape by (3,4).
    translate(end.x-begin.x, end.y-begin.y);
  }
  
  /** 
   * Does this shape include the given point, using the shape's
   * own default tolerance?
   * @param p the point to check
   */
  public abstract boolean includes(final GPoint p);

  /** 
   * Does this shape contain the given point? This method does
   * allows for some error in precision, so p may not be the 
   * exact point and the method will still return true.
   * @param p the point to check
   * @param radius amount of pixels error allowed
   * @return true if a point is within tolerance of this shape
   */
  public abstract boolean includes(final GPoint p, double radius);

  /** Does this shape contain the given point? */
  public abstract boolean contains(final GPoint p);

  ////////////////////////////////////////////////////////////////////////
  //
  // misc
  //
  ////////////////////////////////////////////////////////////////////////

  /** Needed for clone method. Standard java.lang.Object method.
    * @return cloned version of this object.
    */
  public final Object clone() {
    // clone hands the work to copy, so each subclass decides how deep the copy goes rather than
    // relying on Object's field copy.
    return copy();
  }

  /** Is this object equal to a GShape. Do not allow an equals check to pass
    * unless overridden. throws a RuntimeException.
    */
  public boolean equals(Object other) {
    // This throws on every call unless a subclass overrides it, so any shape that is compared or
    // used as a hash key must override equals.
    throw new RuntimeException("equals not defined");
  }
  
  /** Standard java.lang.Object method. Do not allow a hash based method to work
    * unless the base method has been overridden. Throws a RuntimeException. 
    */
  public int hashCode() {
    // Like equals, this throws until a subclass overrides it, so hash-based collections need both
    // methods overridden together.
    throw new RuntimeException("hashcode not been overridden");
  }
}
