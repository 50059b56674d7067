package rec.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * wraps one public constructor found by reflection; the create factories never throw, and on any
 * lookup failure they hand back a "null" instance whose create methods just return null
 */
public final class DynamicConstructor
{
    //**********
    // Public interface
    //**********

    // FACTORY "CONSTRUCTORS" (never throw any exceptions and always
    // return a default instance of the constructor if we cannot
    // accomplish the requested operation)

    // creates a default constructor for the given class
    public static DynamicConstructor create(Class classClass)
    {
        // the private constructors signal failure only by throwing DynamicConstructorException,
        // which is turned into the null instance here
        DynamicConstructor dc = null;
        try
        { dc = new DynamicConstructor(classClass); }
        catch (DynamicConstructorException e)
        { return new DynamicConstructor(); }
        return dc;
    }

    // creates a constructor for the given class with the given parameter types
    public static DynamicConstructor create(Class classClass, Class[] paramTypes)
    {
        DynamicConstructor dc = null;
        try
        { dc = new DynamicConstructor(classClass, paramTypes); }
        catch (DynamicConstructorException e)
        { return new DynamicConstructor(); }
        return dc;
    }

    // creates a constructor for the given class with the given parameter types
    public static DynamicConstructor create(Class classClass, String[] typeNames)
    {
        DynamicConstructor dc = null;
        try
        { dc = new DynamicConstructor(classClass, typeNames); }
        catch (DynamicConstructorException e)
        { return new DynamicConstructor(); }
        return dc;
    }

    // creates a default constructor for the given class
    public static DynamicConstructor create(String className)
    {
        DynamicConstructor dc = null;
        try
        { dc = new DynamicConstructor(className); }
        catch (DynamicConstructorException e)
        { return new DynamicConstructor(); }
        return dc;
    }

    // creates a constructor for the given class with the given parameter types
    public static DynamicConstructor create(String className, Class[] paramTypes)
    {
        DynamicConstructor dc = null;
        try
        { dc = new DynamicConstructor(className, paramTypes); }
        catch (DynamicConstructorException e)
        { return new DynamicConstructor(); }
        return dc;
    }

    // creates a constructor for the given class with the given parameter types
    public static DynamicConstructor create(String className, String[] typeNames)
    {
        DynamicConstructor dc = null;
        try
        { dc = new DynamicConstructor(className, typeNames); }
        catch (DynamicConstructorException e)
        { return new DynamicConstructor(); }
        return dc;
    }

    // creates this NULL dynamic constructor
    // will return a NULL object and not complain
    // about not being able to construct an unknown type
    // while create as null (instead of throwing a
    // DynamicConstructorException) allows this to be used
    // in situations where a NULL will be needed
    // (guards against null pointer exceptions), the constructor
    // will always return a NULL object
    private DynamicConstructor()
    {
        // m_Constructor is left unset on this path, so both create methods must test m_isNull
        // before touching it
        m_isNull = true;
    }

    //**********
    // Private class
    //**********
    private class DynamicConstructorException extends RuntimeException
    {
        public DynamicConstructorException()
        { }

        public DynamicConstructorException(String msg)
        { super(msg); }
    }

    //**********
    // Private constructor
    //**********

    // creates a default constructor for the given class
    private DynamicConstructor(Class classClass)
    {
        initialize(classClass);
    }

    // creates a constructor for the given class with the given parameter types
    private DynamicConstructor(Class classClass, Class[] paramTypes)
    {
        // a null parameter array means the no-argument constructor and marks the result as a
        // default constructor
        if (paramTypes == null)
            initialize(classClass);
        else
            initialize(classClass, paramTypes);
    }

    // creates a constructor for the given class with the given parameter types
    private DynamicConstructor(Class classClass, String[] typeNames)
    { 
	if (typeNames == null)
	    initialize(classClass);
	else {
	    // classesForNames returns null if any one name fails to resolve, so a single bad type name
	    // fails the whole lookup
	    Class[] ct = classesForNames(typeNames);
	    if (ct == null)
		throw new DynamicConstructorException("unable to resolve type names");
	    else 
		initialize(classClass, ct); }
    }

    // creates a default constructor for the given class
    private DynamicConstructor(String className)
    {
        Class c = classForName(className);
        if (c == null)
            throw new DynamicConstructorException("unable to resolve class name: " + className);
        else
            initialize(c);
    }

    // creates a constructor for the given class with the given parameter types
    private DynamicConstructor(String className, Class[] paramTypes)
    {
        Class c = classForName(className);
        if (c == null)
            throw new DynamicConstructorException("unable to resolve class name: " + className);
        else 
            if (paramTypes == null)
                initialize(c);
            else
                initialize(c, paramTypes);
    }

    // creates a constructor for the given class with the given parameter types
    private DynamicConstructor(String className, String[] typeNames)
    {
        Class c = classForName(className);
        if (c == null)
            throw new DynamicConstructorException("unable to resolve class name: " + className);
	else 
	    if (typeNames == null)
		initialize(c);
	    else {
		Class[] ct = classesForNames(typeNames);
		if (ct == null)
		    throw new DynamicConstructorException("unable to resolve type names");
		else 
		    initialize(c, ct); }
    }

    //**********
    // Private methods
    //**********

    // create a default constructor
    private void initialize(Class classClass)
    {
        // the two-argument initialize never sets m_isNull and leaves it at its default of false
        m_isNull = false;
        initialize(classClass, null);
    }

    // initialize Constructor
    private void initialize(Class classClass, Class[] paramTypes)
    {
	boolean z;
        try
        {
            // getConstructor only finds public constructors; a null parameter array selects the
            // public no-argument one, which initialize(Class) relies on
            m_Constructor = classClass.getConstructor(paramTypes);
	    z = paramTypes == null;
        }
        catch (NoSuchMethodException e)
        { throw new DynamicConstructorException("no such constructor for " + classClass.getName());}
	// only a null parameter array sets the default flag, so an explicit empty Class[] gives a
	// no-arg constructor that only create(Object[]) will run
	m_isDefaultConstructor = z;
    }

    //**********
    // Instance variables
    //**********
    private Constructor m_Constructor;
    private boolean m_isDefaultConstructor;
    private boolean m_isNull;

    //**********
    // Public Methods
    //**********

    // executes the default constructor for the given object
    public Object create()
    {
        if (m_isNull)
            return null;

	// create() and create(Object[]) each refuse the other kind of constructor, write a message and
	// return null
	if (!m_isDefaultConstructor)
	  { Console.writeln("is not a default constructor");
            return null; }
        
        // newInstance accepts a null argument array for a constructor with no parameters
        Object o = null;
        try
        { o = m_Constructor.newInstance(null);
	}
        catch (InvocationTargetException ite) {
            // an InvocationTargetException means the target constructor itself threw; this path
            // also prints its stack trace, create(Object[]) does not
            Class cls = m_Constructor.getDeclaringClass();
            Console.writeln("*****Exception in constructor: " + cls);
            Console.writeln(ite.getTargetException().toString());
	    ite.getTargetException().printStackTrace();
            Console.writeln("***** End Exception *****");
            return null; }
        catch (Exception e)
        { Console.writeln("unable to execute default constructor");
            return null; }
        return o;
    }

    // executes a constructor with the given parameters
    // if this method is called on a DynamicConstructor
    // with no parameter types, a message is written and null is returned
    public Object create(Object[] paramValues)
    {
        if (m_isNull)
            return null;

	if (m_isDefaultConstructor)
	  {
	    Console.writeln("is a default constructor");
	    return null; }

	
        Object o = null;
        try
        { o = m_Constructor.newInstance(paramValues); }
        catch (InvocationTargetException ite) {
            Class cls = m_Constructor.getDeclaringClass();
            Console.writeln("*****Exception in constructor: " + cls);
            Console.writeln(ite.getTargetException().toString());
            Console.writeln("***** End Exception *****");
            return null; }
        catch (Exception e)
	  {
            Console.writeln("unable to execute constructor with given parameters");
            return null; }
        return o;
    }

    /**
     * lets callers tell a failed lookup from a working constructor before calling create
     */
    public boolean isNull()
    {
        return m_isNull;
    }

    //**********
    // Private Class methods
    //**********

    private static Class classForName(String className)
    {
        // Class.forName needs a fully qualified name; a failure is logged and turned into null
        Class c = null;
        try 
        { c = Class.forName(className); }
        catch (ClassNotFoundException e)
        { Console.writeln("unknown class: " + className);
        return null; }
        return c;
    }

    private static Class[] classesForNames(String[] classNames)
    { 
	Class[] classTypes = new Class[classNames.length];
	// i is declared outside the loop so the catch can report which name failed
	int i=0;
        try
        { for (i=0; i<classTypes.length; i++)
	    classTypes[i] = Class.forName(classNames[i]); }
        catch (ClassNotFoundException e)
        { Console.writeln("unknown class: " + classNames[i]);
        return null; }

	return classTypes;
    }
    
}
