/*
 * A force acting on a body at a point in a direction, timed like the body. The point and direction
 * are copied when the force is built, so later edits to the caller's points do not move it.
 */
package rec.annotate.facts;

import rec.geo.GPoint;
import rec.tms.Fact;

public class Force extends Annotation {

	Body m_body;
	GPoint m_point;
	GPoint m_direction;

	public Force(final Body body, final GPoint point, final GPoint direction) {
		super(body.getStartTime(), body.getEndTime());
		m_body = body;
		m_point = new GPoint(point);
		m_direction = new GPoint(direction);
	}

	public Body getBody() {
		return m_body;
	}

	public GPoint getPoint() {
		return m_point;
	}

	public double getAngle() {
		return m_direction.getAngle();
	}

	public boolean isSameVerticalDirection(final Force f) {
		// The XOR is true only when exactly one y is positive, so the result is true when both y >
		// 0 or both y <= 0. Example: 2.0 and -1.0 give false; 0.0 and -3.0 give true, since
		// neither is positive.
		return !((m_direction.getY() > 0.0) ^ (f.m_direction.getY() > 0.0));
	}

	public String getFactType() {
		return "FORCE";
	}

	public boolean sameFact(final Fact fact) {
		if (fact instanceof Force) {
			final Force force = (Force) fact;
			// Bodies are compared with Annotation.equals, which uses Body.sameFact.
			return m_body.equals(force.m_body)
					&& m_point.equals(force.m_point)
					&& m_direction.equals(force.m_direction);
		} else {
			return false;
		}
	}

	public String toEnglish() {
		return "Force (" + m_direction + ") on " + m_body.toEnglish();
	}

	public String toString() {
		return "<Force on " + m_body + " " + m_direction + ">";
	}

}
