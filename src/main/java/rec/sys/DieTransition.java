/*
 * Removes a widget and the widgets it takes down, then expunges the surface. doDo keeps both the
 * dead widgets and the expunge's own transition. doUndo reverses the expunge first and then
 * revives the widgets, so doDo must have run before doUndo. Subclasses change which widgets die by
 * overriding killBadWidgets.
 */
package rec.sys;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class DieTransition extends DoTransition {

	protected Widget m_Widget;
	private Collection m_DeadWidgets;
	private DoTransition m_SeverTransition;
	private DoTransition m_ExpungeTransition;

	public DieTransition(Surface s, Widget w) {
		super(s);
		m_Widget = w;
		// Starts empty, so reviving before any kill has nothing to revive.
		m_DeadWidgets = new HashSet();
	}

	protected Collection killBadWidgets() {
		return m_Widget.uproot();
	}
	
	public void doDo() {
		m_DeadWidgets = killBadWidgets();
        m_ExpungeTransition = m_Surface.expunge();
	}

	public void doUndo() {
        m_ExpungeTransition.doUndo();
		Iterator it = m_DeadWidgets.iterator();
		while (it.hasNext()) {
			Widget dead = ((Widget)(it.next()));
			dead.revive();
		}
	}

	public String getAction() {
		return "make widget " + m_Widget + " and affected folks die";
	}
	
}
