package rec.annotate.facts;

import rec.annotate.rules.Notebook;
import rec.sys.Surface;

/**
 * An annotation that happens on a surface and has a subject body. Subclasses decide how two events
 * combine.
 */
public abstract class Event extends Annotation {

	private Surface m_surface;

	abstract public boolean isBasedOn(Annotation a);

	abstract public Body getSubject();
	
	abstract public Event combineWith(Event forWhat);

	public Event(final Surface s, final long startTime, final long endTime) {
		super(startTime, endTime);
		m_surface = s;
	}

	public Surface getSurface() {
		return m_surface;
	}

	/**
	 * Looser than sameFact: events of the same type on the same subject count as one when the
	 * notebook puts them fewer than two annotations apart, in either direction.
	 */
	public boolean sameEvent(final Event e) {
		if (sameFact(e)) {
			return true;
		} 
		if (!getFactType().equals(e.getFactType())) {
			return false;
		} 
		if (!getSubject().sameFact(e.getSubject())) { 
			return false;
		} else {
			// same kind of event on the same subject: treat them as one
			// event if they are adjacent in the notebook
			Notebook notebook = m_surface.getNotebook();
			int distance = notebook.numAnnotations(this, e);
			return Math.abs(distance) < 2;
		}
	}
	
}
