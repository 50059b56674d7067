/*
 * Gathers events judged to be the same into one canonical event, keeping the earliest start, the
 * latest end and a single Event combined from all of them. Its cause, effect, sub-event and parent
 * sets link canonical events into a graph. merge asserts that those sets are still empty, so all
 * merging must happen before any link is added.
 */
package rec.annotate.rules;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import rec.annotate.Interval;
import rec.annotate.facts.Event;
import rec.util.Assert;

public class CanonicalEvent implements Interval {
  private Set m_events = new HashSet();
  private Set m_causes = new HashSet();
  private Set m_effects = new HashSet();
  private Set m_parts = new HashSet();
  private Set m_partOf = new HashSet();
  /**
   * Sentinels so that the first added event sets both times; while no event has been added, the
   * start is greater than the end.
   */
  private long m_startTime = Long.MAX_VALUE;
  private long m_endTime = Long.MIN_VALUE;
  private Event m_event = null;

  /**
   * The span becomes the union of both spans: merging an event covering 3..7 into one covering
   * 5..9 gives 3..9.
   */
  public void merge(CanonicalEvent event) {
    // Can't merge once cause, effect and part relations are built
    Assert.check(m_causes.isEmpty() 
                 && m_effects.isEmpty()
                 && m_parts.isEmpty()
                 && m_partOf.isEmpty(),
                 "Attempt to merge events after handling cause, effect and" +
                 " part of relations.");
    // Merge in the events
    m_events.addAll(event.m_events);
    if (event.getStartTime() < getStartTime()) {
      m_startTime = event.getStartTime();
    }
    if (event.getEndTime() > getEndTime()) {
      m_endTime = event.getEndTime();
    }
    m_event = m_event.combineWith(event.m_event);
    Assert.notNull(m_event,"Trouble merging canonical events: " +
                   event + " and " + this);
  }

  /**
   * Set.add returns false for a duplicate, so adding an event twice changes neither the times nor
   * the combined event.
   */
  public void addEvent(Event event) {
    // No-op if already added
    if (m_events.add(event)) { 
      if (event.getStartTime() < getStartTime()) {
        m_startTime = event.getStartTime();
      }
      if (event.getEndTime() > getEndTime()) {
        m_endTime = event.getEndTime();
      }
      // Add this event into the super-event
      if (m_event == null) { m_event = event; }
      else {
        m_event = m_event.combineWith(event);
        Assert.notNull(m_event,"Trouble merging canonical events"); 
      }
    }
  }
  
  public Set getEvents() { return m_events; }

  public long getStartTime() { return m_startTime; }
  public long getEndTime() { return m_endTime; }
  /**
   * Compares start times only, so for two events that start together, neither is before the other.
   */
  public boolean isBefore(CanonicalEvent e) { 
    return getStartTime() < e.getStartTime(); 
  }
  
  public Set getEffects() { return m_effects; }
  public Set getCauses() { return m_causes; }

  public boolean isSubEvent() { return !m_partOf.isEmpty(); }

  public Set getSubEvents() { return m_parts; }
  public Set getParentEvents() { return m_partOf; }

  // Now change the graph
  public void addCause(CanonicalEvent e) { m_causes.add(e); }
  public void addEffect(CanonicalEvent e) { m_effects.add(e); }
  public void addSubEvents(Collection events) { 
    m_parts.addAll(events); 
  }
  public void addParentEvent(CanonicalEvent event) { m_partOf.add(event); }

  public String toString() { return toEnglish(); }

  /**
   * Returns an empty string when no event has been added.
   */
  public String toEnglish() { 
    if (m_event == null) { return ""; }
    else { return m_event.toEnglish(); }
  }

  /**
   * Lists each member event on its own line, prefixed with three asterisks.
   */
  public String detailedToString() {
    String result = "<CanonicalEvent: ";
    Iterator it = m_events.iterator();
    while (it.hasNext()) { result += "\n***" + it.next(); }
    return result + ">";
  }
}
