/*
 * A measurement between two points, spanning from the earlier start to the later end. Identity
 * depends on order, matching point1 with point1 and point2 with point2.
 */
package rec.annotate.facts;

import rec.tms.Fact;

public class Measurement extends Annotation {

	protected Point m_point1;
	protected Point m_point2;

	public Measurement(final Point point1, final Point point2) {
		super(Math.min(point1.getStartTime(), point2.getStartTime()),
				Math.max(point1.getEndTime(), point2.getEndTime()));
		m_point1 = point1;
		m_point2 = point2;
	}

	public Point getPoint1() {
		return m_point1;
	}

	public Point getPoint2() {
		return m_point2;
	}

	public String getFactType() {
		return "MEASUREMENT";
	}

	public boolean sameFact(final Fact fact) {
		if (fact instanceof Measurement) {
			final Measurement f = (Measurement) fact;
			return m_point1.sameFact(f.m_point1)
					&& m_point2.sameFact(f.m_point2);
		} else {
			return false;
		}
	}

	public String toEnglish() {
		return "measurement from " + m_point1 + " to " + m_point2;
	}

	public String toString() {
		return "<Measurement: [" + m_point1 + "] [" + m_point2 + "]>";
	}

}
