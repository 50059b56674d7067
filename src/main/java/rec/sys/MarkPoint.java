/*
 * Set of marks that answers whether a given mark is present.
 */
package rec.sys;

import java.util.HashSet;

class MarkPoint {

  private HashSet marks = new HashSet();

  public MarkPoint() {

  }

  public boolean markedWith( Mark mark ) {
    return marks.contains(mark);
  }

  public void addMark( Mark mark ) {
    marks.add(mark);
  }

  public void removeMark( Mark mark ) {
    marks.remove(mark);
  }

  public String toString() {
    return "mp:" + marks;
  }

  public boolean empty() {
    return marks.isEmpty();
  }

  /**
   * Equal to any Mark it holds; Mark.equals defers here for non-Mark arguments, so such a mark
   * also equals this point. Any other argument throws.
   */
  public boolean equals( Object o ) {
    if (o instanceof Mark) {
      return markedWith( (Mark)o );
    } else {
      throw new RuntimeException("Invalid use of equals with MarkPoint comp to " + o + 
				 " class = " + o.getClass() +
				 " am a " + this.toString());
    }
  }

}
