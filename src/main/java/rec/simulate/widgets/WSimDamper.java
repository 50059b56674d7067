/*
 * Damper constraint drawn as a rod with a three-sided box at its middle, linking up to two bodies
 * at the rod's ends. The figure is laid out at the origin from the base segment's length, rotated
 * to the segment's angle, then moved to its midpoint. attach fills the head slot first and the
 * tail slot second, and getAttachmentPoint maps each body back to its end.
 */
package rec.simulate.widgets;

import java.util.ArrayList;
import java.util.List;

import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.geo.GShape;
import rec.util.Console;

public abstract class WSimDamper extends WSimConstraint {

	protected WSimBody m_body1;

	protected WSimBody m_body2;

	public WSimDamper(GSegment base) {
		super();

		setDefaultColor("damper", "sim_constraint");
		setEnglishName("Damper");
		m_body1 = null;
		m_body2 = null;
		m_Components = new GShape[4];
		GPoint head = new GPoint(-1 * base.size() / 2, 0);
		GPoint tail = new GPoint(base.size() / 2, 0);
		// Component 0 is the rod along x; for a base 80 long it runs from (-40, 0) to (40, 0), and
		// its ends are the head and tail used for attachment.
		m_Components[0] = new GSegment(head, tail);

		double dist = base.size() / 8;

		GPoint p1 = new GPoint(-1 * dist, dist);
		GPoint p2 = new GPoint(-1 * dist, -1 * dist);
		GPoint p3 = new GPoint(dist, -1 * dist);
		GPoint p4 = new GPoint(dist, dist);

		// Top, bottom and right side of a square of half-width length/8 (10 for length 80),
		// leaving the left side open.
		m_Components[1] = new GSegment(p1, p4);
		m_Components[2] = new GSegment(p2, p3);
		m_Components[3] = new GSegment(p3, p4);

		// Orient and move to appropriate location
		this.rotate(new GPoint(0, 0), -1 * base.getAngle());
		m_Size = base.size();
		this.move(base.getMidpoint());

		m_Name = "Damper" + getId();
	}

	/**
	 * Attaches the body at the head end if that is free, otherwise at the tail
	 * end. At most two bodies can be attached.
	 */
	public boolean attach(WSimBody b) {
		if (m_body1 != null && m_body2 != null) {
			Console.writeln("Spring already attached to two bodies.  Cannot attach to body" + b.getName());
			return false;
		}
		// A body qualifies at an end if the end lies within 10 of its outline or inside it.
		if (m_body1 == null && (b.includes(this.getHeadPoint(), 10) || b.contains(this.getHeadPoint(), 0))) {
			m_body1 = b;
			return true;
		} else if (m_body2 == null && (b.includes(this.getTailPoint(), 10) || b.contains(this.getTailPoint(), 0))) {
			m_body2 = b;
			return true;
		} else {
			return false;
		}
	}

	public GPoint getTailPoint() {
		return ((GSegment) m_Components[0]).getTailPoint();
	}

	public GPoint getHeadPoint() {
		return ((GSegment) m_Components[0]).getHeadPoint();
	}

	public void detach() {
		m_body1 = null;
		m_body2 = null;
	}

	public int numAttached() {
		int count = 0;
		if (m_body1 != null)
			count++;
		if (m_body2 != null)
			count++;
		return count;
	}

	public List getBodies() {
		List list = new ArrayList(this.numAttached());
		if (m_body1 != null)
			list.add(m_body1);
		if (m_body2 != null)
			list.add(m_body2);
		return list;
	}

	public GPoint getAttachmentPoint(WSimBody body) {
		// The head-end body is matched first, so a body held in both slots reports the head point.
		if (body.equals(m_body1)) {
			return getHeadPoint();
		} else if (body.equals(m_body2)) {
			return getTailPoint();
		}
		return null;
	}

}
