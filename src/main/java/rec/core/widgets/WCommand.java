/*
 * A widget that runs a Command on the surface. Its default suitcase holds a transition that passes
 * the stored argument to the command's performAction, followed by a DieTransition for the widget
 * itself. Undo calls performUndo at most once. After that, m_isUndone blocks both further actions
 * and further undos.
 */
package rec.core.widgets;

import rec.core.Command;
import rec.sys.DieTransition;
import rec.sys.DoTransition;
import rec.sys.Surface;
import rec.sys.Widget;

/**
 * This widget is supposed to run a command at once, it's like a CertainHit,
 * but through recompilation, we can change what is run...
 */
public class WCommand extends Widget {

    //--------------------------------------------------------------------------------
    private Command m_parent;
    /**
     * Passed unchanged to performAction and performUndo. SimpleUtteranceRecognizer passes its tag
     * here.
     */
    private Object m_arg;
	
    private boolean m_isUndone = false;

    //--------------------------------------------------------------------------------
    public WCommand(Command parent) {
	this (parent, null);
    }

    //--------------------------------------------------------------------------------
    public WCommand(Command parent, Object arg) {
	m_parent = parent;
	m_arg = arg;
    }

    //--------------------------------------------------------------------------------
    public Object getArg() { return m_arg; }
	
	
    //--------------------------------------------------------------------------------
    public void makeDefaultSuitcase(Surface s) {
	DoTransition dt = new DoTransition(s) {
		public void doDo() {
		    if (!m_isUndone) m_parent.performAction(m_Surface, m_arg);
		}
		    
		public void doUndo() {
		    if (!m_isUndone) {
		        m_parent.performUndo(m_Surface, m_arg);
			m_isUndone = true;
		    }
		}
		public String getAction() { return "Run a command"; }
	    };
	addToSuitcase(dt);
	addToSuitcase(new DieTransition(s, this));
    }
    // end of class
}
