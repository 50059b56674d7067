/*
 * Transition holding a widget and a strength value whose do and undo steps are empty; both values
 * appear only in getAction's text.
 */
package rec.sys;

public class StrengthenTransition extends DoTransition {

  Widget m_Widget;
  double m_Strength;

  public StrengthenTransition(Surface surf, Widget wid, double str) {
    super(surf);
    m_Widget = wid;
    m_Strength = str;
  }

  public void doDo() {
  }

  public void doUndo() {
  }

  public String getAction() {
    return "strengthen widget " + m_Widget + " by " + m_Strength;
  }
}
