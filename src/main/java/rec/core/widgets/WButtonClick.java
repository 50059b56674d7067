/*
 * A mouse click tied to one button. Its suitcase keeps the plain click's transitions and adds one
 * that calls the button's hit, undoHit and describeHit. The clone shares the same button.
 */
package rec.core.widgets;

import rec.geo.GPoint;
import rec.sys.DoTransition;
import rec.sys.Surface;

public class WButtonClick extends WClick {
  
  private WButton m_Button;

  public WButtonClick(GPoint gp, WButton b) {
    super(gp);
    setEnglishName("Button Click");
    m_Button = b;
  }
  
  public Object clone() {
    return new WButtonClick(m_Point, m_Button);
  }

  public void makeDefaultSuitcase(Surface s) {
    super.makeDefaultSuitcase(s);
    m_Suitcase.addTransition(new DoTransition(s) {
      public void doDo() {
        m_Button.hit(m_Surface);
      }
      
      public void doUndo() {
        m_Button.undoHit();
      }
      
      public String getAction() { return m_Button.describeHit(); }
    });
  }
  
    // end of class
};
