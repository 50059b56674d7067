/*
 * Circular simulated body that keeps its geometry in a circle instead of the inherited polygon,
 * which stays null. To make that work it overrides the size, resize, move, rotate, draw, bounds,
 * location and point hit-test methods to use the circle. overlaps picks a circle-circle test or a
 * circle-polygon test depending on the other body's type, and isa extends the parent's type list
 * with this class.
 */
package rec.simulate.widgets;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Collection;

import rec.core.widgets.WCircle;
import rec.geo.GCircle;
import rec.geo.GPoint;
import rec.geo.GShape;
import rec.geo.Location;
import rec.util.Assert;

/**
 * Encapsulates a circular simulation body
 * 
 */
public abstract class WSimCircle extends WSimBody {

	protected GCircle m_Circle;

	protected double m_Radius;

	public WSimCircle(WCircle c) {
		super();

		setDefaultColor("circle_body", "sim_body");
		setEnglishName("Circular body");
		m_Radius = c.getRadius();
		m_Circle = new GCircle(c.getLocation().getCenter(), m_Radius);
		m_Name = "Circle" + getId();

		// Leaving the polygon null is what forces the circle-based overrides below.
		m_Polygon = null;
	}

	public GCircle getCircle() {
		return m_Circle;
	}

	public GShape getShape() {
		return m_Circle;
	}

	public boolean overlaps(WSimBody b) {
		if (b instanceof WSimCircle) {
			if (m_Circle.overlaps(((WSimCircle) b).getCircle()))
				return true;
		} else {
			// Any non-circle body is tested through its polygon.
			if (m_Circle.overlaps(b.getPolygon()))
				return true;
		}
		return false;
	}

	public double size() {
		return m_Circle.size();
	}

	public void resize(double scaleFactor) {
		m_Circle.resize(scaleFactor);
		// The radius field is refreshed from the resized circle so it stays equal to the circle's
		// radius.
		m_Radius = m_Circle.getRadius();
	}

	public void draw(Graphics g) {
		m_Circle.display(g);
	}

	public boolean includes(GPoint gp, double offset) {
		return m_Circle.includes(gp, offset);
	}

	public boolean contains(GPoint gp, double offset) {
		return m_Circle.contains(gp.x, gp.y, offset);
	}

	public boolean contains(GPoint gp) {
		return m_Circle.contains(gp);
	}

	public void move(GPoint gp) {
		m_Circle.translate(m_Circle.getCenter(), gp);
	}

	/**
	 * A circle looks the same at any angle about its center, so rotation changes nothing.
	 */
	public void rotate(GPoint gp, double angle) {// No need to rotate.
	}

	public Location getLocation() {
		return new Location(m_Circle.getCenter(), m_Circle.getRadius());
	}

	public Rectangle getBounds() {
		return m_Circle.getBounds();
	}

	public void translate(double dx, double dy) {
		m_Circle.translate(dx, dy);
	}

	public GPoint getCenter() {
		return m_Circle.getCenter();
	}

	public double getRadius() {
		return m_Circle.getRadius();
	}

	public Object clone() {
		// The copy is a new core WCircle with the same center and radius, not a simulation body.
		return new WCircle(m_Circle.getCenter(), m_Circle.getRadius());
	}

	public Collection isa() {
		Class c = null;
		try {
			c = Class.forName("rec.simulate.widgets.WSimCircle");
		} catch (ClassNotFoundException e) {
			Assert.error("bad/unrecognized widget class name");
		}
		// The parent's collection is reused and this class is appended to it.
		Collection types = super.isa();
		types.add(c);
		return types;
	}
}
