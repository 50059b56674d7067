package rec.tms;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import rec.util.Assert;

/**
 * A JTMS object representing a proposition.  Each node wraps a
 * {@link Datum} and tracks whether it is currently believed (IN) or
 * disbelieved (OUT).
 */
public class Node {

  /**
   * Shared by every node; each new node copies the current value into m_index and bumps it, so
   * indices follow creation order.
   */
  private static int m_indexCounter = 0;

  /**
   * Indicates that a Node is (or should be) believed by a JTMS.
   */
  public static final int IN = 1975;

  /**
   * Indicates that a Node is (or should be) disbelieved by a JTMS.
   */
  public static final int OUT = 2080;

  /**
   * Indicates that a Node is an ordinary assumption.
   */
  public static final int ASSUMPTION = 1110;

  /**
   * Indicates that a Node is a default assumption.
   */
  public static final int DEFAULT_ASSUMPTION = 1275;

  /**
   * Indicates that a Node cannot be an assumption.
   */
  public static final int NOT_ASSUMPTION = 1165;

  /**
   * The JTRE or JTMS for this node.
   * @clientCardinality 1
   */
  private JTMS m_jtms;

  /**
   * A unique identifying number.
   */
  private int m_index = m_indexCounter++;

  /**
   * The <dfn>Datum information</dfn> for this node.
   * @clientCardinality 1
   * @link aggregationByValue
   * @supplierCardinality 1
   */
  private Datum m_datum;
  
  /**
   * The label for this node.  IN or OUT.  If the node is currently in,
   * then M_SUPPORT is a justification that supports this node.
   */
  private int m_label;
  
  /**
   * The current support justification for this node.
   * @clientCardinality 1
   * @link aggregation
   * @supplierCardinality 0..1
   * @label is the current support
   */
  private Justification m_support;
  
  /**
   * Justifications for this node.
   * @clientCardinality 1
   * @label can be JUSTIFIED by
   * @supplierCardinality 0..*
   */
  private LinkedList m_justs; // Collection of Justification objects

  /**
   * Consequences of this node.  This is a Collection of Justification objects
   * in which this node is an antecedent.
   * @clientCardinality 1
   * @label votes for
   * @supplierCardinality 0..*
   */
  private LinkedList m_consequences;
  
  /**
   * General-purpose marker for this node.
   */
  private Object m_mark;
  
  /**
   * Contradictory flag for this node.  This flag indicates whether this node
   * represents a proposition that is always false given the current database.
   */
  private boolean m_isContradictory;

  /**
   * Assumption flag for this node: {@link Node#ASSUMPTION ASSUMPTION},
   * {@link Node#DEFAULT_ASSUMPTION DEFAULT_ASSUMPTION} or
   * {@link Node#NOT_ASSUMPTION NOT_ASSUMPTION} if the node is to be
   * treated as an ordinary justified belief.
   */
  private int m_assumption;
  
  /**
   * Reasoning rules with this Datum as a trigger.
   */
  private LinkedList m_inRules; 
  
  /**
   * Reasoning rules that have <code>(not this)</code> as a trigger.
   */
  private LinkedList m_outRules;
  
  /**
   * Creates a new JTMS Node, representing a proposition with some truth
   * value (inness or outness).
   *
   * @param jtms the JTRE or JTMS for which this node was created.
   * @param datum the <i>Datum information</i> for this node.
   * @param isAssumption <code>true</code> if this node is an assumption.
   * @param isContradiction <code>true</code> if this node represents a proposition that is
   *     always false given the current database.
   */
  public Node(JTMS jtms, Datum datum, boolean isAssumption, boolean isContradiction) {

    m_datum          = datum;
    if(isAssumption) m_assumption = ASSUMPTION;
    else m_assumption = NOT_ASSUMPTION;
    // A node always starts OUT with no support, even an assumption; it becomes IN only through a
    // justification or by being enabled.
    m_label          = OUT;
    m_support        = null;

    m_justs          = new LinkedList(); 
    m_consequences   = new LinkedList(); 

    m_mark           = null;

    m_inRules        = new LinkedList(); 
    m_outRules       = new LinkedList(); 

    m_isContradictory = isContradiction;

    // The node registers with the JTMS last, so the JTMS only sees it once every field is set.
    m_jtms = jtms;
    m_jtms.addNode(this);

  } 

  /**
   * Creates a new JTMS Node, representing a proposition with some truth
   * that can be deduced by the JTMS.
   *
   * @param jtms the JTRE or JTMS for which this node was created.
   * @param datum the <i>Datum information</i> for this node.
   */
  public Node(JTMS jtms, Datum datum) {

    // Builds an ordinary node that is neither an assumption nor a contradiction.
    this(jtms, datum, false, false);

  } 


  /**
   * Returns the {@link Justification Justifications} for this node.
   */
  public Collection getJustifications() {
    // Returns the node's own list, so changes made through it alter this node's justifications.
    return m_justs;
  }

  /**
   * Returns the consequences for this node.  Note that this method returns a
   * {@link Collection} of {@link Justification} objects in which this
   * node is an antecedent.
   */
  public Collection getConsequences() {
    return m_consequences;
  }

  /**
   * Adds a consequent justification to this node.
   */
  void addConsequence(Justification conseq) {
    m_consequences.add( conseq );
  }

  /**
   * Returns the current supporting justification for this node.  If this node
   * is OUT (has no support) then <code>null</code> is returned.
   */
  public Justification getSupport() {
    return m_support;
  }

  /**
   * Returns the Datum object encapsulated by this node.
   */
  public Datum getDatum() {
    return m_datum;
  }

  /**
   * Sets the current support for this node and propagates "inness".
   */
  void installSupport(Justification just) {
        
    // The label goes IN first; propagation then starts from this node's consequences.
    makeIn(just);
    propagateInness();

  }

  /**
   * Adds a justification to node, and checks to see if it provides support
   * for this node.  If it does, the support is installed and the inness
   * is propagated.
   *
   * @param informant the informant for this justification.  This object can be
   * accessed by calling {@link Justification#getInformant getInformant} on the
   * created justification.
   * @param antecedents the antecedent nodes for this justification.  These
   * nodes must ALL be IN if the justification is to support this node.
   */
  public void justify(Object informant, Collection antecedents) {

    Justification just = null;

    just = new Justification(informant, this, antecedents);

    // The justification is recorded both on this node and in the JTMS.
    m_justs.add(just);
    m_jtms.addJustification(just);

    m_jtms.debugging("Justifying: " + just.toString() );

    // Each antecedent lists the justification as a consequence, so later inness and outness
    // propagation from that antecedent reaches this node.
    Iterator it = antecedents.iterator();
    while(it.hasNext()) {
      Node node = (Node)it.next();
      node.addConsequence(just);
    }

    // With no antecedents and the node already IN, only the support is replaced; nothing new needs
    // propagating.
    if (antecedents.isEmpty() && !isOut()) {
      m_support = just ;
    }
    else {
      if (just.checkJustification()) {
        installSupport(just);
      }
    }

    // Contradictions are checked after every justification, whether or not it installed support.
    m_jtms.checkForContradictions();

  }

  /**
   * Propagates the inness of this node.  That is, one by one, push IN
   * nodes through their consequences and see if they cause OUT nodes
   * to come back IN.
   */
  private void propagateInness() {

    Node currentNode             = null;

    // Initialize queue with this node.
    LinkedList queue = new LinkedList();
    // Breadth-first walk. Each node made IN is queued so that its own consequences are checked in
    // turn.
    queue.add(this);

    while(!queue.isEmpty()) {

      m_jtms.debugging("   Propagating belief in " + this + "." );

      // This node is IN; grab it from the queue, iterate over each of
      // its consequences and see if they become IN as well.
      currentNode = (Node) queue.removeFirst();

      // Iterate over all of this nodes consequences.
      Iterator it = currentNode.getConsequences().iterator();
      while(it.hasNext() ) {

        Justification just = (Justification)it.next();
        // If we find a node that's OUT and it now has support, make it IN.
        // Continue propagation from that node.
        if (just.checkJustification()) {
          just.getConsequence().makeIn(just);
          queue.addLast(just.getConsequence());
        }

      }
    }

  }

  /**
   * Propagates the outness of this node.  Walks through this node's
   * consequences and makes OUT every node whose current support was
   * one of these justifications.
   *
   * @return the collection of newly OUT nodes
   */
  private LinkedList propagateOutness() {

    // The list to return
    LinkedList outQueue = new LinkedList();
    // The queue for collecing all the consequences of the 
    // node that just went OUT.
    LinkedList justs    = new LinkedList(m_consequences);
    
    m_jtms.debugging("   Propagating disbelief in " + this + "." );
    
    while(!justs.isEmpty() ) {
      // For each justification in the queue, check to see if we got this
      // node's belief via dependency.  If so, then this node must retract
      // it's own belief.  Add the consequences of the consequence to justs.
      Justification just = (Justification)justs.removeFirst();
      Node conseq = just.getConsequence();
      // A consequence goes OUT only when its current support is this very justification; a node
      // held up by another justification stays IN.
      if((conseq.getSupport() != null && just != null && 
          conseq.getSupport().equals(just)) || (conseq.getSupport() == null && just == null)) {
        conseq.makeOut();
        outQueue.addLast(conseq);
        // The newly OUT node's consequences join the queue, so outness spreads through every chain
        // of support.
        justs.addAll(conseq.getConsequences());
      }
    }

    // The result leaves out this node itself; retractAssumption adds it to the front.
    return outQueue;

  }

  /**
   * Returns <code>true</code> if this node is an assumption.  It may be
   * an ordinary assumption, or a default assumption.
   */
  public boolean isAssumption() {
    return m_assumption == ASSUMPTION || m_assumption == DEFAULT_ASSUMPTION;
  }

  /**
   * Returns <code>true</code> if this node is a default assumption.
   */
  public boolean isDefaultAssumption() {
    return m_assumption == DEFAULT_ASSUMPTION;
  }

  /**
   * Returns <code>true</code> if this node is an <i>enabled</i> assumption. 
   * Thus, this returns <code>true</code> if this node is supported by 
   * {@link Justification#ENABLED_ASSUMPTION ENABLED_ASSUMPTION}.
   */
  public boolean isEnabledAssumption() {
    // An identity test against the shared ENABLED_ASSUMPTION justification.
    return m_support == Justification.ENABLED_ASSUMPTION;
  }

  /**
   * Turns this node into an ordinary assumption, and enables it.
   */
  public void assume() 
  { if (!isAssumption()) {
       m_jtms.debugging("Converting " + this + " into an assumption" );
       m_assumption = Node.ASSUMPTION;
    }

    // Runs even when the node was already an assumption, so assume() also re-enables a disabled
    // one.
    enableAssumption();
  }

  /**
   * Enables an assumption.
   */
  void enableAssumption() {
   
    // Precondition: only assumption nodes can be enabled.
    Assert.check (this.isAssumption(), 
                  "Cannot enable non-assumption: " + this);

    m_jtms.debugging( "  Enabling assumption " + this );
    if (isOut()) {
      makeIn(Justification.ENABLED_ASSUMPTION);
      // Propagate new inness and that's it.
      propagateInness();
    }
    else if (!isEnabledAssumption()
         && !m_support.getAntecedents().isEmpty()) {
         // There would be nothing to retract in that case
         m_support = Justification.ENABLED_ASSUMPTION;
    }
    
    m_jtms.checkForContradictions();
   
  }

  /**
   * Retracts an enabled assumption, retracting all other beliefs that
   * depended on it and looking for alternative support for them.
   */
  public void retractAssumption() {

    LinkedList outs = null;

    // Does nothing unless the node is IN via ENABLED_ASSUMPTION. A derived node or an OUT node is
    // left as it is.
    if (m_support != null && m_support.isEnabledAssumption()) {

      m_jtms.debugging( "  Retracting assumption " + this + "." );
      // make it OUT and continue
      makeOut();
      outs = propagateOutness();

      // This node goes first in the list, so alternative support is sought for it as well as for
      // its dependents.
      outs.addFirst(this);
      // Check all the nodes that were out to see if we can get
      // other support
      m_jtms.findAlternativeSupport(outs);
    }

  }

  /**
   * Returns a {@link Collection} of all the assumptions which support this
   * node.
   */
  public Collection getAssumptions() {

    LinkedList nodes       = null;
    LinkedList assumptions = null;
    Object flag            = null;

    // Each call uses a new marker object. Marks left by earlier calls never match it, so nodes
    // never need unmarking.
    flag         = new Object();
    nodes        = new LinkedList();
    assumptions  = new LinkedList();

    nodes.add(this);

    // While all the nodes have not been exhausted, keep pulling out 
    // assumptions.
    while(!nodes.isEmpty()) {

      Node node = (Node)nodes.removeFirst();
      // If we haven't been to this node, then see if it's an assumption
      if (node.m_mark != flag && node.isEnabledAssumption()) {
        // If so, add it to the assumptions.
        assumptions.add(node);
      }
      else if (node.isIn()) {
        // If not, it should have support; ask the supporters for their
        // assumptions.
        nodes.addAll(node.getSupport().getAntecedents());
      }

      // Mark this node as done.
      node.m_mark = flag;

    }

    // Return all the assumptions for this node.
    return assumptions;

  }

  /**
   * Returns <code>true</code> if this node represents a proposition that is
   * always false given the current database.
   */
  public boolean isContradictory() {
    return m_isContradictory;
  }

  /**
   * Sets the contradictory flag to <code>true</code> for
   * this node.
   */
  public void makeContradiction() {

    // Only do things if you aren't already a contradiction.
    if (!isContradictory()) {
      // The flag is set before the JTMS is told, and a node that is already contradictory is not
      // added a second time.
      m_isContradictory = true;
      m_jtms.addContradiction(this);
      m_jtms.checkForContradictions();
    }

  }

  /**
   * Returns <code>true</code> if this node is currently disbelieved.
   */
  public boolean isOut() {
    return m_label == OUT;
  }

  /**
   * Returns <code>true</code> if this node is currently believed.
   */
  public boolean isIn() {
    return m_label == IN;
  }

  /**
   * Adds an in reasoning rule.
   */
  void addInRule(RuleApplication ra) {
    m_inRules.add( ra );
  }

  /**
   * Adds an out reasoning rule.
   */
  void addOutRule(RuleApplication ra) {
    m_outRules.add( ra );
  }


  /**
   * Makes this node in by installing the specified support.
   */
  private void makeIn(Justification just) {

    m_jtms.debugging( "     Making " + this + " in via " + just );

    // Label and support are set before any rule is handed on, so scheduled rules see this node as
    // IN.
    m_label = IN;
    m_support = just;

    // Schedule reasoner rules
    Thunk thunk = m_jtms.getEnqueueProc();
    // Rules are removed as they are handed off, so each in-rule is scheduled at most once. With no
    // enqueue proc they stay pending for a later makeIn.
    if (thunk != null) {
      while(!m_inRules.isEmpty()) {
        thunk.run(m_inRules.removeFirst());
      }
    }

  }

  /**
   * Makes this node out.  Out nodes are not associated with any
   * justification.
   */
  private void makeOut() {

    m_jtms.debugging( "     retracting belief in " + this + ".");

    m_label   = OUT;
    // An OUT node never keeps a support; getSupport returns null for it.
    m_support = null;

    // Reschedule reasoning rules with this value as out.
    Thunk thunk = m_jtms.getEnqueueProc();
    // The same one-shot scheduling as makeIn, applied to the out-rules.
    if (thunk != null) {
      while(!m_outRules.isEmpty()) {
        thunk.run(m_outRules.removeFirst());
      }
    }

  }

  /**
   * Returns the string for this node, built from the encapsulated Datum.
   */
  @Override
  public String toString() {
    return "<Node: " + m_datum + ">";
  }


}
