package rec.util;

import java.util.Iterator;
import java.util.Vector;

//
// for a Java-like syntax to add parameters to an object for the purpose
// of using addContext and designateContext
//
// example:
//
//  object_context.addContext( Parameter.add( "time" ).add( 10002342L ) );
//
// another:
//
//  object_context.designateContext( Parameter.add( "dancing" ).add( true ) );
//

final class Parameters
{
  /**
   * A chain always holds at least one element, because the only constructor stores its argument.
   */
  public Parameters( Object o )
  {
    m_Vector = new Vector();
    m_Vector.addElement( o );
  }

  public Parameters add( Object o )
  {
    return append( o );
  }

  public Parameters add( boolean b )
  {
    return append( new Boolean( b ) );
  }

  public Parameters add( byte b )
  {
    return append( new Byte( b ) );
  }

  public Parameters add( char c )
  {
    return append( new Character( c ) );
  }
  
  public Parameters add( short s )
  {
    return append( new Short( s ) );
  }

  public Parameters add( int i )
  {
    return append( new Integer( i ) );
  }

  public Parameters add( long l )
  {
    return append( new Long( l ) );
  }

  public Parameters add( float f )
  {
    return append( new Float( f ) );
  }

  public Parameters add( double d )
  {
    return append( new Double( d ) );
  }

  public int getLength()
  {
    return m_Vector.size();
  }

  /**
   * Iterates in the order the values were added, starting with the one given to the constructor.
   */
  public Iterator parameters()
  {
    return m_Vector.iterator();
  }

  /**
   * Returns this so calls can be chained. Vector keeps duplicates and nulls, so every value passed
   * in is kept.
   */
  private Parameters append( Object o )
  {
    m_Vector.addElement( o );

    return this;
  }

  private Vector m_Vector;
}
