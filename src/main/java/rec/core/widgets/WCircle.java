/*
 * A circle widget that forwards size, drawing, hit tests and translation to a wrapped GCircle. It
 * can be built from a centre and radius or fitted to a rectangle. getCircle and clone build new
 * GCircle objects instead of handing out the wrapped one.
 */
package rec.core.widgets;

import java.awt.Graphics;
import java.awt.Rectangle;

import rec.geo.GCircle;
import rec.geo.GPoint;
import rec.geo.Location;
import rec.sys.VisibleWidget;

public class WCircle extends VisibleWidget {
    private GCircle m_Circle;

    public WCircle(GPoint center, double radius) { 
	setEnglishName("Circle");
	m_Circle = new GCircle(center, radius);
    }

    // builds the circle that fits the given rectangle
    public WCircle(Rectangle r) { 
	setEnglishName("Circle");
	// The radius is the mean of the half-width and half-height: a 40 by 60 rectangle at (x,y)
	// gives (40+60)/4 = 25, centred at (x+20, y+30).
	double radius = (r.width+r.height)/4.0;
	m_Circle = new GCircle(new GPoint(r.x+r.width/2.0, r.y+r.height/2.0), radius);
    }

    public double size() { return m_Circle.size(); }

    public void resize(double scaleFactor) { m_Circle.resize(scaleFactor); }

    public void draw(Graphics g) { m_Circle.display(g); }

    public boolean includes(GPoint gp, double offset) { return m_Circle.includes(gp, offset); }
    /**
     passing an offset means that being within offset of the circle counts as contact...
     */
    public boolean contains(GPoint gp, double offset) {
      return m_Circle.contains(gp.x, gp.y, offset);
    }
    
    public boolean contains(GPoint gp) {
      return m_Circle.contains(gp);
    }

    public void move(GPoint gp) { 
	// Translates from the current centre to gp, so gp becomes the new centre.
	m_Circle.translate(m_Circle.getCenter(), gp);
	// gp is new center
    }

    public void rotate(GPoint gp, double angle) {
	// do nothing
    }

    /**
     * Location here is built from the centre and radius, not from the bounds rectangle as in the
     * other widgets.
     */
    public Location getLocation() { 
	return new Location(m_Circle.getCenter(),m_Circle.getRadius());
    }


    public Rectangle getBounds() { return m_Circle.getBounds(); }

    public void translate(double dx, double dy) { m_Circle.translate(dx, dy); }

    public GPoint getCenter() {
	return m_Circle.getCenter();
    }
    
    public double getRadius() {
	return m_Circle.getRadius();
    }
    
    public GCircle getCircle () {
	return new GCircle(m_Circle);
    }
    /**
     * clone feeds the current centre and radius to the first constructor, so the copy's circle is
     * newly built.
     */
    public Object clone() { return new WCircle(m_Circle.getCenter(), m_Circle.getRadius()); }

};
