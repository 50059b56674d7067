/*
 * Reasoner listing annotation widgets (motion arrows, sentences, points) as stronger types and
 * utterances, visible widgets and clicks as weaker types. match accepts every pairing except when
 * the weaker widget is itself a motion arrow or a point.
 */
package rec.annotate.reasoners;

import java.util.Iterator;
import java.util.Vector;

import rec.annotate.widgets.WMotionArrow;
import rec.annotate.widgets.WPoint;
import rec.sys.Reasoner;
import rec.sys.Surface;
import rec.sys.Widget;

public class AnnotationReasoner extends Reasoner {
  private static Vector m_Strong = new Vector();
  private static Vector m_Weak = new Vector();

  static {
    m_Strong.addElement("rec.annotate.widgets.WMotionArrow");
    m_Strong.addElement("rec.annotate.widgets.WSentence");
    m_Strong.addElement("rec.annotate.widgets.WPoint");

    m_Weak.addElement("rec.sys.WUtterance");
    m_Weak.addElement("rec.sys.VisibleWidget");
    m_Weak.addElement("rec.core.widgets.WClick");
  }

  public Iterator getStrongerTypes() { return m_Strong.iterator(); }
  public Iterator getWeakerTypes() { return m_Weak.iterator(); }

  public boolean match(Surface s, Widget stronger, Widget weaker) {
    // A WPoint given as the weaker widget yields false and a WClick yields true; the surface and
    // the stronger widget are not consulted.
    if (weaker instanceof WMotionArrow || weaker instanceof WPoint) {
      return false;
    }
    else {
      return true;
    }
  }

  public String summary() {
    return "AnnotationReasoner: (Annotations > others)";
  }
}
