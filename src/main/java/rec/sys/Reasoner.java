package rec.sys;

import java.io.Serializable;
import java.util.Iterator;

import rec.util.Id;

/**
 * A Reasoner is an interpretation entity that runs against a surface
 * and relates stronger and weaker widgets.  Classes deriving from it
 * should override the abstract methods.
 */
public abstract class Reasoner implements Serializable {
  private Id m_Id = new Id();

  /**
   * Retrieves an Iterator of Strings representing the classes of
   * stronger widgets with which this reasoner is allowed to interact.
   */
  public abstract Iterator getStrongerTypes();

  /**
   * Retrieves an Iterator of Strings representing the classes of Widgets
   * that this Reasoner accepts as inputs.  Each String should satisfy
   * the form required by the Class.forName() routine
   * @return an Iterator of the names as Strings.
   * @see java.lang.Class#forName(java.lang.String)
   */

  public abstract Iterator getWeakerTypes();

  // Checks whether a "stronger" widget really ought to be
  // combined with a given "weaker" widget.
  public boolean match(Surface s, Widget stronger, Widget weaker) {
    // Do nothing by default
    return true;
  }  

  public final String toString() {
    // Final: all instances of one class print alike, so getId is what tells them apart.
    return getClass().getName();
  }

  /**
   * @return Eternally unique id for this reasoner.
   */
  public final Id getId() {
    return m_Id;
  }

  /**
   * Compares two reasoners for having the same id... does not check
   * for deep structural equality, since objects change over time.
   * @param  r     reasoner to compare to
   * @return true if the reasoners are the same, false if they are different.
   */
  public final boolean equals(Reasoner r) {
    // This overload does not override Object.equals, so hash collections still compare reasoners
    // by identity.
    return m_Id.equals(r.m_Id);
  }
}
