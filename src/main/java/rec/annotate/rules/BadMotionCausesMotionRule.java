package rec.annotate.rules;

import java.awt.Rectangle;
import java.util.LinkedList;

import rec.annotate.facts.Arrow;
import rec.annotate.facts.Body;
import rec.annotate.facts.Causes;
import rec.annotate.facts.MotionEvent;
import rec.geo.GShape;
import rec.geo.Radian;
import rec.sys.Surface;

/**
   A motion whose arrow passes by another body, and heads the way that
   body moves, causes that body's motion.
*/
public class BadMotionCausesMotionRule extends AnnotateRule {
  //--------------------------------------------------------
  // Write core rule interfaces
  //--------------------------------------------------------

  public LinkedList getTriggers() {
    // match and run read only the first two params. The last three triggers only add bindings, and
    // match repeats the same checks for them.
    LinkedList triggers = new LinkedList();
    
    // A cause motion and an effect motion
    // Fails on the cause portion if there is no Arrow
    triggers.add("MOTION_EVENT");
    triggers.add("MOTION_EVENT");

    triggers.add("CAUSES");
    triggers.add("SAME_EVENT");

    triggers.add("MOTION_EVENT");

    return triggers;
  }

  //--------------------------------------------------------
  // Write rule specific methods
  //--------------------------------------------------------

  public boolean match(LinkedList params) {
    MotionEvent cause = (MotionEvent) params.get(0);
    Arrow arrow = cause.getArrow();
    
    // If at the first trigger we fail, there is no arrow.
    if (params.size() == 1) {
      // Causes without an arrow are rejected here, so the cause's arrow is non-null from this
      // point on.
      return arrow != null;
    }
    
    MotionEvent effect = (MotionEvent) params.get(1);
    
    Body causeBody = cause.getBody();
    Body body = effect.getBody();
    
    // Only distinct events with few annotations between them qualify
    Notebook book = getNotebook();
    int num = book.numAnnotations(cause,effect);
    
    // Rejects a motion paired with the same event, and any annotation count outside 0 to 3.
    if (cause.sameEvent(effect) || num < 0 || num > 3) {
      return false;
    }
    
    Rectangle bounds = causeBody.getBody().getBounds();
    // The tolerance is a quarter of width plus height, taken from the cause body. A 40 by 20 box
    // gives (40 + 20) / 4 = 15. The shape tested comes from the effect body.
    double size = (bounds.getWidth() + bounds.getHeight())/4.0;
    
    GShape shape = body.getBody().getShape();
    
    if (!arrow.getArrow().passesBy(shape,size)) { return false; }

    Arrow arrow2 = effect.getArrow();
    // An effect with no arrow qualifies once the cause's arrow passes by its body.
    if (arrow2 == null) { 
      return true;
    }
    else {
      // The cause's head has to point roughly along the effect's tail
      double angle = Math.abs(arrow.getArrow().getHeadAngle() 
                              - arrow2.getArrow().getTailAngle());
      // The angle is an absolute difference, so it is never negative. A head of 0.3 and a tail of
      // 0.1 give 0.2, inside pi/4, which is about 0.785.
      return Radian.isBetween(-Math.PI/4,Math.PI/4,angle);
    }
  }

  public void run(Surface surface, 
                   Notebook book,
                   LinkedList params) {
    MotionEvent cause = (MotionEvent) params.get(0);
    MotionEvent effect = (MotionEvent) params.get(1);
    Causes fact = new Causes(cause,effect);
    book.myassert(fact,"MotionCausesMotionRule",params);
  }
}
