/*
 * Base for simulated rigid bodies whose geometry is held in a polygon, with mass, density and the
 * set of constraints attached to the body. Size, motion, drawing and hit tests are all delegated
 * to that polygon, which this constructor leaves null, so a subclass must either set it or
 * override every polygon-based method. isAnchored reads the constraint set, which addConstraint
 * fills and clearConstraints empties.
 */
package rec.simulate.widgets;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import rec.core.widgets.WLine;
import rec.geo.GPoint;
import rec.geo.GPolygon;
import rec.geo.GShape;
import rec.geo.Location;
import rec.util.Assert;
import rec.util.Console;

public abstract class WSimBody extends WSimObject {

	protected GPolygon m_Polygon;

	protected double m_Mass;

	protected double m_Density;

	protected HashSet m_constraints;

	public abstract GShape getShape();

	protected WSimBody() {
		super();

		setDefaultColor("sim_body");
		m_Polygon = null;
		m_constraints = new HashSet();
	}

	public void addConstraint(WSimConstraint constraint) {
		m_constraints.add(constraint);
	}

	public void clearConstraints() {
		m_constraints.clear();
	}

	/**
	 * Returns a copy of the m_constraints HashSet
	 */
	public Set getConstraints() {
		// Callers can add or remove entries on the returned set without changing the body's own
		// constraints.
		return new HashSet(m_constraints);
	}

	public double mass() {
		return m_Mass;
	}

	public void setMass(double m) {
		m_Mass = m;
	}

	public void setDensity(double d) {
		m_Density = d;
	}

	/**
	 * Returns true as soon as any attached constraint is an anchor, and false for an empty set.
	 */
	public boolean isAnchored() {
		Iterator it = m_constraints.iterator();
		while (it.hasNext()) {
			WSimConstraint c = (WSimConstraint) it.next();
			if (c instanceof WSimAnchor)
				return true;
		}
		return false;
	}

	public double size() {
		return m_Polygon.size();
	}

	public void resize(double scaleFactor) {
		m_Polygon.resize(scaleFactor);
		// Mass is scaled by the same factor as the shape; mass 3 resized by 2 becomes 6.
		m_Mass *= scaleFactor;
	}

	public void move(GPoint gp) {
		Console.writeln("Moving polygon from " + getLocation().getCenter() + " to " + gp);
		// The polygon is translated from the center of its current bounds to gp, so gp becomes the
		// new bounds center.
		m_Polygon.translate(getLocation().getCenter(), gp);
	}

	public void rotate(GPoint gp, double angle) {
		m_Polygon.rotate(gp, angle);
	}

	public Location getLocation() {
		return new Location(m_Polygon.getBounds());
	}

	public Rectangle getBounds() {
		return m_Polygon.getBounds();
	}

	public GPolygon getPolygon() {
		return m_Polygon;
	}

	public void draw(Graphics g) {
		m_Polygon.display(g);
	}

	public boolean includes(GPoint gp, double offset) {
		return m_Polygon.includes(gp, offset);
	}

	public boolean includes(WLine l, double offset) {
		return m_Polygon.includes(l.getLine(), offset);
	}

	public boolean contains(GPoint gp) {
		if (m_Polygon == null) {
			// With no polygon there is nothing to test, so this reports a note and answers false.
			Assert.note("contains() should have been overwritten for this class: " + this.getClass());
			return false;
		}

		return (m_Polygon != null && m_Polygon.contains(gp));
	}

	public boolean contains(GPoint gp, double offset) {
		return m_Polygon.contains(gp, offset);
	}
}
