package rec.tms;

import java.util.LinkedList;

/**
 * An abstract representation of a rule.
 * <p>
 * JTRE rules are data structures that define the following three abstract
 * methods: {@link #getTriggers}, {@link #match}, and {@link #run}.  These
 * methods tell the JTRE which facts trigger the rule, whether a given set
 * of facts matches it, and what to do when it fires.
 * <p>
 * An example of a JTRE Rule is shown below.
 *
 * <pre><code>
 * class MyRule implements Rule {
 *
 *   public LinkedList getTriggers() {
 *
 *     // Tell the JTRE what types of facts we need to match.
 *     LinkedList triggers = new LinkedList();
 *     triggers.add(this);
 *
 *     return triggers;
 *
 *   }
 *
 *   public boolean match(LinkedList parms) {
 *
 *     // See if the facts can be matched.
 *     Fact fact = (Fact)parms.get(0);
 *     return fact.equals(fact);
 *
 *   }
 *
 *   public void run(JTRE jtre, LinkedList parms) {
 *
 *     // Apply rule and typically make an assertion.  (assert is a Java keyword)
 *
 *     jtre.myassert(aPositiveFact, "my rule to test trivial truth", parms);
 *
 *   }
 *
 * }
 * </code></pre>
 *
 * @see JTRE#myassert
 * @see rec.tms.Fact
 */
public interface Rule {

  /**
   * Returns a list of the triggers for this rule.  These
   * specify what the rule needs to run.
   */
  LinkedList getTriggers();

  /**
   * Returns <code>true</code> if the given facts match this rule.
   */
  boolean match(LinkedList parms);

  /**
   * Runs this rule in response to the assertion of one or more facts that
   * match the {@link #getTriggers} of this rule.  The original asserting facts
   * are given by <code>parms</code>.
   */
  void run(JTRE jtre, LinkedList parms);

}
