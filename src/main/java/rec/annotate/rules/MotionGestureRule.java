package rec.annotate.rules;

import java.util.LinkedList;

import rec.annotate.facts.Arrow;
import rec.annotate.facts.Body;
import rec.annotate.facts.MotionEvent;
import rec.core.widgets.WSquiggleArrow;
import rec.simulate.widgets.WSimBody;
import rec.sys.Surface;

/**
 * If an arrow starts on top of a body, then that body
 * moves as the arrow shows.
 */
public class MotionGestureRule extends AnnotateRule {
  
  public LinkedList getTriggers() {
    LinkedList triggers = new LinkedList();
    triggers.add("ARROW");
    triggers.add("BODY");
    return triggers;
  }

  public boolean match(LinkedList params) {
    // An arrow alone always matches.
    if (params.size() < 2) return true;
    Arrow arrow = (Arrow) params.get(0);
    WSquiggleArrow warrow = arrow.getArrow();
    Body body = (Body) params.get(1);
    WSimBody wbody = body.getBody();
    // the body the arrow goes to may have moved, 
    // so just find the body the arrow starts on
    return wbody.contains(warrow.getTailPoint());
  }

  public void run(Surface s, Notebook book, LinkedList params) {
    Arrow arrow = (Arrow) params.get(0);
    Body body = (Body) params.get(1);
    // The event is built from the arrow, so the arrow gives the motion.
    MotionEvent event = new MotionEvent(s, body, arrow);
    book.myassert(event, "MotionGestureRule", params);
  }

}
