/*
 * Creates unchecked exceptions of a class named at run time:
 * ThrowableDynamicCompiler.createException supplies the class, reflection instantiates it, and the
 * result is cast to DynamicException, so callers can throw it without declaring it, while
 * reflection failures go to Assert.fatal.
 */
package rec.util;

import java.lang.reflect.Constructor;

public class DynamicException extends RuntimeException
{
    
   //**********
   // Public interface
   //**********
    public static DynamicException create(String exceptionName)
    { Object o = null;
    
	try { o = ThrowableDynamicCompiler.createException(exceptionName).newInstance(); }
	catch (Exception e)
	    { Assert.fatal("unable to create " + exceptionName); }
	
	return (DynamicException)o; 
    }	

    public static DynamicException create(String exceptionName, String msg)
    { Class s = null;

    try { s = Class.forName("java.lang.String"); }
    catch (ClassNotFoundException e)
	{ Assert.fatal("unable to create " + exceptionName); }

	Class[] ca = new Class[1];
    ca[0] = s;
	
    Constructor cn = null;
    // Resolves the public constructor taking one String, which the message form needs; msg then
    // becomes its single argument.
    try { cn = ThrowableDynamicCompiler.createException(exceptionName).getConstructor(ca); }
	catch (NoSuchMethodException e)
	  { Assert.fatal(); }

    Object[] oa = new Object[1];
    oa[0] = msg;

	Object o = null;
    try { o = cn.newInstance(oa); }
	catch (Exception e)
	{ Assert.fatal(); }

    return (DynamicException)o;
    }

   //**********
   //  Constructors
   //**********

   public DynamicException()
      { }

   public DynamicException(String msg)
      { super(msg); }

};
