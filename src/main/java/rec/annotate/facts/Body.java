/*
 * Names a simulated body widget as a fact at the widget's time. Identity needs both an equal
 * widget and an equal name, so one widget under two names makes two facts. Whether the body is
 * anchored is read from the widget.
 */
package rec.annotate.facts;

import rec.simulate.widgets.WSimBody;
import rec.tms.Fact;
import rec.util.Assert;

public class Body extends Annotation {

	protected WSimBody m_body;
	protected String m_name;

	public Body(final WSimBody w, final String name) {
		super(w.getTime(), w.getTime());
		Assert.notNull(w, "Cannot make Body with null body");
		m_body = w;
		m_name = name;
	}

	public WSimBody getBody() {
		return m_body;
	}

	public String getName() {
		return m_name;
	}

	public String getFactType() {
		return "BODY";
	}

	public boolean sameFact(final Fact fact) {
		if (fact instanceof Body) {
			final Body body = (Body) fact;
			return m_body.equals(body.m_body) && m_name.equals(body.m_name);
		} else {
			return false;
		}
	}

	public boolean isAnchored() {
		return m_body.isAnchored();
	}

	public String toEnglish() {
		return m_name;
	}

	public String toString() {
		return "<Body: [" + m_name + "]>";
	}

}
