/*
 * Bundles flip transitions into one step: doing the group redoes each member in the order added,
 * and undoing it undoes them from last to first, so later changes are reversed before earlier
 * ones.
 */
package rec.sys;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Transition for doing multiple sub-transitions as a group.
 *
 */
public class GroupTransition extends DoTransition {

  Vector m_Transitions = new Vector();

  public GroupTransition(Surface s) {
    super(s);
  }

  public void addTransition(FlipTransition dt) {
    m_Transitions.add(dt);
  }

  public void doDo() {
    ListIterator li = m_Transitions.listIterator();
    while (li.hasNext()) {
      ((FlipTransition) li.next()).doRedo();
    }
  }

  public void doUndo() {
    // Starting the iterator at size() lets previous() walk from the last member back to the first.
    ListIterator li = m_Transitions.listIterator(m_Transitions.size());
    while (li.hasPrevious()) {
      ((FlipTransition) li.previous()).doUndo();
    }
  }

  public String getAction() {
    String s = "group [";
    Iterator it = m_Transitions.iterator();
    while (it.hasNext()) {
      s = s + (""+ it.next());
      if (it.hasNext())
	s = s + ", ";
    }
    s += "]";
    return s;
  }
  
}
