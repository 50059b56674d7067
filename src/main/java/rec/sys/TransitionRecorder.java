package rec.sys;

import java.util.Stack;
import java.util.Vector;

import rec.util.Assert;
import rec.util.Console;

/* Generates and maintains the undo/redo transition stacks for a
   Surface class. */

public class TransitionRecorder {

  // One can record (or chain) tuples of
  // (Transition,MarkPoint). One should not
  // modify the frame stacks or the names become
  // impossible to keep track of.

  private Stack m_UndoStack;
  private Stack m_RedoStack;

  /**
   * Depth of nested stopRecording calls; transitions are recorded only at zero.
   */
  private int m_NotRecording = 0;
  /**
   * current is the frame marker for the present state. Both stacks hold (MarkPoint, Transition)
   * pairs pushed in that order, so a Transition is always on top.
   */
  private MarkPoint current;

  // ////////////////////////////////////////////////////////////////////////
  //   constructor
  // ////////////////////////////////////////////////////////////////////////
  public TransitionRecorder () {
    m_UndoStack = new Stack();

    m_RedoStack = new Stack();
    current = new MarkPoint();
  }


  // ////////////////////////////////////////////////////////////////////////
  //    undos && redos
  // ////////////////////////////////////////////////////////////////////////

  /*
   * UNDO - BEGIN
   */


  public void rewindTo(Mark t) {
    if(m_UndoStack.search(t)==-1) {  // !canRewindTo(t)
      printUndo();
      throw new RuntimeException("Mark "+t+" not found in undo stack.");
    }
    // Recording is paused while undoing, so transitions triggered by the undos are not recorded.
    stopRecording();
    MarkPoint cur = null;
    // Undoes one step at a time until the restored frame carries mark t.
    for (cur = undo(); !cur.markedWith(t); cur = undo()) {}
    startRecording();
  }
  
  public boolean canRewindTo(Mark t) {
    if(m_UndoStack.search(t)==-1) return false;
    else return true;
  }

  public void rewind() {
    while(canUndo()) undo();
  }
		
  /*
   * REDO - BEGIN
   */

  public void forwardTo(Mark t) {
    Assert.check(canForwardTo(t), "Transition "+t+" not found in redo stack.");
    stopRecording();
    MarkPoint cur = null;
    for (cur = redo(); !cur.markedWith(t); cur=redo()) {}
    startRecording();
  }
	
	public boolean canForwardTo(Mark t) {
		return m_RedoStack.search(t)!=-1;
	}

  public void forward() {
    while(canRedo()) redo();
  }


  /**
   * Removes frames back to mark t without undoing them and returns (Transition, MarkPoint) pairs
   * in original order. With current M2 and stack M0,T1,M1,T2 marked at M0, it returns T1,M1,T2,M2.
   */
  public Vector cutTo(Mark t) {

    // this simply returns a vector of all the transitions
    // as they happened, and empties the undo stack so as 
    // to return to a marked point.

    Console.writeln("TR: cutting back to mark "+t);

    // Already at the mark, so there is nothing to cut.
    if( current.markedWith(t) ) return new Vector();

    if( m_UndoStack.search(t) == -1 )
      throw new RuntimeException ("Transition "+t+" not found in undo stack.");

    Object cur = null;
    Vector trans = new Vector();
    while(!current.markedWith(t)) {
      trans.addElement(current);
      trans.addElement(m_UndoStack.pop());
      current = (MarkPoint) m_UndoStack.pop();
    }

    // flip stack
    Vector t2 = new Vector();
    int s = trans.size();
    for (int i = 0; i<s; i++) {
      t2.addElement(trans.elementAt(s-i-1));
    }
    return t2;
  }

  // ////////////////////////////////////////////////////////////////////////
  //    transition recording
  // ////////////////////////////////////////////////////////////////////////
  public void record(Transition t) {
    if( m_NotRecording==0 ) addTransition(t);
  }

  /*
    these methods give some undo control without record() methods
    having to squirm too much. use care.

    Note that stopRecording() and startRecording() must be called
    in pairs.
  */

  public void record(Vector transitions) {
    // Expects the (Transition, MarkPoint) pairs produced by cutTo. current advances even when
    // recording is paused.
    int size = transitions.size();
    for(int i = 0; i<size; i+=2) {
      record( (Transition) transitions.elementAt(i) );
      current = (MarkPoint) transitions.elementAt(i+1);
    }
    return;
  }

  // prevents the recorder from doing anything - weak form of flattening
  public void stopRecording() {
    m_NotRecording++;
  }

  /**
   * Must pair with stopRecording; the counter never goes below zero.
   */
  public void startRecording() {
    Assert.check( m_NotRecording>0, "recording flag corrupt." );
    m_NotRecording--;
  }

  public boolean isRecording() {
    return (m_NotRecording==0);
  }


  // ////////////////////////////////////////////////////////////////////////
  //    transition marking
  // ////////////////////////////////////////////////////////////////////////
  public Mark mark() {
    return remark(getMark());
  }
	
  public Mark mark(String name) {
    return remark(getMark(name));
  }

  public Mark getMark() {
    return getMark("mark");
  }
	
  public Mark getMark(String name) {
    Mark m = new Mark(name);
    return m;
  }

  /**
   * Marks attach to the current frame, so rewinding to a mark returns to this state.
   */
  public Mark remark(Mark mark) {
    current.addMark(mark);
    return mark;
  }
    
  public boolean isMarked(Mark mark) {
    return current.markedWith(mark);
  }

  public void unmark(Mark mark) {
    Assert.check(isMarked(mark), "No mark to remove.");
    current.removeMark(mark);
  }
	
  public void unmark(Object o, Mark mark) {
    Assert.check(o instanceof MarkPoint, "Unmark on non-markpoint!");
    ((MarkPoint)o).removeMark(mark);
    return;
  }

  public Object getFrameReference() {
    return current;
  }

  // ////////////////////////////////////////////////////////////////////////
  //    stack management
  // ////////////////////////////////////////////////////////////////////////
  public boolean canUndo() {
    return !m_UndoStack.isEmpty();
  }

  public boolean canRedo() {
    return !m_RedoStack.isEmpty();
  }

  private MarkPoint undo() {
    return shuffle(m_UndoStack, m_RedoStack);
  }

  private MarkPoint redo() {
    return shuffle(m_RedoStack, m_UndoStack);
  }

  /**
   * Moves one frame from s1 to s2: the current marker goes onto s2, then the popped transition is
   * reversed and its partner goes onto s2. The marker under it becomes current, so both stacks
   * keep the pair layout.
   */
  private  MarkPoint shuffle(Stack s1, Stack s2) {
    Console.indent();
		
    Assert.check(!s1.isEmpty(), "nothing to shuffle");
    s2.push(current); // record the frame marker
    Transition t = (Transition) s1.pop();
    Console.writeln("Shuffling "+t+" to "+t.getRedoTransition());
    Console.indent();
    Transition n = t.undo();

    Assert.check(n!=null,"null undo transition for "+t);

    Console.outdent();
    s2.push(n);
    current = (MarkPoint) s1.pop();  // retrieve and set the next frame marker
    Console.outdent();
    return current;
  }


  // ////////////////////////////////////////////////////////////////////////
  //    printing
  // ////////////////////////////////////////////////////////////////////////
  public void printUndo() {
    int s = m_UndoStack.size();
    Console.writeln("UNDO STACK");
    int counter = 0;
    Console.writeln("Currently at "+current);
    // Prints at most 60 entries from the top and skips markers that carry no marks.
    for (int i=s-1; counter++<60 && i>=0; i--) {
      Object ob = m_UndoStack.elementAt(i);
      if(ob instanceof MarkPoint) {
        if( ((MarkPoint)ob).empty()==false )
          Console.writeln(".    "+ob);
      } else Console.writeln(".    "+ob);
    }
  }

  /// ////////////////////////////////////////////////////////////////////////
  // stack accessors:
  /// ////////////////////////////////////////////////////////////////////////
  public Transition peekUndo() {
    return (Transition) m_UndoStack.peek();
  }
	
  /**
   * Drops the transition and the marker below it without undoing anything; current is unchanged.
   */
  public Transition popUndo() {
    // Yes, these are stack operations.
    Transition t = (Transition) m_UndoStack.pop();
    m_UndoStack.pop();
    Assert.note("Dumping Frame marker in popUndo()");
    return t;
  }
	
  public Transition peekRedo() {
    return (Transition) m_RedoStack.peek();
  }

  public Transition popRedo() {
    Transition t = (Transition) m_RedoStack.pop();
    m_RedoStack.pop();
    Assert.note("Dumping Frame marker in popRedo()");
    return t;
  }

  /// ////////////////////////////////////////////////////////////////////////
  // transition record management
  /// ////////////////////////////////////////////////////////////////////////
  // When a new transition comes while redos are pending, the redos are
  // moved onto the undo stack (forward and back) before the new
  // transition is pushed.

  private void addTransition(Transition t) {

    // The first loop moves the partner of each pending redo onto the undo stack in redo order and
    // saves each pair on tmpStack. The second loop unwinds tmpStack and pushes the partners of
    // those, so the undo stack holds the path forward and then back.
    if( m_RedoStack.isEmpty()==false ) {

      Console.writeln("TR: Heading down a new path (moving redo to undo)");
    Console.indent();

    Stack tmpStack = new Stack();
    Transition tmp = null;
    while(!m_RedoStack.isEmpty()) {
      tmpStack.push(current);

      // put all redo's onto the undo stack so repeats of the recede/proceed
      // type will regenerate the entire history.
      m_UndoStack.push(current);
      tmp = ((Transition)m_RedoStack.pop()).getRedoTransition();

      Assert.check(tmp!=null,"null transition in addTrans");

      tmpStack.push(tmp);

      Console.writeln("<- "+tmp);

      m_UndoStack.push(tmp);
      current = (MarkPoint) m_RedoStack.pop();
    }
      
    while(!tmpStack.isEmpty()) {
      m_UndoStack.push(current);
      tmp = ((Transition)tmpStack.pop()).getRedoTransition();
      Assert.check(tmp!=null,"null transition in addTrans copy");
      if(m_UndoStack.empty()==false && tmp.equals(m_UndoStack.peek())==true) ; // skip it if it repeats the top one
      else m_UndoStack.push(tmp);
      Console.writeln("<- "+tmp);
      current = (MarkPoint) tmpStack.pop();
    }

    Console.outdent();

    }

    // Creates and pairs t's partner when t is recorded rather than on its first undo.
    t.getRedoTransition();			
    m_UndoStack.push(current); // push the frame marker
    m_UndoStack.push(t);
    // A fresh marker starts the next frame; marks added from now on attach to it.
    current = new MarkPoint(); // insert new frame marker

  } // end addTransition

}
