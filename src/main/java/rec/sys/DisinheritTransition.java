/*
 * Cuts the links between each parent and each child in both directions, and undo restores them in
 * the same order of loops. A WidgetSet child loses its place under the parent, and the parent link
 * is removed from each Widget inside the set instead of from the set itself. The constructors wrap
 * single parents or children in singleton collections so that both loops treat every case alike.
 */
package rec.sys;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class DisinheritTransition extends DoTransition {

	private Collection m_Parents;
	private Collection m_Children;
	
	DisinheritTransition(Surface s, FamilyMember f, Widget p) {
		super(s);
		// Singleton collections make a single parent or child look like a collection to doDo and
		// doUndo.
		m_Parents = Collections.singleton(p);
		m_Children = Collections.singleton(f);
	}
	
	DisinheritTransition(Surface s, Widget child, Collection p) {
		super(s);
		m_Parents = p;
		m_Children = Collections.singleton(child);
	}

	DisinheritTransition(Surface s, Collection children, Collection p) {
		super(s);
		m_Parents = p;
		m_Children = children;
	}

	public void doDo() {
		Iterator it = m_Parents.iterator();
		while (it.hasNext()) {
			Widget parent = ((Widget)(it.next()));
			Iterator it2 = m_Children.iterator();
			while (it2.hasNext()) {
				FamilyMember child = ((FamilyMember)(it2.next()));
				// The parent drops the child first; the backward links are then removed
				// separately, because a WidgetSet's members hold the parent link themselves.
				parent.removeChild(child);
				if (child instanceof Widget) {
					((Widget)child).removeParent(parent);
				} else { // child is a WidgetSet!
					Iterator it3 = child.getChildrenIterator();
					while (it3.hasNext()) {
						((Widget)(it3.next())).removeParent(parent);
					}
				}
			}
		}
	}

	public void doUndo() {
		Iterator it = m_Parents.iterator();
		while (it.hasNext()) {
			Widget parent = ((Widget)(it.next()));
			Iterator it2 = m_Children.iterator();
			while (it2.hasNext()) {
				FamilyMember child = ((FamilyMember)(it2.next()));
				// Restores both directions, so a do followed by an undo leaves the same parent
				// links in place.
				parent.addChild(child);
				if (child instanceof Widget) {
					((Widget)child).addParent(parent);
				} else { // child is a WidgetSet!
					Iterator it3 = child.getChildrenIterator();
					while (it3.hasNext()) {
						((Widget)(it3.next())).addParent(parent);
					}
				}
			}
		}
	}

	public String getAction() {
		return "breaks the connection between " + m_Children + " and " + m_Parents;
	}
}
