package rec.sys;

import rec.util.Assert;

/**
 * This class should be used for Transitions which can be reversed by simply flipping a boolean.
 */
public abstract class FlipTransition extends Transition {
  protected boolean flipped = false;

  public FlipTransition(Surface s) {
    super(s);
  }

  /**
   * Get a transition that'd flip us
   */
  protected Transition makeRedoTransition() {
    // The returned transition swaps this one's undo and redo, so undoing it reapplies this
    // transition.
    final FlipTransition internal = this;
    // Only an unflipped transition may be flipped. Flipping a flipped one asserts.
    Assert.check(!internal.flipped, "double flip bad");
    FlipTransition t = new FlipTransition(getSurface()) {
	public void doUndo() {
	  internal.doRedo();
	}
	public void doRedo() {
	  internal.doUndo();
	}

	public String name() {
	  return internal.name();
	}
      };
    // Only the new instance is marked flipped; this one stays unflipped.
    t.flipped = true;
    return t;
  }

  public Transition getFlip() {
    return getRedoTransition();
  }

  /**
   * Reapplies this transition; the flipped transition uses it as its undo.
   */
  public abstract void doRedo();

  /**
   * Of course, anything should override this class...
   */
  abstract public String name();

  public String toString() {
    return name() + (flipped ? "(flip)" : "") + "-" + getId();
  }
}
