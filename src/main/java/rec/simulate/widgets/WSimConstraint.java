/*
 * Shared base for simulation constraints drawn as a small array of shapes and linked to one or
 * more bodies. Every geometric operation (resize, move, rotate, bounds, drawing and hit tests)
 * loops over the component array, so subclasses only have to build it and track their bodies. The
 * size and angle fields are changed alongside the shapes so they keep describing the drawn figure.
 * Attachment, detachment and the point where each body connects are left to each subclass.
 */
package rec.simulate.widgets;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.List;

import rec.geo.GPoint;
import rec.geo.GShape;
import rec.geo.Location;
import rec.geo.Radian;

public abstract class WSimConstraint extends WSimObject {
	protected GShape[] m_Components;

	protected double m_Size;

	protected double m_Angle;

	public WSimConstraint() {
		super();
		setDefaultColor("sim_constraint");
		m_Components = null;
		m_Size = 0;
		m_Angle = 0;
	}

	protected GShape[] copyComponents(GShape[] comp) {
		GShape[] ret = new GShape[comp.length];
		for (int i = 0; i < comp.length; ++i) {
			// Each shape is cloned, so the returned array holds separate shape objects from the
			// ones passed in.
			ret[i] = (GShape) (comp[i]).clone();
		}
		return ret;
	}

	public double size() {
		return m_Size;
	}

	public double angle() {
		return m_Angle;
	}

	public void resize(double scaleFactor) {
		for (int i = 0; i < m_Components.length; ++i) {
			m_Components[i].resize(scaleFactor);
		}
		// The size field is scaled together with the shapes so size() matches the drawn figure.
		m_Size *= scaleFactor;
	}

	public void move(GPoint p) {
		GPoint center = getLocation().getCenter();
		for (int i = 0; i < m_Components.length; ++i) {
			// All components move by the same offset, from the current bounds center to p, so
			// their layout is kept.
			m_Components[i].translate(center, p);
		}
	}

	public void rotate(GPoint p, double angle) {
		for (int i = 0; i < m_Components.length; ++i) {
			m_Components[i].rotate(p, Radian.reduce(angle));
		}
		// The stored angle moves opposite to the applied rotation; starting at 0 and rotating by
		// 0.5 leaves Radian.reduce(-0.5).
		m_Angle = Radian.reduce(m_Angle - angle);
	}

	public Location getLocation() {
		return new Location(this.getBounds());
	}

	public Rectangle getBounds() {

		// Needs at least one component; the first one's bounds seed the union that the loop then
		// grows.
		Rectangle r = m_Components[0].getBounds();
		int tlx = r.x;
		int tly = r.y;
		int brx = r.x + r.width;
		int bry = r.y + r.height;
		for (int i = 1; i < m_Components.length; ++i) {
			r = m_Components[i].getBounds();
			tlx = Math.min(tlx, r.x);
			tly = Math.min(tly, r.y);
			brx = Math.max(brx, r.x + r.width);
			bry = Math.max(bry, r.y + r.height);
		}
		// For boxes (0,0,10,10) and (5,-5,10,10) this gives corners (0,-5) and (15,10), a 15 by 15
		// rectangle at (0,-5).
		return new Rectangle(tlx, tly, brx - tlx, bry - tly);
	}

	public void draw(Graphics g) {
		for (int i = 0; i < m_Components.length; ++i) {
			m_Components[i].display(g);
		}
	}

	/**
	 * A point counts if it falls within offset of any single component.
	 */
	public boolean includes(GPoint p, double offset) {
		for (int i = 0; i < m_Components.length; ++i) {
			if (m_Components[i].includes(p, offset))
				return true;
		}
		return false;
	}

	public boolean contains(GPoint p) {
		for (int i = 0; i < m_Components.length; ++i) {
			if (m_Components[i].contains(p))
				return true;
		}
		return false;
	}

	public abstract boolean attach(WSimBody b);

	/**
	 * returns the point where the constraint should be attached to the body
	 */
	public abstract GPoint getAttachmentPoint(WSimBody body);

	public abstract void detach();

	public abstract int numAttached();

	public abstract List getBodies();
}
