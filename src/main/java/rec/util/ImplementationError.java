package rec.util;

/**
 * Use this Error to describe situations that should never happen
 * given the way we have written the code.  This could occur if we fail
 * to properly initialize a variable or forget to properly handle the
 * cases in a switch statement. 
 */
public class ImplementationError
extends Error
{
   //**********
   // Public interface
   //**********
   public static ImplementationError create()
   {   return (ImplementationError)
       (new ImplementationError()).fillInStackTrace();
   }

   /**
    * the constructors are private, so instances come only from create; fillInStackTrace returns
    * Throwable, hence the cast
    */
   public static ImplementationError create(String msg)
   {   return (ImplementationError)
       (new ImplementationError(msg)).fillInStackTrace();
   }

   //**********
   //  Private constructor
   //**********
   private ImplementationError()
	{    }
   private ImplementationError(String msg)
        {   super(msg);  }
};
