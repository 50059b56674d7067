/*
 * Oval widget wrapping a private copy of a GOval; drawing, hit tests, bounds and motion all go to
 * that copy.
 */
package rec.core.widgets;

import java.awt.Graphics;
import java.awt.Rectangle;

import rec.geo.GOval;
import rec.geo.GPoint;
import rec.geo.Location;
import rec.sys.VisibleWidget;

/** Oval. Draws an objects of its type.
    @see rec.geo.GOval
*/
public class WOval extends VisibleWidget {
    private GOval m_Oval;

    /**
     * The GOval is copied, so later changes to the caller's oval do not reach this widget; the
     * WOval constructor copies in the same way.
     */
    public WOval(GOval o) {    
        setEnglishName("Oval");
    	m_Oval = (GOval) o.copy();
    }

    public WOval(WOval a) {
        setEnglishName("Oval");
        m_Oval = (GOval) a.m_Oval.copy();
    }	

    public double size() {
	return m_Oval.size();
    }

    public void resize(double scaleFactor) {
	m_Oval.resize(scaleFactor);
    }

    public void draw(Graphics g) {
	m_Oval.display(g);
    }
	
    public boolean includes(GPoint gp, double offset) {
	return m_Oval.includes(gp, offset);
    }

    /**
     * Answers with the oval's one-argument includes.
     */
    public boolean contains(GPoint gp) {
	return m_Oval.includes(gp);
    }
	
    /**
     * Uses the center of the bounds as the reference point for the move to gp.
     */
    public void move(GPoint gp) {
	m_Oval.translate(getLocation().getCenter(), gp);
    }

    public void translate(GPoint gp) {
	m_Oval.translate(gp.x, gp.y);
    }
	
    public void rotate(GPoint gp, double angle) {
	// no oval specific rotate method
	m_Oval.rotate(gp, angle);
    }

    public Location getLocation() {
	return new Location(m_Oval.getBounds());
    }

    public Rectangle getBounds() {	
	return m_Oval.getBounds();
    }

    public Object clone() {
	return new WOval(this);
    }

    /**
     * Returns a copy, so callers cannot reshape this widget through it.
     */
    public GOval getOval() {
	return (GOval) m_Oval.copy();
    }
}
