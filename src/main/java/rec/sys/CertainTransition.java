/*
 * Like its parent transition, except the widgets removed on do are those returned by certain
 * instead of uproot; undo revives them in the same way.
 */
package rec.sys;

import java.util.Collection;

public class CertainTransition extends DieTransition {

	public CertainTransition(Surface s, Widget w) {
		super(s, w);
	}

	protected Collection killBadWidgets() {
		return m_Widget.certain();
	}

	public String getAction() {
		return "make widget " + m_Widget + " certain";
	}
}
