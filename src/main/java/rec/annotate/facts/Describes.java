/*
 * Links a base annotation to the annotation that describes it. The span is copied from the base,
 * not from the describing annotation. Two Describes facts match only when both their bases and
 * their annotations match.
 */
package rec.annotate.facts;

import rec.tms.Fact;

public class Describes extends Annotation {

	protected Annotation m_base;
	protected Annotation m_annotation;

	public Describes(final Annotation base, final Annotation annotation) {
		super(base.getStartTime(), base.getEndTime());
		m_base = base;
		m_annotation = annotation;
	}

	public Annotation getBase() {
		return m_base;
	}

	public Annotation getAnnotation() {
		return m_annotation;
	}

	public String getFactType() {
		return "DESCRIBES";
	}

	public boolean sameFact(final Fact fact) {
		if (fact instanceof Describes) {
			final Describes f = (Describes) fact;
			return m_base.sameFact(f.m_base)
					&& m_annotation.sameFact(f.m_annotation);
		} else {
			return false;
		}
	}

	public String toString() {
		return "<Describes: [" + m_base + "] [" + m_annotation + "]>";
	}
	
	public String toEnglish() {
		return m_base + " describes " + m_annotation;
	}

}
