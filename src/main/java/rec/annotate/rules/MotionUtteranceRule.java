/*
 * Turns a moves sentence into a MotionEvent on the body that its subject names. match checks the
 * statement kind before a body is bound, then requires the subject to equal the body's name. run
 * builds the event from the surface, the body and the sentence, then asserts it.
 */
package rec.annotate.rules;

import java.util.LinkedList;

import rec.annotate.facts.Body;
import rec.annotate.facts.MotionEvent;
import rec.annotate.facts.Sentence;
import rec.sys.Surface;

/**
 * If a Sentence has a moves statement whose subject
 * names a body, then create a MotionEvent from it.
 */
public class MotionUtteranceRule extends AnnotateRule {
  
  public LinkedList getTriggers() {
    LinkedList triggers = new LinkedList();
    triggers.add("SENTENCE");
    triggers.add("BODY");
    return triggers;
  }

  public boolean match(LinkedList params) {
    Sentence sent = (Sentence) params.get(0);
    if (!sent.isMovesStatement()) return false;
    if (params.size()<2) return true;
    Body body = (Body) params.get(1);
    // This matches on the subject, not on a direct object as the external-subject rule does.
    return sent.getSubject().equals(body.getName());
  }

  public void run(Surface s, Notebook book, LinkedList params) {
    Sentence sent = (Sentence) params.get(0);
    Body body = (Body) params.get(1);
    MotionEvent event = new MotionEvent(s, body, sent);
    book.myassert(event, "MotionUtteranceRule", params);
  }

}
