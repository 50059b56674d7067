package rec.annotate.rules;

import java.util.LinkedList;

import rec.annotate.facts.Sentence;
import rec.sys.Surface;

/**
 * When given a sentence in the form of "When X.  Y.", break it up into two
 * separate sentences
 */
public class WhenParseRule extends AnnotateRule {

   public LinkedList getTriggers() {
      LinkedList triggers = new LinkedList();
      triggers.add(Type.SENTENCE);
      return triggers;
   }

   /**
    * Both the opening "When X" sentence and its continuation get split.
    */
   public boolean match(LinkedList params) {

      Sentence sent = (Sentence) params.get(0);
      return sent.isWhenStatement() || sent.isWhenContinuation();
   }

   public void run(Surface s, Notebook book, LinkedList params) {
      Sentence sent = (Sentence) params.get(0);
      Sentence cause = sent.getClause1();
      Sentence effect = sent.getClause2();

      // Either clause may be null; each non-null clause is asserted as its own sentence, supported
      // by the original params.
      if (cause != null)
         book.myassert(cause, "WhenParseRule", params);

      if (effect != null)
         book.myassert(effect, "WhenParseRule", params);

   }

}
