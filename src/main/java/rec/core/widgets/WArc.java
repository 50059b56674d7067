/*
 * Fits an elliptical arc widget to a drawn stroke and stores it as a GArc, which does all the
 * widget's drawing, hit testing and transforming. The midpoint of the chord between the stroke's
 * end points becomes the centre, and a middle sample of the stroke gives the bulge. The copy
 * constructor and getArc go through the arc's copy method instead of sharing the field.
 */
package rec.core.widgets;

import java.awt.Graphics;
import java.awt.Rectangle;

import rec.geo.GArc;
import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.geo.Geometry;
import rec.geo.Location;
import rec.geo.Radian;
import rec.sys.Squiggle;
import rec.sys.VisibleWidget;
import rec.util.Assert;

public class WArc extends VisibleWidget {
    private GArc m_Arc;
   
    public WArc(Squiggle s) {
	
	setEnglishName("Arc");
	/**
	   we need to distinguish between 4 types of arcs:
	   - convex arc over the length
	   - concave arc over the length
	   - convex arc under the length
	   - concave arc under the length
	*/

	int num     = s.getNumberOfPoints();
	
	// Fewer than three points fail this check before any geometry is computed.
	Assert.check((num >= 3), "need at least 3 points to create an arc");

	GPoint cen = null;
	GPoint first = s.getFirstPoint();
	GPoint last  = s.getLastPoint();
	cen = (new GSegment(first, last)).getMidpoint();
	GPoint mid = null;
	// Picks the middle sample. Four points take index 2, and five points average indexes 2 and 3.
	if(num%2==0) {
	    mid = s.getPointAt(num/2);
	}
	else {
	    GPoint m1 = s.getPointAt(num/2);
	    GPoint m2 = s.getPointAt((num/2) + 1);
	    mid = new GPoint((m1.x + m2.x)/2, (m1.y + m2.y)/2 );
	}
	// alen is the half-chord and blen is the distance from the centre to the middle sample. If the
	// bulge is longer, the two are swapped so that alen is the larger. tmp stays -1 only when no
	// swap happened.
	double alen = Geometry.distance(cen, first);
	double blen = Geometry.distance(cen, mid);
	double tmp = -1;
	if(alen < blen) {
	    tmp = alen;
	    alen = blen;
	    blen = tmp;
	}
	double angle = Geometry.angle(cen, last);
	// After a swap the axis angle turns back by a quarter turn, so the long axis stands across the
	// chord instead of along it.
	if(tmp != -1)
	    angle -= (Math.PI/2);

	double beginRadians = Math.PI;
	double endRadians   = 0.0;
	double a1 = Geometry.angle(cen, first);
	double a2 = Geometry.angle(cen, last);
	double a3 = Geometry.angle(cen, mid);
	// Radian.isBetween tests the middle sample's direction against the two end directions, and
	// that answer picks one half of the ellipse. The swap flag then picks between the 0..π pair
	// and the π/2..3π/2 pair of limits.
	if (Radian.isBetween(a1, a2, a3)) {
	    if(tmp == -1){
		beginRadians = Math.PI;
		endRadians   = 0.0;
	    }
	    else {
		beginRadians = 3*(Math.PI)/2;
		endRadians   = (Math.PI)/2;
	    }
	}
	else {
	    if(tmp == -1){
		beginRadians = 0.0;
		endRadians   = Math.PI;
	    }
	    else {
		beginRadians = (Math.PI)/2;
		endRadians   = 3*(Math.PI)/2;
	    }
	}

 	 m_Arc = new GArc(cen, angle, alen, blen, beginRadians, endRadians);
    }

    public WArc(WArc a) {
	m_Arc = (GArc)a.m_Arc.copy();
    }

   
    public double size() { return m_Arc.size(); }

    public void resize(double scaleFactor) { m_Arc.resize(scaleFactor); }

    public void draw(Graphics g) { m_Arc.display(g); }

    public boolean includes(GPoint gp, double offset) { return m_Arc.includes(gp, offset); }

    public boolean contains(GPoint gp) { return m_Arc.contains(gp); }

    public void move(GPoint gp) {
	m_Arc.translate(getLocation().getCenter(), gp);
    }

    public void translate(GPoint gp) {
	m_Arc.translate(gp.x, gp.y);
    }

    
   
    public void rotate(GPoint gp, double angle) {
	m_Arc.rotate(gp, angle);
    }

    public Location getLocation() {
	return new Location(m_Arc.getBounds());
    }

    public Rectangle getBounds() {
	return m_Arc.getBounds();
    }

    public Object clone() {
	return new WArc(this);
    }

    
    public GArc getArc() { return (GArc)m_Arc.copy(); }
 
};
