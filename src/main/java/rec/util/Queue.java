/*
 * Holds objects in a Vector in first-in, first-out order: append adds at the tail, remove() takes
 * from index 0, and prepend puts an element at the head so it is removed next.
 */
package rec.util;

import java.io.Serializable;
import java.util.Vector;

public class Queue implements Serializable
{
  public Queue()
  {
    list = new Vector();
  }

  public boolean isEmpty()
  {
     return list.isEmpty();
  }

  public void append( Object o )
  {
    Assert.check( o!=null, "null object in queue" );
    list.addElement( o );
  }

  public void prepend( Object o )
  {
    list.insertElementAt( o, 0 );
  }

  public Object remove()
  {
    // On an empty queue, elementAt throws ArrayIndexOutOfBoundsException, so callers check isEmpty
    // first.
    Object o = list.elementAt(0);
    list.removeElementAt( 0 );
    return o;
  }

  public void remove( Object o )
  {
    // Only the first element equal to o is removed, and an absent object leaves the queue
    // unchanged.
    list.removeElement( o );
  }

  public boolean contains( Object o )
  {
    return list.contains( o );
  }

  public String toString()
  {
    String returnMe = new String( "[" );
    for( int i=0; i<list.size(); i++ )
      returnMe = returnMe + list.get(i) + " ";
    returnMe = returnMe + "]";
    return returnMe;
  }

  private Vector list;
}
