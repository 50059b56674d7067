/*
 * Base for facts that have a fixed start and end time. Each subclass supplies a fact type and a
 * sameFact test, and equals hands off to sameFact. Static helpers find the time bounds of a
 * collection and compare two collections fact by fact. The fact-by-fact comparison counts repeats.
 */
package rec.annotate.facts;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import rec.annotate.Interval;
import rec.tms.Fact;

public abstract class Annotation implements Fact, Interval {

	private long m_startTime;
	private long m_endTime;

	public Annotation(final long start, final long end) {
		m_startTime = start;
		m_endTime = end;
	}

	public long getStartTime() {
	    return m_startTime;
	}

	public long getEndTime() {
	    return m_endTime;
	}

	/**
	 * equals calls sameFact, so two distinct objects that describe one fact are equal. Because
	 * equals is final, subclasses change equality only by overriding sameFact.
	 */
	public final boolean equals(final Object o) {
		return (o instanceof Annotation) ? sameFact((Annotation) o) : false;
	}

	/**
	 * Hashed by fact type, which each kind of fact keeps fixed and equal facts of one kind share.
	 */
	public int hashCode() {
		return getFactType().hashCode();
	}

	private boolean isBetween(long test, long min, long max) {
		return (test >= min) && (test <= max);
	}

	/**
	 * True when the closed spans of a and this annotation overlap. A shared endpoint counts as
	 * overlap.
	 */
	public boolean doesTimeOverlap(final Annotation a) {
		// The three tests cover every overlap: a ends inside this, a starts inside this, or this
		// starts inside a. The third test catches a enclosing this; for example, with this at
		// 5..10 and a at 0..20 only the third holds.
		return isBetween(a.getEndTime(), getStartTime(), getEndTime())
				|| isBetween(a.getStartTime(), getStartTime(), getEndTime())
				|| isBetween(getStartTime(), a.getStartTime(), a.getEndTime());
	}

	public static long getMinTime(final Collection annotations) {
		// On an empty collection the result stays Long.MAX_VALUE. Any element that is not an
		// Annotation makes the cast throw ClassCastException.
		long minTime = Long.MAX_VALUE;
		for (Iterator it = annotations.iterator(); it.hasNext();) {
			Annotation a = (Annotation) it.next();
			minTime = Math.min(minTime, a.getStartTime());
		}
		return minTime;
	}

	public static long getMaxTime(final Collection annotations) {
		// On an empty collection the result stays Long.MIN_VALUE.
		long maxTime = Long.MIN_VALUE;
		for (Iterator it = annotations.iterator(); it.hasNext();) {
			Annotation a = (Annotation) it.next();
			maxTime = Math.max(maxTime, a.getEndTime());
		}
		return maxTime;
	}

	public static boolean sameFacts(final Collection c1, final Collection c2) {
		if (c1.size() != c2.size()) {
			return false;
		}
		// The copy of c2 lets each match be removed, so every element of c2 pairs with at most one
		// element of c1 and repeats count. Example: c1 {A,A} and c2 {A,B}: the first A removes
		// c2's A, the second A meets only B, and the result is false.
		LinkedList annotations = new LinkedList(c2);
		for (Iterator it = c1.iterator(); it.hasNext();) {
			Annotation a = (Annotation) it.next();
			boolean found = false;
			for (Iterator it2 = annotations.iterator(); it2.hasNext()
					&& !found;) {
				Annotation a2 = (Annotation) it2.next();
				if (a2.sameFact(a)) {
					found = true;
					it2.remove();
				}
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}
}
