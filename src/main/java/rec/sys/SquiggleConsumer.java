/*
 * Recognizer that accepts only Squiggle widgets, removes each one from the surface and reports
 * success; any other widget makes it throw.
 */
package rec.sys;

import java.util.Iterator;
import java.util.Vector;

// Consumes squiggles by removing them from the surface

public class SquiggleConsumer extends Consumer {
  public boolean recognize(Surface s, Widget w) {

    if (!(w instanceof Squiggle))
      throw new RuntimeException("SquiggleConsumer got fed a non-stroke object.");

    s.removeWidget(w);
    return true;
  }

  public Iterator getInputTypes() {
    Vector v = new Vector();
    // The input type is given as the fully qualified class name string.
    v.addElement("rec.sys.Squiggle");
    return v.iterator();
  }
}
