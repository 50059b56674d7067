/*
 * Links the cause and effect events of a two-clause "when" sentence with a LeadsTo fact. The
 * trigger order fixes the parameter order: the sentence, then the event for clause 1, then the
 * event for clause 2. match accepts lists of one or two parameters once the ones present fit, and
 * run asserts the link citing all three.
 */
package rec.annotate.rules;

import java.util.LinkedList;

import rec.annotate.facts.Event;
import rec.annotate.facts.LeadsTo;
import rec.annotate.facts.Sentence;
import rec.sys.Surface;

public class WhenUtteranceRule extends AnnotateRule {

   public LinkedList getTriggers() {
      LinkedList triggers = new LinkedList();
      triggers.add(Type.SENTENCE);
      triggers.add(Type.EVENT);
      triggers.add(Type.EVENT);
      return triggers;
   }

   public boolean match(LinkedList params) {
      Sentence sent = (Sentence) params.get(0);
      if (sent.isWhenStatement() && sent.getClause2() != null) {
         // A list holding only a qualifying sentence matches; each event is checked against its
         // clause only when it is present.
         if (params.size() < 2)
            return true;

         Event e1 = (Event) params.get(1);
         if (!e1.isBasedOn(sent.getClause1()))
            return false;

         if (params.size() < 3)
            return true;

         Event e2 = (Event) params.get(2);
         if (!e2.isBasedOn(sent.getClause2()))
            return false;
         return true;
      }
      return false;
   }

   public void run(Surface s, Notebook book, LinkedList params) {

      Event cause = (Event) params.get(1);
      Event effect = (Event) params.get(2);

      LeadsTo link = new LeadsTo(cause, effect);

      // myassert is handed a copy of params, not the list run was given.
      book.myassert(link, "WhenUtteranceRule", new LinkedList(params));

   }

}
