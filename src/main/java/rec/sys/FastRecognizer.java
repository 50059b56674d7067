/*
 * Recognizer that accepts only squiggles and asks want() before trying: the two-argument recognize
 * casts the widget to Squiggle and runs the full check only on WANT, returning false for UNSURE or
 * DONT_WANT.
 */
package rec.sys;

import java.util.Iterator;
import java.util.Vector;

public abstract class FastRecognizer extends Recognizer {

    final public int WANT = 1;
    final public int UNSURE = 0;
    final public int DONT_WANT = -1;

    public final boolean recognize(Surface s, Widget w) {
	if (this.want(s, (Squiggle)w, true) == WANT) {
	    return this.recognize(s, (Squiggle)w, true);
	} else {
	    return false;
	}
    }

    abstract public int want(Surface s, Squiggle w, boolean simple);

    public void reset() {}

    abstract public boolean recognize(Surface s, Squiggle w, boolean simple);

    final public Iterator getInputTypes() {
	Vector v = new Vector();
	v.addElement("rec.sys.Squiggle");
	return v.iterator();
    }

    abstract public Iterator getOutputTypes();

}
