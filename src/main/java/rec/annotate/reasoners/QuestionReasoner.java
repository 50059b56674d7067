/*
 * Reasoner whose only stronger type is WQuestion and whose only weaker type is WUtterance, with no
 * match override of its own.
 */
package rec.annotate.reasoners;

import java.util.Iterator;
import java.util.Vector;

import rec.sys.Reasoner;

public class QuestionReasoner extends Reasoner {
  private static Vector m_Strong = new Vector();
  private static Vector m_Weak = new Vector();

  static {
    m_Strong.addElement("rec.annotate.widgets.WQuestion");
    m_Weak.addElement("rec.sys.WUtterance");
  }

  public Iterator getStrongerTypes() { return m_Strong.iterator(); }
  public Iterator getWeakerTypes() { return m_Weak.iterator(); }
}
