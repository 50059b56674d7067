/*
 * A group of widgets enclosed by a hand-drawn loop. The loop supplies the group's bounds and
 * selection outline, and hit tests accept either the loop or the members. bounds is a cache: add,
 * move and rotate clear it, and getBounds refills it from the loop on demand.
 */
package rec.core.widgets;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Vector;

import rec.geo.GPoint;
import rec.geo.GPolySegment;
import rec.sys.Squiggle;
import rec.sys.VisibleWidget;

public class WCircleGroup extends WGroup {
    Squiggle m_loop;

    public WCircleGroup(Squiggle loop) {
	super();
	setEnglishName("Group of items");
	m_loop = loop;
    }
    
    public WCircleGroup(Squiggle loop, Vector wid) {
      super(wid);
      setEnglishName("Group of items");
      m_loop = loop;
    }

    public void add(VisibleWidget w) {
      widgets.addElement(w);
      bounds = null;
    }

    public void move(GPoint gp) { 
	// The loop keeps its offset from the group's centre: group centre (50,50), loop centre (60,50)
	// and gp (100,100) move the loop centre to (110,100). Only the loop is moved here.
	GPoint p = getLocation().getCenter();
	GPoint spot = m_loop.getLocation().getCenter();
	spot.x = ((spot.x - p.x) + gp.x);
	spot.y = ((spot.y - p.y) + gp.y);
	m_loop.move(spot);
	bounds=null;
    }

    public void rotate(GPoint gp, double angle) {
      for (Iterator e = widgets.iterator() ; e.hasNext() ;) {
	((VisibleWidget)e.next()).rotate(gp, angle);
      }
      m_loop.rotate(gp,angle);
      bounds=null;
    }

    protected void drawSelection(Graphics g) {
	Color c = g.getColor();
	// Called for its side effect of refilling the bounds cache before drawing.
	getBounds();
	Color selCol = selectedColor();
	g.setColor(selCol);
	Polygon pg = new Polygon();
	GPoint cent = m_loop.getLocation().getCenter();
	int N = m_loop.getNumberOfPoints();
	for (int i = 0; i < N; i++) {
	  GPoint pts = m_loop.getPointAt(i);
	  // Each loop point is pulled 8% toward the loop's centre: point (0,0) with centre (100,0)
	  // becomes (8,0). The filled area therefore sits just inside the stroke that is drawn over it
	  // afterwards.
	  int x = (int)(pts.x + (cent.x - pts.x)*.08);
	  int y = (int)(pts.y + (cent.y - pts.y)*.08);
	  pg.addPoint(x, y);
	}
	g.fillPolygon(pg);
        m_loop.draw(g);
	g.setColor(c);
    }
 
    public boolean crossing(WLine l) {
	GPolySegment poly = m_loop.getPolygon();
	// A line counts as crossing the loop when its centre lies inside the loop polygon but neither
	// end point does.
	if(poly.contains(l.getLocation().getCenter()) && !poly.contains(l.getHead()) && !poly.contains(l.getTail())) 
	    {return true;}
	return false;
    }
    
    public boolean includes(GPoint gp, double offset) {
       return m_loop.includes(gp, offset) || super.includes(gp, offset);
    }
    
    public Rectangle getBounds() {
      if (bounds == null) {
        bounds = m_loop.getBounds();
      }
      return bounds;
    }
    
      public Object clone() {
        // The clone is given this group's own loop and widget vector.
        Object o = new WCircleGroup(m_loop, widgets);
        return o;
      }

    // end of class   
}
