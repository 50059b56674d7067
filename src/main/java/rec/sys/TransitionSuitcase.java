package rec.sys;

import java.util.Vector;

import rec.util.Assert;
import rec.util.Console;

/** can be used to execute one or more transitions:
  * you can unpack / repack the suitcase
 */

public class TransitionSuitcase {
  private Vector m_DoList = new Vector();
  /**
   * m_Index counts the transitions already done. unpack runs forward from it, and repack undoes
   * back to 0.
   */
  private int m_Index = 0;
  private boolean m_Open = false;
	
  public Vector getActions() {
    Vector acts = new Vector();
    if( m_DoList.size()<=0 ) return acts;
    for(int i=0; i<m_DoList.size(); i++) {
      acts.add(((DoTransition)m_DoList.elementAt(i)).getAction());
    }
    return acts;
  }
	
  // unpack the suitcase of actions and re-execute them
  public void unpack() {
    // Unpacking an open suitcase is ignored with a note. Otherwise the suitcase counts as open
    // even if nothing runs.
    if(m_Open) {
      Assert.note("Attempt to unpack open suitcase");
      return;
    }
    m_Open = true;
    // unpack the suitcase from where we've last set it off
    if( m_Index >= m_DoList.size()+1 ) {
      Console.writeln("nothing to execute in Suitcase");
      return;
    }

    // run through DoList and unpack each one
    while(m_Index < m_DoList.size()) {
      DoTransition t = (DoTransition) m_DoList.elementAt(m_Index);
      Console.writeln("****unpacking: "+t);
      t.doDo();
      m_Index++;
    }
  }

  // pack the suitcase of actions by removing them
  public void repack() {
    if(!m_Open) {
      Assert.note("Attempt to repack unopened suitcase");
      return;
    }
    m_Open = false;
    // repack the suitcase from where we've last set it off
    if( m_Index <= 0 ) {
      Console.writeln("Nothing to put back into Suitcase");
      return;
    }

    // run back through DoList and undo each one
    while(m_Index > 0) {
      m_Index--;
      DoTransition t = (DoTransition) m_DoList.elementAt(m_Index);
      Console.writeln("****packing: "+t);
      t.doUndo();
    }
  }

  public void addTransitionToBeginning(DoTransition t) {
    Assert.check(!m_Open,"Cannot add actions to open suitcase");
    // A transition inserted at the front runs before all those added earlier.
    m_DoList.insertElementAt(t,0); // reverse order
  }

  public void addTransition(DoTransition t) {
    Assert.check(!m_Open,"Cannot add actions to open suitcase");
    m_DoList.add(t); // same order
  }

  public boolean isOpen() { return m_Open; }
}
