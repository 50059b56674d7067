package rec.simulate.recognizers;

import java.awt.Graphics;
import java.awt.Rectangle;

import rec.core.widgets.WLine;
import rec.geo.GPoint;
import rec.geo.Location;
import rec.sys.VisibleWidget;

/**
* Represents an arrowhead.
* This is a temporary representation of an arrowhead, which helps the
* SimForce2Recognizer recognize a force
*/

public class Arrowhead extends VisibleWidget {

/**
 * loc is set once from the line's head or tail; move replaces it without touching the line.
 */
WLine line_on;
boolean head;
GPoint loc;	// head or tail of line_on

public Arrowhead (WLine l, boolean head) {
  super ();
  line_on = l;
  this.head = head;
  if (head) loc = line_on.getHead();
  else loc = line_on.getTail();
}

/**
* Get the line this arrowhead is on
*/
public WLine getLine() {
  return line_on;
}

/**
* Get the size of this arrowhead
*/
public double size() {
  // Size and the hit tests below use the whole line, not just the marker circle.
  return line_on.size();
}

/**
* TODO: Resize this arrowhead by a scale factor
*/
public void resize (double scale_factor) {
      // TODO: something better?
}

/**
* Move this arrowhead to a new location
*/
public void move (GPoint gp) {
  loc = new GPoint(gp);
}

/**
* TODO: Rotate this arrowhead by some angle
*/
public void rotate (GPoint center, double angle) {
      // TODO: something better?
}

/**
* Get the location of this arrowhead
*/
public rec.geo.Location getLocation() {
  return new rec.geo.Location(loc);
}

public Rectangle getBounds() {
  return loc.getBounds();
}

/**
* Returns true if the line this arrowhead is on includes the point,
* within a given resolution.
*/
public boolean includes (GPoint pt, double res) {
  return line_on.includes(pt, res);
}

/**
* Returns true if the line this arrowhead is on contains the point.
*/
public boolean contains (GPoint pt) {
  return line_on.contains(pt);
}

public Object clone() {
  // The copy takes its position from the line again, so a position set by move does not carry
  // over.
  return new Arrowhead (line_on, head);
}

public void draw (Graphics g) {
   // Draws a 10-pixel circle centred on loc. The coordinates are cast to int, which drops any
   // fraction.
   g.drawOval ((int) loc.x - 5, (int) loc.y - 5, 10, 10);
}
}
