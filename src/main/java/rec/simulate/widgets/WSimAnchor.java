/*
 * Anchor constraint drawn as an X of two crossing segments that pins at most one body at its
 * center. A body can be attached only if it contains that center, and getAttachmentPoint then
 * reports the center for that body alone. Moving the anchor moves both segments, so the attachment
 * point follows it.
 */
package rec.simulate.widgets;

import java.util.ArrayList;
import java.util.List;

import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.geo.GShape;
import rec.util.Console;

public abstract class WSimAnchor extends WSimConstraint {

	protected WSimBody m_body1;

	public WSimAnchor(GPoint center, double size) {
		super();

		setDefaultColor("anchor", "sim_constraint");
		m_body1 = null;

		setEnglishName("Anchor");
		m_Components = new GShape[2];
		// Each diagonal runs from (-c, c) to (c, -c), so its length is 2c·√2 = size; with size 8,
		// c ≈ 2.83 and both strokes are 8 long.
		double corner = size / Math.sqrt(8);
		m_Components[0] = new GSegment(new GPoint(-1 * corner, corner), new GPoint(corner, -1 * corner));
		m_Components[1] = new GSegment(new GPoint(corner, corner), new GPoint(-1 * corner, -1 * corner));
		m_Size = size;

		// The X is built around the origin and then translated so its bounds center lands on the
		// given point.
		move(center);
		m_Name = "Anchor" + getId();
	}

	public boolean attach(WSimBody b) {
		if (m_body1 != null) {
			Console.writeln("Anchor already attached to a body.  Cannot attach to body " + b.getName());
			return false;
		}

		// Zero offset means the center must lie inside the body itself, with no tolerance band
		// around it.
		if (b.contains(this.getLocation().getCenter(), 0)) {
			m_body1 = b;
			return true;

		}

		return false;
	}

	public void detach() {
		m_body1 = null;
	}

	public int numAttached() {
		if (m_body1 == null)
			return 0;
		return 1;
	}

	public List getBodies() {
		List list = new ArrayList(this.numAttached());
		if (m_body1 != null)
			list.add(m_body1);
		return list;
	}

	public GPoint getAttachmentPoint(WSimBody body) {
		if (body.equals(m_body1)) {
			return getLocation().getCenter();
		}
		return null;
	}

}
