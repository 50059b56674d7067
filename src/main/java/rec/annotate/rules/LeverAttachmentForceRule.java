/*
 * Derives a vertical Force on a lever from an attachment that joins the lever to another body. The
 * triggers bind gravity, a lever, an attachment, a rod, pin or pulley part, and a body, in that
 * order. match requires the attachment to include the lever's body, to use the bound part, and to
 * reach some other body. run computes the force through getForce and asserts it.
 */
package rec.annotate.rules;

import java.util.LinkedList;

import rec.annotate.facts.Attachment;
import rec.annotate.facts.Body;
import rec.annotate.facts.Force;
import rec.annotate.facts.Lever;
import rec.annotate.facts.PartConstraint;
import rec.annotate.facts.Pulley;
import rec.geo.GPoint;
import rec.simulate.widgets.WSimBody;
import rec.simulate.widgets.WSimPulley;
import rec.sys.Surface;

/**
 * If a lever is imposed on by an attachment, create a force
 */
public class LeverAttachmentForceRule extends AnnotateRule {
  
  public LinkedList getTriggers() {
    LinkedList triggers = new LinkedList();
    triggers.add("GRAVITY");
    triggers.add("LEVER");
    triggers.add("ATTACHMENT");
    triggers.add(new String[] {"ROD","PIN_JOINT","PULLEY"});
    triggers.add("BODY");
    return triggers;
  }

  public boolean match(LinkedList params) {
    // With fewer than three params nothing is checked, so any gravity and lever pair passes.
    if (params.size()<3) return true;
    Lever lever = (Lever) params.get(1);
    Attachment attach = (Attachment) params.get(2);
    if (!attach.getBodies().contains(lever.getBody())) return false;
    if (params.size()==3) return true;
    PartConstraint part = (PartConstraint) params.get(3);
    if (!attach.getPart().equals(part)) return false;
    if (params.size()==4) return true;
    Body body = (Body) params.get(4);
    // The body must not be the lever's own body, and it must be one that the attachment holds.
    return !body.equals(lever.getBody()) && attach.getBodies().contains(body);
  }
  
  /**
   * The force acts at the lever's attachment point, and its vector is (0, ydiff): x is always
   * zero, and y is the lever centre's y minus a reference y.
   */
  private Force getForce(Lever lever, Body body, Attachment attach) {
    WSimBody b = body.getBody();
    WSimBody l = lever.getBody().getBody();
    double ydiff;
    if (attach.getPart() instanceof Pulley) {
      Pulley pulley = (Pulley) attach.getPart();
      WSimPulley wpulley = pulley.getPulley();
      // For a pulley, the reference is the pulley's first anchor point rather than the other body;
      // for example, a lever centre at y 100 and an anchor at y 40 give ydiff 60, so the vector is
      // (0, 60).
      ydiff = l.getLocation().getCenter().getY()-wpulley.getFirstAnchorPoint().getY();
    }
    else {
      // figure out force direction (up/down) from other attached body
      ydiff = l.getLocation().getCenter().getY()-b.getLocation().getCenter().getY();
    }
    return new Force(lever.getBody(), 
                     attach.getAttachmentPoint(lever.getBody()), 
                     new GPoint(0.0, ydiff));
  }

  public void run(Surface s, Notebook book, LinkedList params) {
    Lever lever = (Lever) params.get(1);
    Attachment attach = (Attachment) params.get(2);
    Body body = (Body) params.get(4);
    Force force = getForce(lever, body, attach);
    book.myassert(force, "LeverForceRule", params);
  }
}
