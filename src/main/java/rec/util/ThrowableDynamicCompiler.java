package rec.util;

/**
 * Builds and compiles, at run time, a class in rec.dynamic extending DynamicException or
 * DynamicError.
 */
public final class ThrowableDynamicCompiler
{
  public static Class createException( String className )
  {
    return create( className, "DynamicException" );
  }

  public static Class createError( String className )
  {
    return create( className, "DynamicError" );
  }

  /**
   * A compile failure or a null class is reported through Assert.fatal.
   */
  private static Class create( String className, String superClassName )
  {
    initializeCompiler();
    
    Class c = null;
    try
    {
      c = s_Compiler.compileClass( createDefinition( className, superClassName ), className );
    }
    catch( CompilationException e )
    {
      Assert.fatal( "compilation error in " + className );
    }

    // make sure something loaded
    if( c==null )
      Assert.fatal( "null class loaded" );

    return c;
  }

  private static String createDefinition( String className, String superClassName )
  {
    // className is pasted in as the class and constructor names, so it must be a simple Java
    // identifier, not a qualified name. Both a no-argument and a String constructor are generated.
    return "package rec.dynamic;\n"        + "\n"
           + "import rec.util.*;\n"        + "\n"
           + "public class " + className   + " extends " + superClassName + "\n" 
           + "{\n"
           + "  public " + className + "()\n" 
           + "  {\n"
           + "  }\n"                       + "\n"
           + "  public " + className + "( String msg )\n" 
           + "  {\n"
           + "    super( msg );\n"
           + "  }\n"   
           + "}"; 
  }

  /**
   * Runs only on first use. Later calls reuse the same settings.
   */
  private static void initializeCompiler()
  {
    if( s_IsInitialized )
      return;

    // select an acceptable directory for the classes
    // to go into
    s_Compiler.setValue( "userDirPath", "/tmp" );

    // the package name of this directory is:
    // JavaDynamicClasses.  If we have a class that should
    // be in the package rec.dynamic, then it will be in

    //  /tmp/JavaDynamicClasses/rec/dynamic/<class_name>.java
    
    s_Compiler.setValue( "rootDirName", "JavaDynamicClasses" );

    s_IsInitialized = true;
  }

  private static DynamicCompiler s_Compiler = new DynamicCompiler();
  private static boolean s_IsInitialized = false;
}
