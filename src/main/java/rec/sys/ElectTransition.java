package rec.sys;

/**
 * Transition that elects a widget on a surface; undoing it
 * impeaches the widget.
 *
 */
public class ElectTransition extends DoTransition {

  Widget m_Widget;

  public ElectTransition(Surface surf,
			 Widget wid) {
    super( surf );

    m_Widget = wid;
  }

  /**
   * Elects the widget on the surface given at construction. Undo impeaches it again.
   */
  public void doDo() {
    m_Widget.elect(m_Surface);
  }

  public void doUndo() {
    m_Widget.impeach();
  }

  public String getAction() {
    return "elect widget " + m_Widget;
  }
   
}
