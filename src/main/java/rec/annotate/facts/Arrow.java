/*
 * Wraps a motion-arrow widget as a fact at the widget's single instant. Two Arrows are the same
 * fact when their widgets are equal.
 */
package rec.annotate.facts;

import rec.annotate.widgets.WMotionArrow;
import rec.sys.Surface;
import rec.tms.Fact;
import rec.util.Assert;
import rec.util.Console;

public class Arrow extends Annotation {

	protected Surface m_surface;
	protected WMotionArrow m_arrow;

	public Arrow(final Surface s, final WMotionArrow w) {
		// Start and end are both the widget's time, so the span is a single point.
		super(w.getTime(), w.getTime());
		Assert.notNull(w, "Cannot make Arrow with null WMotionArrow");
		m_surface = s;
		m_arrow = w;
	}

	public WMotionArrow getArrow() {
		return m_arrow;
	}

	public String getFactType() {
		return "ARROW";
	}

	public boolean sameFact(final Fact fact) {
		if (fact instanceof Arrow) {
			final Arrow arrow = (Arrow) fact;
			// Only the widget is compared; the surface plays no part in identity.
			return m_arrow.equals(arrow.m_arrow);
		} else {
			return false;
		}
	}

	public String toEnglish() {
		return "Arrow (" + Console.stripPackaging(m_arrow) + ")";
	}

	public String toString() {
		return "<Arrow: [" + Console.stripPackaging(m_arrow) + "]>";
	}

}
