/*
 * Creates Error objects of a class named at run time: ThrowableDynamicCompiler.createError
 * supplies the class, reflection instantiates it, and the result is cast to DynamicError, with
 * each reflection failure sent to Assert.fatal.
 */
package rec.util;

import java.lang.reflect.Constructor;

public class DynamicError extends Error
{
    
   //**********
   // Public interface
   //**********
    public static DynamicError create(String errorName)
    { Object o = null;
    
	try { o = ThrowableDynamicCompiler.createError(errorName).newInstance(); }
	catch (Exception e)
	    { Assert.fatal("unable to create " + errorName); }
	
	return (DynamicError)o; 
    }	

    public static DynamicError create(String errorName, String msg)
    { Class s = null;

    try { s = Class.forName("java.lang.String"); }
    catch (ClassNotFoundException e)
	{ Assert.fatal(); }

	Class[] ca = new Class[1];
    ca[0] = s;
	
    Constructor cn = null;
    // Needs a public constructor taking exactly one String; msg is wrapped in a one-element array
    // and passed as its only argument.
    try { cn = ThrowableDynamicCompiler.createError(errorName).getConstructor(ca); }
	catch (NoSuchMethodException e)
	  { Assert.fatal(); }

    Object[] oa = new Object[1];
    oa[0] = msg;

	Object o = null;
    try { o = cn.newInstance(oa); }
	catch (Exception e)
	{ Assert.fatal(); }

    return (DynamicError)o;
    }

   //**********
   //  Constructors
   //**********

   public DynamicError()
      { }

   public DynamicError(String msg)
      { super(msg); }

};
