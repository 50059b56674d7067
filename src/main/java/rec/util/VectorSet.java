package rec.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

/** Set implementation that enforces that the same element
 * cannot be in the set twice.  It really is just
 * a vector with a few additional restrictions.
 *
 */
public class VectorSet extends Vector implements Set
{
  public VectorSet()
  {
  }

  public VectorSet( Collection c )
  {
    super( c.size() );
    addAll( c );
  }

  /**
   * Add an object to this set.
   * @param o is the object to add
   * @return true iff the object was, in fact, added.
   */
  public boolean add( Object o )
  {
    // Uniqueness is checked with equals through contains, so each add is a linear scan.
    if( !contains( o ) )
    {
      super.addElement( o );
      return true;
    }
    else
      return false;
  }

  /**
   * Overridden as well, because Vector's own addElement would skip the uniqueness check.
   */
  public void addElement( Object obj )
  {
    if( !contains( obj ) )
      super.addElement( obj );
  }

  /**add all of the elements of the given collection
   * to this vector set.
   * @param c is the collection providing elements to add
   * @return true always.
   */
  public boolean addAll( Collection c )
  {
    for( Iterator it = c.iterator(); it.hasNext(); )
      add( it.next() );

    // Returns true even when every element was already present.
    return true;
  }

  public Object getRandomElement()
  {
    if( size()==0 )
      return null;
    else
    {
      Random r = new Random();
      // nextFloat lies in [0,1), so the index stays below size: 0.99*3 = 2.97 gives index 2.
      // Returns null when empty.
      return elementAt( (int)(r.nextFloat()*size()) );
    }
  }
}
