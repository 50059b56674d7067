/*
 * A labelled button widget whose geometry is a circle of radius 25, first centred at the origin.
 * That circle gives the button's size, bounds, hit tests and moves, and it is drawn as the
 * circle's bounding square. select sets the flag that changes the button's colour and pressed
 * look. hit, undoHit and describeHit are what a button-click transition calls, and here they only
 * print to the console.
 */
package rec.core.widgets;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import rec.geo.GCircle;
import rec.geo.GPoint;
import rec.geo.Location;
import rec.sys.Surface;
import rec.sys.VisibleWidget;
import rec.util.Console;

public class WButton extends VisibleWidget {
    public String name;
    boolean selected = false;
    /**
     * A new button spans -25 to 25 on each axis until it is moved.
     */
    GCircle button = new GCircle(new GPoint(0,0),25);
    //--------------------------------------------------------------------------------
  public WButton() { 
    this("button");
  }
  public WButton(String name) {
    this.name = name;
  }

    //--------------------------------------------------------------------------------
    public double size() { return button.size(); }

    public void resize(double scaleFactor) { button.resize(scaleFactor); }
    
   public void drawSquiggles(Graphics g) {
     draw(g);
   }

    //--------------------------------------------------------------------------------
    public void draw(Graphics g) {
      double radius = button.getRadius();
      GPoint center = button.getCenter();
      // Blue is set only while selected. Otherwise the square keeps whatever colour the Graphics
      // already had.
      if (selected) {
        g.setColor(Color.blue);
      }
      // The square is the circle's bounding box: radius 25 at centre (100,100) gives a 50 by 50
      // square at (75,75).
      int cx = (int)(center.x-radius);
      int cy = (int)(center.y-radius);
      int wh = (int)(2*radius);
      // The raised flag is the opposite of selected, so the square looks pressed in while
      // selected.
      g.draw3DRect(cx, cy, wh, wh, !selected);
      // The label is always blue, whatever the selection.
      g.setColor(Color.blue);
      FontMetrics fm = g.getFontMetrics();
      String nm = name;
      // A null name is shown with the default label, so stringWidth and drawString never receive
      // null.
      if (name == null) nm = "button";
      // Subtracting half the text width centres the label horizontally. The centre's y is used as
      // the baseline, so the text sits just above the centre.
      int wd = fm.stringWidth(nm)/2;
      g.drawString(nm,(int)center.x-wd, (int)center.y);
    }

    //--------------------------------------------------------------------------------
    public boolean includes(GPoint gp, double offset) {
	return button.includes(gp, offset);
    }

    //--------------------------------------------------------------------------------
    public boolean contains(GPoint gp, double offset) {
      return button.contains(gp, offset);
    }
    
    public boolean contains(GPoint gp) {
      return contains(gp, 0);
    }

    //--------------------------------------------------------------------------------
    public void move(GPoint gp) { 
	button.translate(getLocation().getCenter(), gp);
    }

    //--------------------------------------------------------------------------------
    public void rotate(GPoint gp, double angle) {
	button.rotate(gp, angle);
    }

    //--------------------------------------------------------------------------------
    public Location getLocation() {
	return new Location(button.getBounds());
    }

    //--------------------------------------------------------------------------------
    public Rectangle getBounds() { return button.getBounds(); }

    //--------------------------------------------------------------------------------
    public void translate(int dx, int dy) { button.translate(dx, dy); }

    //--------------------------------------------------------------------------------
    // this widget must have a clone method
    public Object clone() { 
      // The copy gets a separate GCircle built from this one instead of sharing the field.
      // selected is not carried over, so the copy starts unselected.
      WButton ret = new WButton(name);
              ret.button = new GCircle(button); // new object, not cloned
      return ret;
    }

    public void hit() {
      Console.writeln("I, "+name+", was clicked on!");
    }
    
    /**
     * This is the form the button-click transition calls. The surface it passes is not used.
     */
    public void hit(Surface s) {
      Console.writeln("I, "+name+", was clicked on!");
    }

    public void undoHit() {
      Console.writeln("I, "+name+", am undoing my hit");
      
    }

    public String describeHit() {
      return "Execute button click function";
    }
    
    public void select(boolean is_selected) {
      Console.writeln("I am now selected="+is_selected);
      selected = is_selected;
    }
}
