package rec.simulate.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.meche.WMSpring;
import rec.simulate.SimulateSurface;
import rec.simulate.widgets.WSimSpring;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.Widget;

/**
 * Recognizes drawn springs.
 *
 */
public class SimSpringRecognizer extends Recognizer {

  /**
   * Every WMSpring is accepted without a shape check. The casts assume a SimulateSurface and a
   * WMSpring, and throw ClassCastException otherwise.
   */
  public boolean recognize(Surface s, Widget w) {

    /* first, need to see if it's really a spring */
    // for demo, assume detection was made

    WMSpring spr = (WMSpring) w;
    WSimSpring s_sim = ((SimulateSurface) s).makeSimSpring(spr);
    s.replaceWidget(spr, s_sim);

    return true;
  }

  public Iterator getInputTypes() {
    Vector v = new Vector();
    v.addElement("rec.meche.WMSpring");
    return v.iterator();
  }

  public Iterator getOutputTypes() {
    Vector v = new Vector();
    v.addElement("rec.simulate.widgets.WSimSpring");
    return v.iterator();
  }

}
