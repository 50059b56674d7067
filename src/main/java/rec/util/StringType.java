package rec.util;

/** Use this class to tell if a given string is some type.  For
 * example, isInt( "5" ) will return true.  getInt() will
 * return the integer that is actually represented in a
 * String.  This is typically a directly-convertible string,
 * but you will see other strings that may be fine.
 *
 */
public final class StringType
{
  /**
   * Surrounding whitespace and letter case are ignored, so " True " passes. A null string throws.
   */
  public static boolean isBoolean( String s )
  {
    String tmp = s.trim().toLowerCase();

    if( !tmp.equals( "true" ) && !tmp.equals( "false" ) )
      return false;

    return true;
  }
      
  /**
   * No trimming happens here, so " 5" fails. Values outside the int range fail too. A null string
   * returns false.
   */
  public static boolean isInt( String s )
  {
    Integer i=null;
    try
    {
      i = new Integer( s );
    }
    catch( NumberFormatException e )
      {
        return false;
      }
    return true;
  }

  /**
   * Unlike isInt, surrounding spaces are accepted, as are forms such as "1e3", "NaN" and
   * "Infinity". A null string throws.
   */
  public static boolean isDouble( String s )
  {
    Double d=null;
    try
    {
      d = new Double( s );
    }
    catch( NumberFormatException e )
      {
        return false;
      }
    return true;
  }

  public static boolean getBoolean( String s )
  {
    Assert.check( isBoolean( s ), "string must be a boolean" );

    String tmp = s.trim().toLowerCase();

    if( tmp.equals( "true" ) ) 
      return true;
    
    return false;
  }

  public static int getInt( String s )
  {
    Assert.check( isInt(s), "string must be an int" );
    Integer i=null;
    try
    {
      i = new Integer( s );
    }
    catch( NumberFormatException e )
      {
        Assert.fatal();
      }
    // Auto-unboxing turns the Integer into the int result.
    return i;
  }
  
  public static double getDouble( String s )
  {
    Assert.check( isDouble(s), "string must be a double" );
    Double d=null;
    try
    {
      d = new Double( s );
    }
    catch( NumberFormatException e )
      {
        Assert.fatal();
      }
    return d;
  }

}
