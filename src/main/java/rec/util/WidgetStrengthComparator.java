package rec.util;

import java.util.Comparator;

import rec.sys.Widget;

public class WidgetStrengthComparator implements Comparator
{
  //
  // compares two widgets by their strength, with the 
  // highest widget first (and therefore considered smaller).
  //
  public int compare( Object o1, Object o2 )
  {
    Assert.check( o1 instanceof Widget && o2 instanceof Widget );

    int t1 = ((Widget)o1).getStrength();
    int t2 = ((Widget)o2).getStrength();

    // Higher strength sorts first, e.g. 9 before 4. Different widgets with equal strength also
    // compare as 0.
    if( o1.equals( o2 ) )
      return 0;

    if( t1==t2 )
      return 0;
    else if( t1<t2 )
      return 1;
    else
      return -1;
  }
}
