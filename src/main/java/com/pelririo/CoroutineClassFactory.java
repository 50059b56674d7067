package com.pelririo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Hashtable;

/**
    The CoroutineClassFactory implements a ClassLoader that is used by the
    Coroutine class when it loads new Java class files.  You cannot redefine
    classes with the Java System ClassLoader, so this class is necessary.
  
    @see       Coroutine
*/
public class CoroutineClassFactory extends ClassLoader
{
    /**
     * Static, so every instance shares it. It maps each name passed to defineClass in createClass
     * to the resulting Class.
     */
    static Hashtable classes = new Hashtable();

    public CoroutineClassFactory()
    {
    }

    /**
     * Looks only in the shared table, so a name never defined here returns null instead of
     * throwing ClassNotFoundException.
     */
    public Class findClass(String name)
    {
	return (Class)classes.get(name);
    }
    
    /**
     * Gives the payload size in bytes after the tag byte. Utf8 returns -1 because its size is a
     * two-byte length read from the stream. An unknown tag returns -2, which ends the parse.
     */
    int getConstantSize(int tag)
    {
	if(tag == 7)	/* CONSTANT_Class */
	    return 2;
	if(tag == 9)	/* CONSTANT_Fieldref */
	    return 4;
	if(tag == 10)	/* CONSTANT_Methodref */
	    return 4;
	if(tag == 11)	/* CONSTANT_InterfaceMethodref */
	    return 4;
	if(tag == 8)	/* CONSTANT_String */
	    return 2;
	if(tag == 3)	/* CONSTANT_Integer */
	    return 4;
	if(tag == 4)	/* CONSTANT_Float */
	    return 4;
	if(tag == 5)	/* CONSTANT_Long */
	    return 8;
	if(tag == 6)	/* CONSTANT_Double */
	    return 8;
	if(tag == 12)	/* CONSTANT_NameAndType */
	    return 4;
	if(tag == 1)	/* CONSTANT_Utf8 */
	    return -1;
	return -2;
    }
    
    /**
     * Reads only as far as this_class and returns the Utf8 name it points to. Returns null on a
     * bad magic number, an unknown tag or any read failure.
     */
    String getClassName(byte[] bytes)
    {
	try {
	    DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
	    
	    /* magic */
	    if(dis.readInt() != 0xCAFEBABE)
		return null;
	    
	    /* major_version, minor_version */
	    dis.skipBytes(4);
	    
	    /* read a constant pool */
	    int constSize = dis.readUnsignedShort();
	    // Pool index n is kept at consts[n-1], which is why later lookups subtract one.
	    byte[][] consts = new byte[constSize][];
	    
	    int i;
	    for(i = 0; i < constSize-1; i++) {
		
		int tag = dis.readUnsignedByte();
		
		int size = getConstantSize(tag);
		
		if(size == -2)
		    return null;
		
		if(size == -1) {
		    size = dis.readUnsignedShort();
		}
		
		if(size != 0) {
		    
		    // Byte 0 keeps the tag and the payload starts at byte 1. A Utf8 of length 5 gives a
		    // 6-byte entry.
		    byte[] entry = new byte[size+1];
		    dis.readFully(entry, 1, size);
		    
		    entry[0] = (byte)tag;
		    consts[i] = entry;
		    /* long and double constants take two pool slots */
		    if(tag == 5 || tag == 6)
			i++;
		}
	    }
	    
	    /* access flags */
	    int software = 0;
	    if(software > 0) {
		int hi = dis.readUnsignedByte();
		if(hi < 0)
		    hi = hi + 0x100;
		
	    } else {
		dis.readUnsignedShort();
	    }
	    
	    /* class constant pool index -- we are looking for this */
	    int idx = dis.readUnsignedShort();
	    
	    // this_class must name a Class entry, whose two payload bytes hold the big-endian index of
	    // the Utf8 name.
	    int tag = consts[idx-1][0];
	    if(tag != 7)
		return null;
	    
	    // Java bytes are signed, so 256 is added back to negative values before combining them.
	    int l = consts[idx-1][2];
	    if(l < 0)
		l = l+256;
	    int h = consts[idx-1][1];
	    if(h < 0)
		h = h+256;
	    
	    // With a high byte of 0x01 and a low byte of 0x2C, cidx is 1*256+44 = 300.
	    int cidx = l + h * 256;
	    if(consts[cidx-1][0] != 1) {
		return null;
	    }
	    
	    // Decodes the name bytes with the platform default charset; the class file writes the
	    // package with '/', defineClass wants '.'.
	    return new String(consts[cidx-1], 1, consts[cidx-1].length-1).replace('/', '.');
	} catch(Exception e) {
	    e.printStackTrace();
	}
	return null;
    }
    
    /**
	Create a class from the given class bytes data.  The name may be null
	in which case the name will be found by looking through the class
	information.<br><br>
	The method does <b>not</b> do any integrity checking for you; make sure
	you only load class files that you were expecting and
	that were downloaded in the correct manner.<br><br>
	@param name - the name of the new class
	@param bytes - the class bits that will be used to create the class
	@return the new Class object
    */
    public Class createClass(String name, byte[] bytes)
    {
	// A null name is taken from the class bytes.
	if(name == null)
	    name = getClassName(bytes);
	
	// The Class is stored under the same name given to defineClass, so findClass can return it.
	// Defining the same name twice in one loader raises LinkageError.
	Class sc = defineClass(name, bytes, 0, bytes.length);
	classes.put(name, sc);
	return sc;
    }
    
    public Class createClass(byte[] bytes)
    {
	return createClass(null, bytes);
    }
    
    /**
	Create a class from the given file that contains class data.<br><br>
	The method does <b>not</b> do any integrity checking for you; make sure
	you only load class files that you were expecting and that were downloaded in
	the correct manner.<br><br>
	@param className - the name of the new class
	@param fileName - the file system path to the class file
	@return A Class object if the class is loaded, otherwise null
    */
    public Class createClass(String className, String fileName)
    {
	byte[] bytes = loadClassBytes(fileName);
	if(bytes == null)
	    return null;
	
	return createClass(className, bytes);
    }
    
    public Class createClass(String fileName)
    {
	return createClass(null, fileName);
    }
    
    public Class createClass(String className, int pointer, int size)
    {
	// A null result from Coroutine gives null without defining anything.
	byte[] bytes = Coroutine.byteArrayFromPtr(pointer, size);
	if(bytes == null)
	    return null;
	
	return createClass(className, bytes);
    }
    
    public Class createClass(int pointer, int size)
    {
	return createClass(null, pointer, size);
    }
    
    /**
	Create classes out of class byte arrays.  The class at index 0 is assumed to be
	the one with the entry point.  After the classes are loaded, this
	method invokes the entry method on a new instance of the first class.
	@param names - the names of the classes
	@param bits - the class bits that will be used to create the classes
	@param entry - the name of the method to invoke
    */
    public void loadAndRun(String[] names, byte[][] bits, String entry) throws Exception
    {
	// Every class is defined before entry runs, so the first class can refer to the others. Only
	// index 0 is invoked. entry must be a public no-argument method, and the class needs an
	// accessible no-argument constructor. An empty array leaves main null.
	Class main = null;
	int i = 0;
	for(i = 0; i < names.length; i++) {
	    Class c = createClass(names[i], bits[i]);
	    if(i == 0) {
		main = c;
	    }
	}
	
	Method m = main.getMethod(entry);
	m.invoke(main.newInstance());
    }
    
    public void loadAndRun(byte[][] bits, String entry) throws Exception
    {
	Class main = null;
	int i = 0;
	for(i = 0; i < bits.length; i++) {
	    Class c = createClass(null, bits[i]);
	    if(i == 0) {
		main = c;
	    }
	}
	
	Method m = main.getMethod(entry);
	m.invoke(main.newInstance());
    }
    
    /**
     * Returns null for an empty file or any exception.
     */
    byte[] loadClassBytes(String fileName)
    {
	byte[] b = null;
	try {
	    
	    FileInputStream fis = new FileInputStream(fileName);
	    
	    int len = fis.available();
	    if(len == 0) {
		fis.close();
		return null;
	    }
	    
	    b = new byte[len];
	    fis.read(b);
	    
	    fis.close();
	    
	} catch(Exception e) { 
	    return null;
	}
	
	return b;
    }
}
