/*
 * Records that two distinct forces acting on the same lever may balance it. match accepts any
 * lever, then requires each force to act on the lever's body and the two forces to differ, and it
 * finishes with a direction test. run puts both forces in a list and asserts a Balances fact for
 * the lever.
 */
package rec.annotate.rules;

import java.util.LinkedList;

import rec.annotate.facts.Balances;
import rec.annotate.facts.Force;
import rec.annotate.facts.Lever;
import rec.geo.GPoint;
import rec.sys.Surface;

/**
 * If a lever has more than 1 force on it, then it might balance
 */
public class LeverBalanceRule extends AnnotateRule {
  
  public LinkedList getTriggers() {
    LinkedList triggers = new LinkedList();
    triggers.add("LEVER");
    triggers.add("FORCE");
    triggers.add("FORCE");
    return triggers;
  }

  public boolean match(LinkedList params) {
    // A lever alone passes with no checks.
    if (params.size()==1) return true;
    Lever lever  = (Lever) params.get(0);
    Force force1 = (Force) params.get(1);
    if (!force1.getBody().equals(lever.getBody())) return false;
    if (params.size()==2) return true;
    Force force2  = (Force) params.get(2);
    if (force1.equals(force2)) return false;
    if (!force2.getBody().equals(lever.getBody())) return false;
    return opposingForces(lever, force1, force2);
  }
  
  private boolean opposingForces(Lever lever, Force f1, Force f2) {
    GPoint p1 = f1.getPoint();
    GPoint p2 = f2.getPoint();
    // XOR: the forces oppose when they sit on the same half of the lever with different vertical
    // directions, or on different halves with the same direction; for example, two downward forces
    // on opposite halves give false XOR true, which is true.
    return (lever.sameHalf(p1, p2) ^ f1.isSameVerticalDirection(f2));
  }

  public void run(Surface s, Notebook book, LinkedList params) {
    Lever lever  = (Lever) params.get(0);
    Force force1 = (Force) params.get(1);
    Force force2  = (Force) params.get(2);
    LinkedList list = new LinkedList();
    list.add(force1);
    list.add(force2);
    Balances balances = new Balances(lever, list);
    book.myassert(balances, "LeverBalanceRule", params);
  }

}
