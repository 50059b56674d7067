/*
 * Force constraint that copies the shape, size and angle of a drawn force and acts on at most one
 * body at the tip of its first segment. The copied shapes are separate objects from the source
 * force's, so changing one does not change the other. A body is accepted only when that tip lies
 * within 20 of the body's outline, and the same tip is then reported as the attachment point. A
 * flag marks whether the force stands for gravity.
 */
package rec.simulate.widgets;

import java.util.ArrayList;
import java.util.List;

import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.meche.WMForce;
import rec.util.Console;

public abstract class WSimForce extends WSimConstraint {

	protected WSimBody m_body1;

	protected boolean isGravity;

	public WSimForce(WMForce f) {
		super();

		setDefaultColor("force", "sim_constraint");
		this.setEnglishName("Force");
		m_Components = copyComponents(f.getComponents());
		m_Size = f.size();
		m_Angle = f.getAngle();
		m_Name = "Force" + getId();
		m_body1 = null;

	}

	public GPoint getHeadPoint() {
		// Requires component 0 to be a segment; its head is both the attach test point and the
		// attachment point.
		return ((GSegment) m_Components[0]).getHeadPoint();
	}

	public boolean attach(WSimBody b) {
		if (m_body1 != null) {
			Console.writeln("Force already attached to a body.  Cannot attach to body " + b.getName());
			return false;
		} else if (m_body1 == null && b.includes(this.getHeadPoint(), 20)) {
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

	public GPoint getAttachmentPoint(WSimBody body) {
		if (body.equals(m_body1))
			return this.getHeadPoint();
		return null;
	}

	public List getBodies() {
		List list = new ArrayList(this.numAttached());
		if (m_body1 != null)
			list.add(m_body1);
		return list;
	}

	public void forceIsGravity(boolean g) {
		// Only sets the flag; nothing in this class reads it.
		isGravity = g;
	}

}
