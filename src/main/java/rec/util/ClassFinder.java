package rec.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;

import javax.swing.ImageIcon;

/**
 * this class will find a class based on its name.
 */
public class ClassFinder {

    /**
     * for finding the class in the default classpath.
     */
    static ClassFinder m_finder = new ClassFinder();

    /**
     * constructor for using this class from outside.
     */
    public ClassFinder() { }

    /**
     * class finds the class for the given name.
     *
     * @param name the full ClassName
     *
     * @return the Class
     */
    public static Class find(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Assert.error throws, so an unknown name reaches the caller as a RuntimeException and
            // never as a null return.
            Assert.error("bad/unrecognized widget class name: " + name);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * get the resource for a specified file.
     *
     * @param resource the resource name.
     *
     * @return the URL of the resource.
     */
    public static URL getResource(String resource) {
        return getResource(m_finder, resource);
    }

    /**
     * get the resource for a specified file.
     *
     * @param root where to start looking.
     * @param resource the resource name.
     *
     * @return the URL of the resource.
     */
    public static URL getResource(Object root, String resource) {
        // Lookup order: relative to the package of root's class, then from the class path root,
        // then under /rec/, then through the system class loader. For root in rec.util and
        // "img/a.gif" the tries are rec/util/img/a.gif, img/a.gif and rec/img/a.gif.
        URL url = root.getClass().getResource(resource);
        if (url == null) {
            url = root.getClass().getResource("/" + resource);
        }
        if (url == null) {
            url = root.getClass().getResource("/rec/" + resource);
        }
        if (url == null) {
            url = ClassLoader.getSystemResource(resource);
        }
        // Only names containing ':' are tried as plain file paths; a MalformedURLException leaves
        // url null.
        if (url == null && resource.indexOf(":") != -1) {
            File f = new File(resource);
            if (f.exists()) {
                try {
                    url = f.toURL();
                } catch (MalformedURLException e) {}
            }
        }
        // A missing resource gives null and a note, never an exception.
        if (url == null) {
            Assert.note("Could not find the requested resource: " + resource);
        }
        return url;
    }

    /**
     * get the path for a specified file.
     *
     * @param resource the resource name.
     *
     * @return the path to the resource.
     */
    public static String getResourcePath(String resource) {
        return getResourcePath(m_finder, resource);
    }

    /**
     * get the path for a specified file.
     *
     * @param root where to start looking.
     * @param resource the resource name.
     *
     * @return the path to the resource.
     */
    public static String getResourcePath(Object root, String resource) {
        URL url = getResource(root, resource);
        // The resource must be found: a null URL throws NullPointerException here.
        String path = url.getFile();
        try {
            path = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {}
        File f = new File(path);
        return f.getAbsolutePath();
    }


    /**
     * get all the supers for the given class.
     *
     * @param cls the  class whose supers we want to find.
     *
     * @return a collection of the classes that the given
     * class extends, implements, etc.
     */
    public static Collection getSupers(Class cls) {
        return getSupers(cls, find("java.lang.Object"));
    }

    /**
     * get all the supers for the given class.
     *
     * @param cls the  class whose supers we want to find.
     *
     * @param root if the super is this class then we return
     * it but never go further up the hierarchy from it.
     *
     * @return a collection of the classes that the given
     * class extends, implements, etc.
     */
    public static Collection getSupers(Class cls, Class root) {
        HashSet set = new HashSet();
        // A null class gives an empty set rather than an exception.
        if (cls == null) {
            return set;
        }
        // bfs on queue
        LinkedList queue = new LinkedList();
        queue.add(cls);

        // The result includes cls itself. A class is expanded only if it is not root and has a
        // superclass, so root, Object and every interface are added but never expanded;
        // super-interfaces of an interface are not collected. The set drops classes reached by
        // several paths.
        while (!queue.isEmpty()) {
            Class parent = (Class)queue.removeFirst();
            set.add(parent);
            if (parent.getSuperclass() != null && parent != root) {
                queue.addAll(Arrays.asList(parent.getInterfaces()));
                queue.add(parent.getSuperclass());
            }
        }
        return set;
    }

    /**
     * this function retrieves the icons from the java archive and returns
     * a image icon that can be associated with a user interface component.
     *
     * @param imageLocation URL of the location of the icon in the
     * java archive.
     *
     * @return ImageIcon icon of the corresponding image/
     *
     */
    public static ImageIcon getIcon(String imageLocation) {
        ImageIcon icon = null;
        URL iconURL = getResource(imageLocation);
        if (iconURL != null) { // image found
            icon = new ImageIcon(iconURL);
        }
        return icon;
    }

    public static void main(String[] argv){
        if(argv.length == 1) {
            System.out.println(getSupers(find(argv[0])));
        } else if (argv.length == 2) {
            System.out.println(getSupers(find(argv[0]), find(argv[1])));
        } else {
            System.out.println("must give a class name");
        }
    }
}
