/*
 * Starts a chain of values. Each static overload boxes a primitive into its matching wrapper, or
 * keeps an object as given, and returns a new Parameters holding it as the first element, so
 * further add calls on the result append in call order.
 */
package rec.util;

final public class Parameter
{
  public static Parameters add( Object o )
  {
    return new Parameters( o );
  }

  public static Parameters add( boolean b )
  {
    return new Parameters( new Boolean( b ) );
  }

  public static Parameters add( byte b )
  {
    return new Parameters( new Byte( b ) );
  }

  public static Parameters add( char c )
  {
    return new Parameters( new Character( c ) );
  }

  public static Parameters add( short s )
  {
    return new Parameters( new Short( s ) );
  }

  public static Parameters add( int i )
  {
    return new Parameters( new Integer( i ) );
  }

  public static Parameters add( long l )
  {
    return new Parameters( new Long( l ) );
  }

  public static Parameters add( float f )
  {
    return new Parameters( new Float( f ) );
  }

  public static Parameters add( double d )
  {
    return new Parameters( new Double( d ) );
  }
}
