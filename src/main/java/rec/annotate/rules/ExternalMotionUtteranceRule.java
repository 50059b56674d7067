/*
 * Builds a MotionEvent and an ExternalAction that wraps it from a propels or moves sentence with
 * an external subject and a direct object, together with the body that the object names. match
 * runs the sentence checks before any body is bound, then compares the direct object with the
 * body's name. run asserts the event first, then appends it to params, so the action is asserted
 * with the event among its sources.
 */
package rec.annotate.rules;

import java.util.LinkedList;

import rec.annotate.facts.Body;
import rec.annotate.facts.ExternalAction;
import rec.annotate.facts.MotionEvent;
import rec.annotate.facts.Sentence;
import rec.sys.Surface;

/**
 * If a Sentence has propels statement with an external subject,
 * then create an ExternalAction event from it.
 */
public class ExternalMotionUtteranceRule extends AnnotateRule {
  
  public LinkedList getTriggers() {
    LinkedList triggers = new LinkedList();
    triggers.add("SENTENCE");
    triggers.add("BODY");
    return triggers;
  }

  public boolean match(LinkedList params) {
    Sentence sent = (Sentence) params.get(0);
    if (!sent.isPropelsStatement() && !sent.isMovesStatement()) return false;
    if (!sent.isSubjectExternal()) return false;
    if (!sent.hasDirectObject())   return false;
    // With only the sentence bound, passing the three checks above is enough.
    if (params.size()<2) return true;
    Body body = (Body) params.get(1);
    return sent.getDirectObject().equals(body.getName());
  }

  public void run(Surface s, Notebook book, LinkedList params) {
    Sentence sent = (Sentence) params.get(0);
    Body body = (Body) params.get(1);
    MotionEvent event = new MotionEvent(s, body, sent);
    ExternalAction action = new ExternalAction(event, sent);
    book.myassert(event, "ExternalMotionUtteranceRule", params);
    // This changes the caller's list: the event's own assertion is made before the add, and the
    // action's assertion is made after it.
    params.add(event);
    book.myassert(action, "ExternalMotionUtteranceRule", params);

  }

}
