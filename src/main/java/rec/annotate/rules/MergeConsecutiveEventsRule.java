package rec.annotate.rules;

import java.util.LinkedList;

import rec.annotate.facts.Event;
import rec.annotate.facts.SameEvent;
import rec.sys.Surface;

/**
 * Two distinct events are the same event if they are the same
 * kind of event and on the same body (i.e. they meet the
 * sameEvent(Event) condition).
 */
public class MergeConsecutiveEventsRule extends AnnotateRule {
  
  public LinkedList getTriggers() {
    LinkedList triggers = new LinkedList();
    triggers.add(Type.EVENT);
    triggers.add(Type.EVENT);
    return triggers;
  }

  public boolean match(LinkedList params) {
    // A single event always matches; the pair test needs both.
    if (params.size()==1) return true;
    Event e1 = (Event) params.get(0);
    Event e2 = (Event) params.get(1);
    // The reference check rejects the same event bound to both triggers. sameEvent then decides
    // whether they are the same kind on the same body.
    return (e1 != e2) && e1.sameEvent(e2);
  }

  public void run(Surface s, Notebook book, LinkedList params) {
    Event e1 = (Event) params.get(0);
    Event e2 = (Event) params.get(1);
    SameEvent fact = new SameEvent(e1, e2);
    book.myassert(fact, "MergeConsecutiveEventsRule", params);
  }

   /**
   * Just for easier printing
   */
  public String toString() { 
    return "<Rule: MergeConsecutiveEventsRule>";
  }


}
