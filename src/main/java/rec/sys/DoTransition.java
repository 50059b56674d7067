/*
 * Base for transitions whose redo simply runs doDo again and whose name is the text from
 * getAction. Subclasses supply doDo, doUndo and getAction, and use m_Surface as the surface they
 * act on.
 */
package rec.sys;

public abstract class DoTransition extends FlipTransition {

	protected Surface m_Surface;

	public DoTransition(Surface s) {
		super(s);
		m_Surface = s;
	}
	
	public void doRedo() {
		doDo();
	}

	public String name() {
		return getAction();
	}

	public abstract void doDo();
	public abstract void doUndo();

	public abstract String getAction();
	
}
