package rec.annotate.rules;

import java.util.LinkedList;
import java.util.List;

import rec.annotate.facts.Attachment;
import rec.annotate.facts.Body;
import rec.annotate.facts.PartConstraint;
import rec.simulate.widgets.WSimBody;
import rec.sys.Surface;

/**
   A part constraint attached to exactly two bodies attaches those
   bodies to each other.
*/
public class AttachmentRule extends AnnotateRule {
  //--------------------------------------------------------
  // Write core rule interfaces
  //--------------------------------------------------------

  public LinkedList getTriggers() {
    // The triggers bind in this order. match is called with the bound prefix: one, two and then
    // three params.
    LinkedList triggers = new LinkedList();
    
    // Part constraint, add two bodies that are attached to it
    triggers.add(Type.PART_CONSTRAINT);
    triggers.add("BODY");
    triggers.add("BODY");

    return triggers;
  }

  //--------------------------------------------------------
  // Write rule specific methods
  //--------------------------------------------------------

  public boolean match(LinkedList params) {
    // Only part constraints attached to exactly two bodies qualify
    PartConstraint part = (PartConstraint) params.get(0);
    // This is checked at every prefix, so parts with other than two bodies are dropped at the
    // first trigger.
    if (part.getConstraint().numAttached() != 2) { return false; }
    
    // Only the part constraint is bound so far
    if (params.size() == 1) {
      return true;
    }
    
    // At the second trigger, make sure that body matches one of the bodies of the part
    List bodies = part.getConstraint().getBodies();
    WSimBody b1 = (WSimBody) bodies.get(0);
    WSimBody b2 = (WSimBody) bodies.get(1);

    // The first body must be one of the part's two bodies, in either order.
    Body body1 = (Body) params.get(1);
    if (!body1.getBody().equals(b1) 
        && !body1.getBody().equals(b2)) {
      return false;
    }
    
    // We can add one more body!
    if (params.size() == 2) {
      return true;
    }
    
    // Make final sanity check, that it's not the same body already matched
    // and that it belongs to the other part
    Body body2 = (Body) params.get(2);
    
    // The second body must differ from the first and also belong to the part. Both orders pass, so
    // one part can yield two Attachment facts with the bodies swapped.
    return (!body2.equals(body1)
            && (body2.getBody().equals(b1) 
                || body2.getBody().equals(b2)));
  }

  public void run(Surface surface, 
                   Notebook book,
                   LinkedList params) {
    PartConstraint part = (PartConstraint) params.get(0);
    Body body1 = (Body) params.get(1);
    Body body2 = (Body) params.get(2);

    Attachment attach = new Attachment(part,body1,body2);
    // The bound params become the justification for the new fact.
    book.myassert(attach,"AttachmentRule",params);
  }
}
