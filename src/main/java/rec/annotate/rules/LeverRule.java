/*
 * Identifies a lever as an oblong quadrilateral or rectangle body that a pin joint is attached to.
 * match screens the body's shape before any pin is bound, then requires the pin to be attached to
 * that body. run asserts a Lever built from the pin and the body, and gives the lever the body's
 * name.
 */
package rec.annotate.rules;

import java.util.LinkedList;

import rec.annotate.facts.Body;
import rec.annotate.facts.Lever;
import rec.annotate.facts.PinJoint;
import rec.simulate.widgets.WSimBody;
import rec.simulate.widgets.WSimQuadrilateral;
import rec.simulate.widgets.WSimRectangle;
import rec.sys.Surface;

/**
 * If a rectangle and a pin meet, then it's a lever
 */
public class LeverRule extends AnnotateRule {
  
  public LinkedList getTriggers() {
    LinkedList triggers = new LinkedList();
    triggers.add("BODY");
    triggers.add("PIN_JOINT");
    return triggers;
  }

  public boolean match(LinkedList params) {
    Body body = (Body) params.get(0);
    WSimBody wbody = body.getBody();
    // check to see if the body would make a lever
    if (wbody instanceof WSimQuadrilateral) {
      WSimQuadrilateral quad = (WSimQuadrilateral) wbody;
      if (!quad.isOblong()) return false;
    }
    else if (wbody instanceof WSimRectangle) {
      WSimRectangle rect = (WSimRectangle) wbody;
      if (!rect.isOblong()) return false;
    }
    else {
      // Any other body kind fails at once, even before a pin is bound.
      return false;
    }
    // With only the body bound, the shape check is enough.
    if (params.size() < 2) return true;
    PinJoint pin = (PinJoint) params.get(1);
    return pin.isAttachedTo(body);
  }

  public void run(Surface s, Notebook book, LinkedList params) {
    Body body = (Body) params.get(0);
    PinJoint pin = (PinJoint) params.get(1);
    // The body supplies both the lever's part and its name.
    Lever lever = new Lever(pin, body, body.getName());
    book.myassert(lever, "Lever Rule", params);
  }

}
