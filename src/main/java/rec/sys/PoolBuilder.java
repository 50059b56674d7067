package rec.sys;

import java.io.Serializable;
import java.util.Collection;

import rec.util.Id;

// PoolBuilder
//
// Builds a new widgetpool from the widgets that are
// found relevant to a spark.

public abstract class PoolBuilder implements Serializable {
  /**
   * One id per instance. Equality between pool builders rests on it alone.
   */
  private Id m_Id = new Id();

  public WidgetPool build(Surface s, WidgetPool wp, Widget spark) {
    // Always returns a new pool. A null result from findRelevantWidgets leaves it empty.
    WidgetPool nwp = new WidgetPool();
    Collection c = findRelevantWidgets(s, wp, spark);
    if (c != null) {
      nwp.add(c);
    }

    return nwp;
  }

  
  // find the widgets of the widgetpool that are relevant
  // to the spark
  //
  // may return null if there is no result
  abstract protected Collection findRelevantWidgets(Surface s, WidgetPool wp, Widget spark);

  public final String toString() {
    return getClass().getName();
  }

  /**
   * @return Eternally unique id for this pool builder.
   */
  public final Id getId() {
    return m_Id;
  }

  /**
   * Compares two pool builders for having the same id... does not check
   * for deep structural equality, since objects change over time.
   * @param  r     pool builder to compare to
   * @return true if the pool builders are the same, false if they are different.
   */
  public final boolean equals(PoolBuilder r) {
    // This overload takes a PoolBuilder and does not override Object.equals, so hash collections
    // still compare by identity.
    return m_Id.equals(r.m_Id);
  }

}
