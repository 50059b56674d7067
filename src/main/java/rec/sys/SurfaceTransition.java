/*
 * Reversible step that adds one visible widget to a surface in doDo and removes that same widget
 * in doUndo.
 */
package rec.sys;

public class SurfaceTransition extends DoTransition {

  private VisibleWidget m_Widget;

  public SurfaceTransition(Surface s, VisibleWidget w) {
    super(s);
    m_Widget = w;
  }

  public void doDo() {
    m_Surface.addWidgetToSurface(m_Widget);
  }

  public void doUndo() {
    m_Surface.removeWidgetFromSurface(m_Widget);
  }

  public String getAction() {
    return "Add widget to Surface";
  }

}
