package rec.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * compiles Java source at run time with javax.tools and loads the class. Sources and classes
 * go under the directory userDirPath/rootDirName, by package.
 */
public class DynamicCompiler
{
    private Properties m_values = new Properties();

    public DynamicCompiler()
    {
        m_values.setProperty("userDirPath", System.getProperty("java.io.tmpdir"));
        m_values.setProperty("rootDirName", "JavaDynamicClasses");
    }

    public void setValue(String key, String value)
    {
        m_values.setProperty(key, value);
    }

    /**
     * writes the source of the class className (its package from the source's package line),
     * compiles it against this program's class path and loads it.
     */
    public Class compileClass(String source, String className) throws CompilationException
    {
        String pack = "";
        int p = source.indexOf("package ");
        if (p >= 0)
            pack = source.substring(p + 8, source.indexOf(';', p)).trim();
        String fullName = (pack.length() == 0) ? className : pack + "." + className;
        File root = new File(m_values.getProperty("userDirPath"), m_values.getProperty("rootDirName"));
        File file = new File(root, fullName.replace('.', File.separatorChar) + ".java");
        file.getParentFile().mkdirs();
        try {
            FileWriter out = new FileWriter(file);
            try {
                out.write(source);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new CompilationException("cannot write " + file + ": " + e.getMessage());
        }
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        if (compiler == null)
            throw new CompilationException("no Java compiler in this runtime");
        int rc = compiler.run(null, null, null, "-nowarn", "-classpath",
                              System.getProperty("java.class.path"), "-d", root.getPath(), file.getPath());
        if (rc != 0)
            throw new CompilationException("javac failed on " + file);
        try {
            return new DirSpecificClassLoader(root, this).loadClass(fullName);
        } catch (ClassNotFoundException e) {
            throw new CompilationException(e.getMessage());
        }
    }

    /**
     * @return the bytes of the compiled class className under rootDir.
     */
    public byte[] findClassBytes(String className, File rootDir) throws ClassNotFoundException
    {
        File file = new File(rootDir, className.replace('.', File.separatorChar) + ".class");
        try {
            InputStream in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            try {
                for (int n; (n = in.read(buffer)) > 0; )
                    bytes.write(buffer, 0, n);
            } finally {
                in.close();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new ClassNotFoundException(className + ": " + e.getMessage());
        }
    }
}
