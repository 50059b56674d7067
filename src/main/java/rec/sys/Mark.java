package rec.sys;

import rec.util.Id;

/**
 * A Mark is just an object that can be used by some action to make a mark.  MarkPoints hold a set of marks to check whether a mark exists.
 *
 */

public class Mark {
  private String name;
  private Id id = new Id();

  public Mark ( String name ) {
    this.name = name.toString();
  }

  public String name() {
    return this.name;
  }

  /**
   * Identity rests on the Id alone, so two marks with the same name are still different. hashCode
   * and equals agree on it.
   */
  public int hashCode() {
    return id.hashCode();
  }

  public String toString() {
    return "mark:" + id + "/" + name;
  }

  public boolean equals( Object o ) {
    if (o instanceof Mark) {
      return id.equals(((Mark)o).id);
    } else {
      return o.equals(this);
    }
  }

}
