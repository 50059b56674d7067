package rec.core.widgets;

import edu.mit.sketch.geom.Spiral;

import java.awt.Graphics;
import java.awt.Rectangle;

import rec.geo.GPoint;
import rec.geo.GToolkitSpiral;
import rec.geo.Location;
import rec.sys.VisibleWidget;

/**
 * A wrapper for a GToolkitSpiral.
 */
public class WToolkitSpiral extends VisibleWidget {
  private GToolkitSpiral m_Spiral;

  /**
   * Constructor for WToolkitSpiral
   * @param spiral     a Spiral from the toolkit
   */
    public WToolkitSpiral(Spiral spiral) {
        setEnglishName("Spiral");
        // Wraps the toolkit spiral in a new GToolkitSpiral.
        m_Spiral = new GToolkitSpiral(spiral);
    }

  /**
   * Constructor for WToolkitSpiral
   * @param spiral     a GToolkitSpiral
   */
    public WToolkitSpiral(GToolkitSpiral spiral) {
        setEnglishName("Spiral");
        // Stores the given spiral without copying it, so the caller and this widget share it.
        m_Spiral = spiral;
    }

  /**
   *  Returns a copy of the GToolkitSpiral
   *@return a copy of the spiral.
   */
    public GToolkitSpiral getSpiral() {
        // Unlike WToolkitArc.getArc, this returns a copy, so callers cannot change this widget
        // through it.
        return (GToolkitSpiral) m_Spiral.copy();
    }

  /**
   * Returns whether or not the widget is drawn in a
   * clockwise fashion.
   *
   * @return whether or not the spiral is drawn clockwise
   *
   */
    public boolean getClockwise() {
      return m_Spiral.getClockwise();
    }
	
  /**
   * Returns the number of rotations that define the spiral.
   *
   * @return the number rotations
   */
	public double getRotations() {
      return m_Spiral.getRotations();
    }

  /**
   *  Renders the object on the given context
   *@param  g the graphicsContext
   */
    public void draw(Graphics g)    {
        m_Spiral.display(g);
    }

  /**
   *  Determines whether or not the given point is located within "offset" pixels
   * of the receiver.
   *@param  gp   the Point to test
   *@param  offset  amount below which one must be close for inclusion
   *@return true if the point(x,y) is within the widget.
   */
    public boolean includes(GPoint gp, double offset) {
      boolean returnme = m_Spiral.includes(gp, offset);
        return (returnme);
    }

  /**
   *  Determines whether or not the location specified is within the bounds of the
   * object.
   *@param  gp  the GPoint to test
   *@return       true if the point(x,y) is within the widget.
   */
    public boolean contains(GPoint gp) {
        return m_Spiral.contains(gp);
    }

  /**
   *  Move the center of the object to the given GPoint. Note: this code uses
   * the center of getLocation to determine the original location.
   *@param  gp  Point to move center to.
   */
    public void move(GPoint gp) {
        // Translation is the offset from the current bounds center, e.g. center (10,10) to gp
        // (15,5) translates by (5,-5).
        double xtran = gp.x - getLocation().getCenter().x;
        double ytran = gp.y - getLocation().getCenter().y;
        this.m_Spiral.translate(xtran, ytran);
    }
    
  /**
   *  Move the GPoint translation vector.
   *@param  gp  Point of translation
   */
    public void translate(GPoint gp) {
        // gp is an offset, not a destination: (3,4) shifts the spiral 3 right and 4 down.
        this.m_Spiral.translate(gp.x, gp.y);
    }

  /**
   * Rotates the widget <code>angle</code> around <code>gp</code>.
   *
   * @param gp      the Point about which to rotate
   * @param angle   the Angle by which to rotate
   */
    public void rotate(GPoint gp, double angle) {
      this.m_Spiral.rotate(gp, angle);
    }


  /**
   * Get the location of the spiral (based on the bounding rectangle)
   * 
   * @return  the location object
   */
    public Location getLocation() {
        return new Location(m_Spiral.getBounds());
    }

  /**
   *  Gets the bounding rectangle.
   *@return    the rectangle enclosing this.
   */
    public Rectangle getBounds() {
        return m_Spiral.getBounds();
    }

  /**
   *  Creates and returns a copy of this object
   *@return    The clone value
   */
    public Object clone() {
      // The clone gets its own copy of m_Spiral, so a move, rotate or resize on one leaves the
      // other.
      return new WToolkitSpiral((GToolkitSpiral) m_Spiral.copy());
    }
    
    /**
     * A geometric measure of the size of this object
     * 
     * @return 0!
     */
    public double size() {
      // Always 0, whatever the spiral's extent.
      return 0.0;
    }

  
  /**
   * Resize the object by a scale factor. A factor of 1.0 does no resizing. A
   * factor greater than 1.0 expands the object and a factor less than 1.0
   * shrinks it.
   * 
   * @param scaleFactor the value to resize the object by
   */
    public void resize(double scaleFactor) {
      m_Spiral.resize(scaleFactor);
    }

}
