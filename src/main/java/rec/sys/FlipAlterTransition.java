package rec.sys;

/**
 * This class should be used for Alter Transitions which can be undone by simply flipping a boolean.
 */
public abstract class FlipAlterTransition extends AlterTransition {

  protected boolean flipped = false;

  public FlipAlterTransition(Surface s, VisibleWidget targetWidget) {
    super(s, targetWidget);
  }

  public String getAction() {
    return "alters the state of widget " + m_TargetWidget;
  }

  public String toString() {
    // Flipped instances are marked with "Flip/a" before the id.
    return name() + (flipped ? "Flip/a" : "") + "-" + getId();
  }
}
