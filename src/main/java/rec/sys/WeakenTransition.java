/*
 * A DoTransition that notes a widget's strength at construction and a target strength, and
 * describes itself as weakening the widget to that value.
 */
package rec.sys;

public class WeakenTransition extends DoTransition {

  protected Widget m_Widget;
  double m_OldStrength;
  double m_NewStrength;
  
  public WeakenTransition(Surface s,Widget w, double new_strength){
    super(s);
    m_Widget=w;
    m_OldStrength=w.getStrength();
    m_NewStrength=new_strength;
  }

  public WeakenTransition(Surface s,Widget w, Widget weaker_than){
    // Targets one below the other widget's strength; for example, 5 gives 4.
    this(s,w,weaker_than.getStrength()-1);
  }
  
  public void doDo(){
  }
  
  public void doUndo(){
  }
  
  public String getAction(){
    return "weaken "+m_Widget+" to "+m_NewStrength;
  }
}
