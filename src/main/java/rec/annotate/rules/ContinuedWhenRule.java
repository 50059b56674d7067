package rec.annotate.rules;

import java.util.LinkedList;

import rec.annotate.facts.Event;
import rec.annotate.facts.LeadsTo;
import rec.annotate.facts.Sentence;
import rec.sys.Surface;

/**
 * If there is a WHEN statement with a single clause and a sentence
 * right after it, then the event based on the WHEN clause
 * leads to the following event.
 */
public class ContinuedWhenRule extends AnnotateRule {
  
  public LinkedList getTriggers() {
    LinkedList triggers = new LinkedList();
    triggers.add("SENTENCE");
    triggers.add("SENTENCE");
    triggers.add(Type.EVENT);
    triggers.add(Type.EVENT);
    return triggers;
  }

  /**
   * Params arrive as a growing prefix of the triggers, so each size checks only the newest entry.
   * At size 1 the sentence must be a WHEN statement with no second clause.
   */
  public boolean match(LinkedList params) {
    Sentence when = (Sentence) params.get(0);
    if (params.size()==1) {
      return (when.isWhenStatement() && when.getClause2() == null);
    }
    Sentence then = (Sentence) params.get(1);
    if (params.size()==2) {
      // A distance of 0 means no sentence lies between the two, so "then" directly follows "when".
      int dist = getNotebook().numSentences(when, then);
      return (dist == 0);
    }
    Event e1 = (Event) params.get(2);
    if (params.size()==3) {
      return e1.isBasedOn(when.getClause1());
    }
    Event e2 = (Event) params.get(3);
    return e2.isBasedOn(then.getClause2());
  }

  public void run(Surface s, Notebook book, LinkedList params) {
    Event c1 = (Event) params.get(2);
    Event c2 = (Event) params.get(3);
    LeadsTo lt = new LeadsTo(c1, c2);
    // Reads the events at indexes 2 and 3, so all four triggers must be bound.
    book.myassert(lt, "ContinuedWhenRule", params);
  }

}
