/*
 * A recognizer that reports no output types; getOutputTypes returns null.
 */
package rec.sys;

import java.util.Iterator;

public abstract class Consumer
	extends Recognizer {

	public Iterator getOutputTypes() { return null; }
}
