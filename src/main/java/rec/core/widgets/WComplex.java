/*
 * A widget for a closed free-form stroke that fits no simpler shape. It is backed by a GComplex
 * built from a path and its length. Drawing, hit tests, bounds and end points come straight from
 * that shape, and size is derived from the bounds. resize and rotate throw
 * UnsupportedOperationException, so callers must not scale or turn this widget.
 */
package rec.core.widgets;

import edu.mit.sketch.geom.GeneralPath;

import java.awt.Graphics;
import java.awt.Rectangle;

import rec.geo.GComplex;
import rec.geo.GPoint;
import rec.geo.Location;
import rec.sys.VisibleWidget;
import rec.util.Assert;

/** This widget represents one of the most complex shapes detectable by REC,
 * a drawn closed-surface squiggle that does not conforom to any others.
 */
public class WComplex extends VisibleWidget {
    //--------------------------------------------------------------------------------
   private GComplex m_complexShape;
   
   //--------------------------------------------------------------------------------
   public WComplex(GeneralPath generalPath, double length) {
       // A null path stops here, before any GComplex is built.
       Assert.notNull(generalPath, "Can't have a complex with a null general path");
       m_complexShape = new GComplex(generalPath, length);
   }
   
   //--------------------------------------------------------------------------------
   public GPoint getStartPoint() {
       return m_complexShape.getStartPoint();
   }
   
   //--------------------------------------------------------------------------------
   public GPoint getEndPoint() {
       return m_complexShape.getEndPoint();
   }
   
   //--------------------------------------------------------------------------------
   public double size() {
       Rectangle bounds = m_complexShape.getBounds();
       // Computed as the diagonal of the bounds; e.g. bounds of width 30 and height 40 give 50
       // wherever they are placed.
       return Math.sqrt(bounds.width*bounds.width + bounds.height*bounds.height);
   }

   //--------------------------------------------------------------------------------
   public void resize(double scaleFactor) {
       throw new UnsupportedOperationException("Unimplimented resize method");
   }
   
   //--------------------------------------------------------------------------------
   public void draw(Graphics g) {
       m_complexShape.display(g);
   }
   
   //--------------------------------------------------------------------------------
   public boolean includes(GPoint gp, double offset) {
       // The offset is truncated to int before the test, so 2.9 becomes 2 and any offset between 0
       // and 1 becomes 0.
       return m_complexShape.includes(gp, (int)offset);
   }
   
   //--------------------------------------------------------------------------------
   public boolean contains(GPoint gp) {
       // There is no stricter test: contains is includes with a fixed tolerance of 3.
       return includes(gp, 3);
   }
   
   //--------------------------------------------------------------------------------
   public void move(GPoint gp) {
       // gp's coordinates go straight to the shape's translate(x, y), without reference to the
       // widget's current location.
       m_complexShape.translate(gp.x, gp.y);
   }

   //--------------------------------------------------------------------------------
   public void rotate(GPoint gp, double angle) {
       throw new UnsupportedOperationException("Unimplimented rotate method");
   }

   //--------------------------------------------------------------------------------
   public Location getLocation() {
       // The location is built from the same bounds rectangle that getBounds returns.
       return new Location(getBounds());
   }
   
   //--------------------------------------------------------------------------------
   public Rectangle getBounds() {
       return m_complexShape.getBounds();
   }
    
   //--------------------------------------------------------------------------------
   public double getLength() {
       return m_complexShape.getLength();
   }

   //--------------------------------------------------------------------------------
   public GComplex getComplexShape() {
       // Returns what the shape's copy method gives, not the field itself.
       return (GComplex)m_complexShape.copy();
   }
}
