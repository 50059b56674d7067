/*
 * Marks a body as grounded by a part constraint that is attached to exactly one body. match
 * rejects any other attachment count before a body is bound. It then accepts only the Body whose
 * simulation body equals the first entry in the constraint's body list. run asserts a Grounded
 * fact linking the constraint and that body.
 */
package rec.annotate.rules;

import java.util.LinkedList;
import java.util.List;

import rec.annotate.facts.Body;
import rec.annotate.facts.Grounded;
import rec.annotate.facts.PartConstraint;
import rec.simulate.widgets.WSimBody;
import rec.sys.Surface;

/**
 * If a part constraint is attached to only 1 body,
 * then that body is Grounded by it.
 */
public class GroundedRule extends AnnotateRule {
  
  public LinkedList getTriggers() {
    LinkedList triggers = new LinkedList();
    triggers.add(Type.PART_CONSTRAINT);
    triggers.add("BODY");
    return triggers;
  }

  public boolean match(LinkedList params) {
    PartConstraint part = (PartConstraint) params.get(0);
    // Zero or several attachments fail here, even with no body bound yet.
    if (part.getConstraint().numAttached()!=1) return false;
    if (params.size()==1) return true;
    List bodies = part.getConstraint().getBodies();
    WSimBody b = (WSimBody) bodies.get(0);
    Body body = (Body) params.get(1);
    // The comparison is between the wrapped simulation bodies, not the Body facts themselves.
    return body.getBody().equals(b);
  }

  public void run(Surface s, Notebook book, LinkedList params) {
    PartConstraint part = (PartConstraint) params.get(0);
    Body body = (Body) params.get(1);
    Grounded attach = new Grounded(part, body);
    book.myassert(attach, "GroundedRule", params);
  }

}
