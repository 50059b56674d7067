/*
 * Turns a distance sentence and two nearby, distinct points into a Measurement fact. getTriggers
 * lists the kinds to bind in order: one sentence, then two points. match checks whatever part of
 * that list is bound so far. run builds the Measurement from the two points and asserts it in the
 * notebook.
 */
package rec.annotate.rules;

import java.util.LinkedList;

import rec.annotate.facts.Measurement;
import rec.annotate.facts.Point;
import rec.annotate.facts.Sentence;
import rec.sys.Surface;

/**
 * If a distance statement is said, and there are 2 points next to it,
 * then the distance can be measured from those points.
 */
public class DistanceRule extends AnnotateRule {
  
  public LinkedList getTriggers() {
    LinkedList triggers = new LinkedList();
    triggers.add("SENTENCE");
    triggers.add("POINT");
    triggers.add("POINT");
    return triggers;
  }

  public boolean match(LinkedList params) {
    Sentence sentence = (Sentence) params.get(0);
    if (params.size()==1) {
      return sentence.isDistanceStatement();
    }
    Point p1 = (Point) params.get(1);
    if (params.size()==2) {
      int num = getNotebook().numAnnotations(sentence, p1);
      // The count may be signed, and abs ignores its sign, so -1, 0 and 1 pass while 2 or -2
      // fails.
      return (Math.abs(num) < 2);
    }
    Point p2 = (Point) params.get(2);
    // The same point cannot fill both slots.
    if (p1.equals(p2)) return false;
    int dist = getNotebook().numAnnotations(p1, p2);
    // Here the raw count is used, so zero or any negative count fails and only 1 or 2 passes.
    return dist > 0 && dist < 3;
  }

  public void run(Surface s, Notebook book, LinkedList params) {
    Sentence sentence = (Sentence) params.get(0);
    Point p1 = (Point) params.get(1);
    Point p2 = (Point) params.get(2);
    Measurement m = new Measurement(p1, p2);
    book.myassert(m, "DistanceRule", params);
  }

}
