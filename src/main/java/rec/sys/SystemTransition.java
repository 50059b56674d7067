/*
 * Abstract transition base whose constructor is open only to subclasses.
 */
package rec.sys;

public abstract class SystemTransition extends Transition {
	protected SystemTransition(Surface s) {
		super(s);
	}
}
