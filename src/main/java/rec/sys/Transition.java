/*
 * Forms the base of undo and redo: each transition gets a fresh Id, and that Id alone decides
 * equality. Each transition is paired with an inverse, which links back to it. The inverse is
 * supplied at construction or created lazily by makeRedoTransition, which subclasses must
 * override. undo runs the subclass's doUndo and then returns the inverse, which the caller can
 * keep as the redo step.
 */
package rec.sys;

import rec.util.Assert;
import rec.util.Id;

public abstract class Transition {
  private Id m_Id;
  private Surface m_Surface;
  private Transition m_RedoTransition;

  public Transition (Surface s) {
    m_Id = new Id();
    m_Surface = s;
    m_RedoTransition = null;
  }

  public Transition (Transition redo, Surface s) {
    m_Id = new Id();
    m_Surface = s;
    m_RedoTransition = redo;
    // Pairs both sides at once, so redo must not be null and now points back at this transition.
    redo.m_RedoTransition = this;

    // checks omitted for redos, since we know they
    // are being done correctly.

  }

  final public Id getId () {
    return m_Id;
  }

  final public boolean equals(Transition t) {
    return m_Id.equals(t.getId());
  }

  public boolean equals(Object o) {
    if (o instanceof Transition)
      return equals((Transition) o);
    else return false;
  }
  
  public void dodo(){
    // Reapplies this transition by undoing its inverse.
    getRedoTransition().undo();
  }

  final public Surface getSurface () {
    return m_Surface;
  }
	
  final public Transition undo() {
    doUndo();
    // doUndo runs before the inverse is fetched, so a lazily created inverse is made after the
    // undo has taken effect.
    return getRedoTransition();
  }

  final public Transition getRedoTransition() {

    if( isInitialized() == false )
      m_RedoTransition = makeRedoTransition();

    // check the transition to redo
    Assert.check( m_RedoTransition.m_RedoTransition == null ||
                  m_RedoTransition.m_RedoTransition.equals(this),
                  "Attempting to replace redo transitions with other ones." );

    // keep the pairing symmetric
    m_RedoTransition.m_RedoTransition = this;

    return m_RedoTransition;
  }
	
	// For subclass that actually implement the  transition
	protected Transition makeRedoTransition() {
		throw new RuntimeException("makeRedoTransition not defined.");
	}
	
  abstract public void doUndo();
  abstract public String name();
	
  final private boolean isInitialized(){
    return m_RedoTransition!=null;
  }
	
  final private Transition setRedoTransition(Transition t) {

    Assert.check(m_RedoTransition == null,
                 "Attempting to replace redo transitions with other ones.");
    Assert.check(t.m_RedoTransition==null || t.m_RedoTransition.equals(this),
                 "Making an already coupled transition into " +
                 "new couple.");


    // bidirectional assignment:
    t.m_RedoTransition = this;
    m_RedoTransition = t;

    return t;
  }

  public String toString() {
    return name() + ":" + m_Id;
  }
}
