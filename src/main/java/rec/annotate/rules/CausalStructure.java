package rec.annotate.rules;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import rec.annotate.IntervalComparator;
import rec.annotate.facts.Event;
import rec.annotate.facts.LeadsTo;
import rec.annotate.facts.SameEvent;
import rec.annotate.facts.SubEvent;
import rec.annotate.lisp.LispTMS;

/**
  Finds the similar events in a notebook and offers an interface to
  search causal and temporal structure.
*/
public class CausalStructure {
  /**
   * m_eventMap maps each event either to its CanonicalEvent or to another Event it was merged
   * into.
   */
  private Notebook m_notes;
  private LispTMS m_jtre;
  private List m_roots;
  private Map m_eventMap;

  public CausalStructure(Notebook notes, LispTMS jtre) {
    m_notes = notes;
    m_jtre = jtre;
    // Built at once, so getChains is non-null after construction.
    update();
  }

  public List getChains() {
    return m_roots;
  }

  /**
   * The order matters. merge asserts that there are no relation links yet, so merging must come
   * first. Each call builds fresh CanonicalEvent objects, and ones returned earlier are no longer
   * updated.
   */
  public void update() {
    makeCanonicalEvents();
    makeCausalOrdering();
    makeSubEvents();
  }

  /**
     Takes all the known events and sew them together so that they
     represent single events.
  */
  private void makeCanonicalEvents() {
    // Combines events that are the same into one canonical event.
    Set events = m_notes.getEvents();
    List sameEvts = m_jtre.fetchInFacts("SAME_EVENT");

    m_eventMap = new HashMap();
    
    // Put all original events in map, to start
    Iterator it = events.iterator();
    while (it.hasNext()) {
      Event evt = (Event) it.next();
      CanonicalEvent canonical = new CanonicalEvent();
      // Each event starts in a canonical event of its own.
      canonical.addEvent(evt);
      m_eventMap.put(evt,canonical);
    }

    // Now process all sameEvent facts, merging events
    it = sameEvts.iterator();
    while (it.hasNext()) {
      SameEvent same = (SameEvent) it.next();
      CanonicalEvent set1 = getCanonical(same.getEvent1());
      CanonicalEvent set2 = getCanonical(same.getEvent2());
      if (set1 != set2) {
        set1.merge(set2);
        // event2's root event now forwards to event1 instead of to its canonical event. For "A same B" then
        // "B same C", C maps to B, B to A, and A to A's canonical event.
        Object root = same.getEvent2();
        while (m_eventMap.get(root) instanceof Event) {
          root = m_eventMap.get(root);
        }
        m_eventMap.put(root,same.getEvent1());
      }
    }
  }

  /**
   * Returns null for an object that was never in the map.
   */
  public CanonicalEvent getCanonical(Object o) {
    // Follow merged events until reaching their canonical event
    Object obj = m_eventMap.get(o);
    // Follows forwarding links until reaching a non-Event value.
    while (obj instanceof Event) {
      obj = m_eventMap.get(obj);
    }
    return (CanonicalEvent) obj;
  }

  public SortedSet getCanonicalEvents() {
    // A TreeSet keeps only one of any two events its comparator finds equal.
    TreeSet set = new TreeSet(new IntervalComparator());

    Iterator it = m_eventMap.values().iterator();
    while (it.hasNext()) {
      Object obj = it.next();
      // Forwarding entries are skipped, so merged-away canonical events are left out.
      if (obj instanceof CanonicalEvent) {
        // Skip entries that point to another merged event
        set.add(obj);
      }
    }

    return set;
  }

  private void makeCausalOrdering() {
    // Use the causes facts to turn all the canonical events into
    // chains.

    makeExplicitCausalChains();

    // Store all events with no explicit causes
    m_roots = new LinkedList();
    SortedSet events = getCanonicalEvents();
    Iterator it = events.iterator();
    while (it.hasNext()) {
      CanonicalEvent evt = (CanonicalEvent) it.next();
      // The roots are the events with no cause, kept in interval order.
      if (evt.getCauses().isEmpty()) {
        m_roots.add(evt);
      }
    }
  }

  private void makeExplicitCausalChains() {
    // First, produce all the explicit causal chains
    List causeList = m_jtre.fetchInFacts("CAUSES");
    // CAUSES and LEADS_TO facts are both cast to LeadsTo below.
    causeList.addAll(m_jtre.fetchInFacts("LEADS_TO"));
    Iterator causes = causeList.iterator();
    while (causes.hasNext()) {
      LeadsTo causesFact = (LeadsTo) causes.next();
      CanonicalEvent cause = getCanonical(causesFact.getCause());
      CanonicalEvent effect = getCanonical(causesFact.getEffect());
      // Links are stored both ways, so the chains can be walked forward from cause to effect and
      // backward from effect to cause.
      cause.addEffect(effect);
      effect.addCause(cause);
    }
  }

  private void makeSubEvents() {
    // Now handle all the part events
    List subList = m_jtre.fetchInFacts("SUB_EVENT");
    Iterator it = subList.iterator();
    while (it.hasNext()) {
      SubEvent subEvent = (SubEvent) it.next();
      CanonicalEvent parent = getCanonical(subEvent.getEvent());
      List children = getCanonicals(subEvent.getSubEvents());
      parent.addSubEvents(children);

      // Reverse relationship
      Iterator kids = children.iterator();
      while (kids.hasNext()) {
        CanonicalEvent kid = (CanonicalEvent) kids.next();
        // Setting the parent link makes isSubEvent true for each child.
        kid.addParentEvent(parent);
      }
    }
    
  }

  private List getCanonicals(List events) {
    List list = new ArrayList(events.size());
    Iterator it = events.iterator();
    while (it.hasNext()) {
      Event event = (Event) it.next();
      list.add(getCanonical(event));
    }
    return list;
  }
}
