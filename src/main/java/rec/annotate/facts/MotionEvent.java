/*
 * An event that a body moves, based on an arrow or sentence annotation and timed by that base.
 * Flags set once at construction give typed access to the base. sameEvent merges motions of one
 * body that overlap or lie close together in the surface's time-ordered widgets, and combineWith
 * hands rotation events off to their own merge.
 */
package rec.annotate.facts;

import java.util.Iterator;
import java.util.LinkedList;

import rec.annotate.widgets.WAnnotation;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.tms.Fact;
import rec.util.Assert;

public class MotionEvent extends Event {

	protected Body m_body;
	protected Annotation m_base;
	protected boolean m_isSentence;
	protected boolean m_isArrow;

	public MotionEvent(final Surface s, final Body body, final Annotation base) {
		super(s, base.getStartTime(), base.getEndTime());
		Assert.notNull(base, "Cannot make MotionEvent with null base");
		m_body = body;
		m_base = base;
		// These flags are fixed at construction, so getArrow and getSentence return null for any
		// other kind of base.
		m_isSentence = base instanceof Sentence;
		m_isArrow = base instanceof Arrow;
	}

	public Annotation getBase() {
		return m_base;
	}

	public Body getSubject() {
		return getBody();
	}

	public boolean isBasedOn(final Annotation a) {
		if (a == null) {
			return false;
		} else {
			// Sameness is tested from a's side, through a.sameFact.
			return a.sameFact(getBase());
		}
	}

	public Body getBody() {
		return m_body;
	}

	public Arrow getArrow() {
		if (m_isArrow) {
			return (Arrow) m_base;
		} else {
			return null;
		}
	}

	public Sentence getSentence() {
		if (m_isSentence) {
			return (Sentence) m_base;
		} else {
			return null;
		}
	}

	public String getFactType() {
		return "MOTION_EVENT";
	}

	public boolean sameFact(final Fact fact) {
		if (fact instanceof MotionEvent) {
			final MotionEvent f = (MotionEvent) fact;
			return m_base.sameFact(f.m_base) && m_body.sameFact(f.m_body);
		} else {
			return false;
		}
	}

	/**
	 * This overload takes a MotionEvent, so a call whose argument has the static type Event goes
	 * to Event.sameEvent instead.
	 */
	public boolean sameEvent(final MotionEvent e) {
		if (sameFact(e)) {
			return true;
		}
		if (!m_body.sameFact(e.m_body)) {
			return false;
		}
		LinkedList widgets = getSurface().getTimeOrderedElectedWidgets();
		// Overlapping events are the same; otherwise they are the same only
		// if fewer than two annotations lie in the gap between them.
		if( doesTimeOverlap(e) ) return true;
		long start, end;
		// The gap runs from the earlier event's end to the later event's start.
		if( getStartTime() < e.getStartTime() ) {
			start = getEndTime();
			end = e.getStartTime();
		} else {
			start = e.getEndTime();
			end = getStartTime();
		}
		int counter = 0;
		// Widgets come in time order. The scan returns true at the first widget at or past the
		// gap's end, and false once a second annotation widget lies after the gap's start.
		// Example: with gap 10..20, annotations at 12 and 15 give false; one at 12 followed by a
		// widget at 20 gives true.
		for(Iterator it=widgets.iterator(); it.hasNext(); ) {
			Widget w = (Widget)it.next();
			if( w.getTime() >= end ) return true;
			if( w.getTime() > start && w instanceof WAnnotation && ++counter > 1 ) return false;
		}
		return true;
	}

	public Event combineWith(Event e) {
		// A rotation event performs the merge itself.
		if (e instanceof RotationEvent) { return e.combineWith(this); }
		if (! (e instanceof MotionEvent) ) { return null; }
		if (!m_body.sameFact(((MotionEvent) e).m_body)) { return null; }
		// The new motion's base is this event, so its span is this event's span alone.
		return new MotionEvent(getSurface(), m_body, this);
	}
	
	public String toString() {
		return "<Motion: [" + m_body.getName() + "] based on [" + m_base + "]>";
	}
	
	public String toEnglish() {
		return m_body.toEnglish() + " moves";
	}

}
