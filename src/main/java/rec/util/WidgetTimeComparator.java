package rec.util;

import java.util.Comparator;

import rec.sys.Widget;

//
// used to compare widget objects by their addition time, with
// the earliest one first.  That is, they are comparing their
// event times.
//
// Unfortunately, if two are added at the same time, something
// might think that they are equal with the default
// Comparator.  So we enforce unique, as long as the ids
// are different
//
public class WidgetTimeComparator implements Comparator
{
  public int compare( Object o1, Object o2 )
  {
    Assert.check( o1 instanceof Widget && o2 instanceof Widget );

    long t1 = ((Widget)o1).getTime();
    long t2 = ((Widget)o2).getTime();

    if( o1.equals( o2 ) )
      return 0;

    // Equal times fall back to id order, so two distinct widgets never compare as 0. Only equal
    // widgets return 0.
    if( t1==t2 )
    {
      // sometime two widgets will have precisely the same time!
      // so compare their ids instead
      Id id1 = ((Widget)o1).getId();
      Id id2 = ((Widget)o2).getId();

      if( id1.compareTo( id2 )>0 )
        return 1;
      else
        return -1;
    }
    else if( t1>t2 )
      return 1;
    else
      return -1;
  }
}
