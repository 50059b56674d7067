package rec.core.widgets;

import edu.mit.sketch.geom.Arc;

import java.awt.Graphics;
import java.awt.Rectangle;

import rec.geo.GPoint;
import rec.geo.GToolkitArc;
import rec.geo.Location;
import rec.sys.VisibleWidget;

/**
 * A wrapper for a GToolkitArc.
 */
public class WToolkitArc extends VisibleWidget {
  private GToolkitArc m_Arc;

  /**
   * Constructor for WToolkitArc
   * @param arc     an Arc from the toolkit
   */
    public WToolkitArc(Arc arc) {
        setEnglishName("Arc");
        // Wraps the toolkit arc in a new GToolkitArc.
        GToolkitArc newArc = new GToolkitArc(arc);
        m_Arc = newArc;
    }

  /**
   * Constructor for WToolkitArc
   * @param arc     a GToolkitArc
   */
    public WToolkitArc(GToolkitArc arc) {
        setEnglishName("Arc");
        // Stores the given arc without copying it, so the caller and this widget share it.
        m_Arc = arc;
    }


  /**
   *  Accesses the GToolkitArc
   *@return the arc.
   */
    public GToolkitArc getArc() {
        // Returns the live arc; changing it changes this widget.
        return m_Arc;
    }

  /**
   *  Returns the arc's head point
   *@return the head point.
   */
    public GPoint getHeadPoint() {
      return m_Arc.getHead();
    }

  /**
   *  Returns the arc's tail point
   *@return the tail point.
   */
    public GPoint getTailPoint() {
      return m_Arc.getTail();
    }
    
  /**
   * Returns whether or not the widget is drawn in a
   * clockwise fashion.
   *
   * @return whether or not the arc is drawn clockwise
   *
   */
    public boolean getClockwise() {
      return m_Arc.getClockwise();
    }

  /**
   *  Renders the object on the given context
   *@param  g the graphicsContext
   */
    public void draw(Graphics g)    {
        m_Arc.display(g);
    }

  /**
   *  Determines whether or not the given point is located within "offset" pixels
   * of the receiver.
   *@param  gp   the Point to test
   *@param  offset  amount below which one must be close for inclusion
   *@return true if the point(x,y) is within the widget.
   */
    public boolean includes(GPoint gp, double offset) {
      boolean returnme = m_Arc.includes(gp, offset);
        return (returnme);
    }

  /**
   *  Determines whether or not the location specified is within the bounds of the
   * object.
   *@param  gp  the GPoint to test
   *@return       true if the point(x,y) is within the widget.
   */
    public boolean contains(GPoint gp) {
        return m_Arc.contains(gp);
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
        this.m_Arc.translate(xtran, ytran);
    }
    
  /**
   *  Move the GPoint translation vector.
   *@param  gp  Point of translation
   */
    public void translate(GPoint gp) {
        // gp is an offset, not a destination: (3,4) shifts the arc 3 right and 4 down.
        this.m_Arc.translate(gp.x, gp.y);
    }

  /**
   * Rotates the widget <code>angle</code> around <code>gp</code>.
   *
   * @param gp      the Point about which to rotate
   * @param angle   the Angle by which to rotate
   */
    public void rotate(GPoint gp, double angle) {
      this.m_Arc.rotate(gp, angle);
    }


  /**
   * Get the location of the arc (based on the bounding rectangle)
   * 
   * @return  the location object
   */
    public Location getLocation() {
        return new Location(m_Arc.getBounds());
    }

  /**
   *  Gets the bounding rectangle.
   *@return    the rectangle enclosing this.
   */
    public Rectangle getBounds() {
        return m_Arc.getBounds();
    }

  /**
   *  Creates and returns a copy of this object
   *@return    The clone value
   */
    public Object clone() {
      // The clone gets its own copy of m_Arc, so a move, rotate or resize on one leaves the other.
      return new WToolkitArc((GToolkitArc) m_Arc.copy());
    }
    
    /**
     * A geometric measure of the size of this object
     * 
     * @return 0!
     */
    public double size() {
      // Always 0, whatever the arc's extent.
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
      m_Arc.resize(scaleFactor);
    }

}
