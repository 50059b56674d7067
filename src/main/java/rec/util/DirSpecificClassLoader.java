/*
 * Loads classes by name, first from the system class loader, then from a per-instance cache, and
 * otherwise defines a class from bytes that the compiler finds under the root directory.
 */
package rec.util;

import java.io.File;
import java.util.Hashtable;

public class DirSpecificClassLoader extends ClassLoader {
    private File rootDir;
    /**
     * Class name to Class already returned by this loader.
     */
    private Hashtable hashtable;
    private DynamicCompiler dynamicCompiler;

    DirSpecificClassLoader(File rootDir, DynamicCompiler dynamicCompiler) {
        this.rootDir = rootDir;
        this.dynamicCompiler = dynamicCompiler;
        this.hashtable = new Hashtable();
    }

    protected Class loadClass(String className, boolean doResolve) throws ClassNotFoundException {
        Class resultClass;
        Object lookup;

        try { 
            // System classes win, so a class under the root directory with the same name as a
            // system class is never defined here.
            resultClass = findSystemClass(className);
        } catch (Exception exception) {
            // Find out if the Class is in our table
            lookup = this.hashtable.get(className);
            // Checking the cache first avoids defining the same name twice in this loader, which
            // the JVM rejects.
            if (lookup != null) {
                resultClass = (Class)lookup;
            } else {
                // Attempt to find the Class
                try { 
                    byte classBytes[] = this.dynamicCompiler.findClassBytes(className, this.rootDir);
                    resultClass = defineClass(className, classBytes, 0, classBytes.length);
                } catch (ClassFormatError cfe) {
                    throw new ClassNotFoundException("format of class file incorrect: " + cfe.getMessage());
                }
            }
        }
        if (doResolve){
            resolveClass(resultClass);
        }
        // Every result, system classes included, is cached.
        this.hashtable.put(className, resultClass);
        return resultClass;
    }
}
