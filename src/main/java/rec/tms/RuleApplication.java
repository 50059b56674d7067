package rec.tms;

/**
 * Package class to represent an application of a rule.
 */
public class RuleApplication {

  /**
   * @associates <{rec.tms.InternalRule}>
   * @link aggregation
   */
  private InternalRule m_rule;
  private Datum m_datum;

  RuleApplication(InternalRule rule, Datum datum) {

    m_rule = rule;
    m_datum = datum;

  }

  /**
   * Runs the stored rule against the datum captured at construction.
   */
  void apply() {
    m_rule.run(m_datum);
  }

}
