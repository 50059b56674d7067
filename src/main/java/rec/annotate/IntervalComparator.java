package rec.annotate;

import java.util.Comparator;

import rec.util.Assert;

/** Compare two intervals based on their start time, then their end time, */
public class IntervalComparator implements Comparator {

  public int compare( Object obj1, Object obj2 ) {
    return compare( (Interval)obj1, (Interval)obj2 );
  }

  public int compare( Interval first, Interval second ) {
    if ( first.getStartTime() < second.getStartTime() )
      return -1;
    else if ( first.getStartTime() > second.getStartTime() )
      return 1;
    else if ( ( first.getStartTime() == second.getStartTime() ) &&
              ( first.getEndTime() == second.getEndTime() ) ) {
      // For equal spans, equals gives 0 and otherwise hashCode breaks the tie. This keeps distinct
      // intervals with the same span apart in sorted collections, unless their hash codes collide.
      if ( first.equals( second ) ) return 0;
      else if ( first.hashCode() < second.hashCode() )
        return -1;
      else if ( first.hashCode() > second.hashCode() )
        return 1;
      else Assert.note( "Trouble comparing intervals: " + first +  " " + second );
      return 0;
    }
    else if ( first.getEndTime() < second.getEndTime() )
      return -1;
    else
      return 1;
  }
}
