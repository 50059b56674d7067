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
 * If a MotionEvent exists A, and there's another MotionEvent B on a
 * body that the arrow of A passes by, then A causes B.  There should be a
 * Causes(A,B) fact stored in the notebook to indicate this.
 */
public class MotionCausesMotionRule extends AnnotateRule {
  
  public LinkedList getTriggers() {
    LinkedList triggers = new LinkedList();
    triggers.add("MOTION_EVENT");
    triggers.add("MOTION_EVENT");
    return triggers;
  }

  public boolean match(LinkedList params) {
    MotionEvent cause = (MotionEvent) params.get(0);
    Arrow arrow = cause.getArrow();
    // Only a cause with an arrow can match, so arrow is non-null further down.
    if (params.size()==1) return arrow != null;
    MotionEvent effect = (MotionEvent) params.get(1);
    Body causeBody = cause.getBody();
    Body body = effect.getBody();
    Notebook book = getNotebook();
    // allow up to 3 parts between these domains
    int num = book.numAnnotations(cause, effect);
    // don't allow loops, or if there's more than 3 parts
    if (cause.sameEvent(effect) || num < 0 || num > 3) return false;
    Rectangle bounds = causeBody.getBody().getBounds();
    // The tolerance is a quarter of width plus height of the cause's bounds, e.g. 40 by 20 gives
    // 15.
    double size = (bounds.getWidth()+bounds.getHeight())/4;
    GShape shape = body.getBody().getShape();
    if (!arrow.getArrow().passesBy(shape, size))
      return false;
    // if the effect has its own arrow, it must start roughly in the
    // direction the cause's arrow ends
    Arrow arrow2 = effect.getArrow();
    if (arrow2 == null) return true;
    // Compares where the cause's arrow ends with where the effect's begins. A difference within a
    // quarter turn (pi/4) counts as continuing.
    double angle = Math.abs(arrow.getArrow().getHeadAngle()-arrow2.getArrow().getTailAngle());
    return (Radian.isBetween(-Math.PI / 4, Math.PI / 4, angle));
  }

  public void run(Surface s, Notebook book, LinkedList params) {
    MotionEvent cause = (MotionEvent) params.get(0);
    MotionEvent effect = (MotionEvent) params.get(1);
    Causes fact = new Causes(cause, effect);
    book.myassert(fact, "MotionCausesMotionRule", params);
  }
}
