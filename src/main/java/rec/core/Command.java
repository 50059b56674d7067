package rec.core;

import rec.sys.Surface;

/**
 *
 *  A command is some kind of action that can be done/undone.
 *
 *  This interface would be implemented by the EditablePanel, VisualSurface
 *  and anything else that allows undo/redo.
 */
public interface Command {
	/**
	 * Undo is meant to reverse performAction given the same surface and argument.
	 */
	public void performAction(Surface s, Object arg);
	public void performUndo(Surface s, Object arg);
}
