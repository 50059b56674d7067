package rec.annotate.rules;

import java.util.LinkedList;

import rec.annotate.facts.Body;
import rec.annotate.facts.Causes;
import rec.annotate.facts.MotionEvent;
import rec.annotate.facts.PartConstraint;
import rec.simulate.widgets.WSimConstraint;
import rec.sys.Surface;

/**
 * If a MotionEvent exists A, and there's another MotionEvent B on a
 * body that is connected to the body in A by a PartConstraint,
 * then A causes B.
 */
public class MotionCausesMotionConstraintRule extends AnnotateRule {
  
  public LinkedList getTriggers() {
    LinkedList triggers = new LinkedList();
    triggers.add("MOTION_EVENT");
    triggers.add(Type.PART_CONSTRAINT);
    triggers.add("MOTION_EVENT");
    return triggers;
  }

  public boolean match(LinkedList params) {
    MotionEvent cause = (MotionEvent) params.get(0);
    // Any motion event can start a match.
    if (params.size()==1) return true;
    WSimConstraint constraint = ((PartConstraint) params.get(1)).getConstraint();
    Body body1 = cause.getSubject();
    if (params.size()==2) {
      // The constraint must touch the cause's body before an effect is considered.
      return constraint.getBodies().contains(body1.getBody());
    }
    MotionEvent effect = (MotionEvent) params.get(2);
    Body body2 = effect.getBody();
    // allow up to 1 part between these domains
    Notebook book = getNotebook();
    int num = book.numAnnotations(cause, effect);
    // The events must be zero or one annotations apart in order, must not be the same event, and
    // must be on different bodies. The constraint must also connect the effect's body.
    return (num >= 0 && num < 2 && 
            !cause.sameEvent(effect) && 
            !body1.sameFact(body2) &&
            constraint.getBodies().contains(body2.getBody()));
  }

  public void run(Surface s, Notebook book, LinkedList params) {
    MotionEvent cause = (MotionEvent) params.get(0);
    MotionEvent effect = (MotionEvent) params.get(2);
    Causes fact = new Causes(cause, effect);
    book.myassert(fact, "MotionCausesMotionConstraintRule", params);
  }
}
