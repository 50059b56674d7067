/*
 * Joins a running Lisp, or starts a new one, and talks to it through the JavaLinkDist bridge. The
 * constructor fixes the Lisp root directory, and connectToLisp must succeed before any runInLisp
 * call. Each runInLisp overload builds TranStruct arguments and ends in the TranStruct form. Its
 * reply goes to processResult, which logs an error and returns null, or wraps the value as a
 * LispObj. Static helpers build Lisp list and string source text, and main runs an interactive
 * evaluation loop.
 */
package rec.annotate.lisp;

import com.solnoto.jlinker.JavaLinkDist;
import com.solnoto.jlinker.TranStruct;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.JOptionPane;

import rec.util.ClassFinder;
import rec.util.DebugWindow;

public class Lisp
{
  /**
   * Static, so one list is shared by every instance through getResultList and setResultList.
   */
  private static LinkedList RESULT_LIST = null;
  /**
   * These polling settings, 300 tries at interval 20, are used only for the connect after a start
   * attempt. The first probe makes 2 tries at interval 10.
   */
  private int JLINK_POLL_INTERVAL = 20;
  private int JLINK_POLL_COUNT = 300;
  /**
   * Holds a bare file name until the constructor replaces it with a path under the Lisp root. Java
   * connects through this path, and the same path is passed to a newly started Lisp.
   */
  private String m_magicFile = "lisp-to-java-magic-file.trp";
  private String m_lispExe;
  private String LOAD_FILE = "load-lisp.lsp";
  protected File m_lispRoot;
  private Process m_lispProcess;

  /**
   * A null lispExe takes the system property lisp-exe (run.sh points it at stubs/lisp-exe).
   * load-lisp.lsp must be found next to this class or under lib/lisp. Its directory becomes the
   * Lisp root, and the magic file path is resolved against that root.
   */
  public Lisp (String lispExe)
  {
    if (lispExe != null) {
      m_lispExe = lispExe;
    } else {
      m_lispExe = System.getProperty("lisp-exe");
    }

    URL url = ClassFinder.getResource(this, LOAD_FILE);
    if (url == null) {
      url = ClassFinder.getResource("lib/lisp/" + LOAD_FILE);
    }

    // getFile returns a URL-encoded path. A literal plus is first turned into %2B, because
    // URLDecoder would otherwise decode it as a space. For example, "c++" stays "c++" instead of
    // becoming "c  ".
    String path = url.getFile();
    try {
      path = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
    } catch (UnsupportedEncodingException e) {}
    m_lispRoot = new File(path).getAbsoluteFile().getParentFile();
    m_magicFile = makeFile(m_magicFile);
  }

  public Lisp ()
  {
    this(null);
  }

  boolean startLisp (String command, String file)
  {
    String[] args = { m_lispExe, "+cx", "-qq", "-e", command,
                      "-L", file, "-e", "(start-jlinker)" };

    try {
      // Lisp is started with the Lisp root as its working directory. A true result means only that
      // the process launched, not that Lisp is ready.
      m_lispProcess = Runtime.getRuntime().exec(args, null, m_lispRoot);
      return true;
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
  }

  public File getLispRoot ()
  {
    return m_lispRoot;
  }

  public boolean connectToLisp ()
  {
    // This short probe looks for a Lisp already linked through the magic file. If one answers, no
    // new process is started.
    JavaLinkDist.connect(m_magicFile, "localhost", 0, 10, 2);
    if (JavaLinkDist.query(true)) {
      DebugWindow.addLine("Lisp", "Lisp already connected");
      return true;
    }

    // The started Lisp receives the magic-file path as *jlinker-magic-file*, the same path Java
    // connects with.
    boolean result =
      startLisp("(defvar *jlinker-magic-file* \"" + m_magicFile + "\")",
                makeFile(LOAD_FILE));

    if (result) {
      DebugWindow.addLine("Lisp", "Lisp process started");
    } else {
      DebugWindow.addLine("Lisp", "Trouble starting Lisp process");
    }

    // The connect is tried even when the start failed, so the result rests only on the final
    // query.
    JavaLinkDist.connect(m_magicFile,
                         "localhost",
                         0,
                         JLINK_POLL_INTERVAL,
                         JLINK_POLL_COUNT);

    if (JavaLinkDist.query(true)) {
      DebugWindow.addLine("Lisp", "JLink established to lisp");
      return true;
    } else {
      DebugWindow.addLine("Lisp", "Trouble starting JLinker");
      return false;
    }
  }

  public void shutdown ()
  {
    if (JavaLinkDist.query()) {
      JavaLinkDist.disconnect();
    }

    // m_lispProcess is set only by startLisp, so a Lisp that was already running when this
    // instance connected is never destroyed here.
    if (m_lispProcess != null) {
      m_lispProcess.destroy();
    }
  }

  public String readEvalPrint (String form)
  {
    LispObj obj = runInLisp("read-eval-to-string", form);
    // When the evaluation fails, runInLisp returns null, and String.valueOf then returns the text
    // "null".
    return String.valueOf(obj);
  }

  public LispObj readEval (String form)
  {
    DebugWindow.addLine("Lisp-Eval", form);
    LispObj obj = runInLisp("read-eval", form);
    return obj;
  }

  public LispObj runInLisp (String command)
  {
    TranStruct[] result = JavaLinkDist.invokeInLisp(2, command);
    return processResult(result, JavaLinkDist.newDistOb(command), null);
  }

  public LispObj runInLisp (String command, String arg)
  {
    TranStruct[] args = new TranStruct[1];
    args[0] = JavaLinkDist.newDistOb(arg);

    TranStruct cmd = JavaLinkDist.newDistOb(command);

    return runInLisp(cmd, args);
  }

  public LispObj runInLisp (String command, String arg1, String arg2)
  {
    TranStruct[] args = new TranStruct[2];
    args[0] = JavaLinkDist.newDistOb(arg1);
    args[1] = JavaLinkDist.newDistOb(arg2);

    TranStruct cmd = JavaLinkDist.newDistOb(command);

    return runInLisp(cmd, args);
  }

  public LispObj runInLisp (String command, String arg1, String arg2,
                            String arg3)
  {
    TranStruct[] args = new TranStruct[3];
    args[0] = JavaLinkDist.newDistOb(arg1);
    args[1] = JavaLinkDist.newDistOb(arg2);
    args[2] = JavaLinkDist.newDistOb(arg3);

    TranStruct cmd = JavaLinkDist.newDistOb(command);

    return runInLisp(cmd, args);
  }

  public LispObj runInLisp (String command, TranStruct[] args)
  {
    TranStruct cmd = JavaLinkDist.newDistOb(command);
    return runInLisp(cmd, args);
  }
  
  /**
   * Every overload that takes arguments ends here. The result is null when Lisp reports an error.
   */
  public LispObj runInLisp (TranStruct cmd, TranStruct[] args)
  {
    TranStruct[] result = JavaLinkDist.invokeInLisp(2, cmd, args);
    return processResult(result, cmd, args);
  }

  private LispObj processResult (TranStruct[] result,
                                 TranStruct command, TranStruct[] args)
  {
    // The error is logged first, then the call rebuilt as text, for example "  (read-eval (+ 1
    // x))".
    if (isLispError(result)) {
      DebugWindow.addLine("Lisp", "Error evaling: " +
                          LispObj.toString(result[0]));
      String print = "  (" + LispObj.toString(command);

      if (args != null) {
        for (int i = 0; i < args.length; i++) {
          print += (" " + LispObj.toString(args[i]));
        }
      }

      DebugWindow.addLine("Lisp", print + ")");
      return null;
    } else {
      return LispObj.makeResult(result);
    }
  }

  public void setq (String var, TranStruct value)
  {
    runInLisp("java-setq", new TranStruct[] { JavaLinkDist.newDistOb(var),
                                              value });
  }

  /**
   * Backslashes become forward slashes so the path can be placed inside a Lisp string literal,
   * where a backslash escapes the next character. For example, C:\lisp\a.lsp becomes
   * C:/lisp/a.lsp.
   */
  public String makeFile (String filename)
  {
    File f = new File(m_lispRoot, filename);
    return f.getPath().replace('\\', '/');
  }

  public boolean loadFile (String file)
  {
    // The file path goes inside the load form in double quotes. Any non-error reply counts as
    // success.
    return (readEval("(load \"" + makeFile(file) + "\")") != null);
  }

  public static String list (Collection list)
  {
    return list(list, false);
  }

  public static String list (Collection list, boolean isQuoted)
  {
    // Every element must be a String, otherwise toArray throws ArrayStoreException.
    String[] array = new String[list.size()];
    return list(array = (String[])list.toArray(array), isQuoted);
  }

  public static String list (String[] items)
  {
    return list(items, false);
  }

  /**
   * Every item is followed by a space. For example, {"a","b"} with isQuoted set gives "'(a b )",
   * and an empty array gives "()".
   */
  public static String list (String[] items, boolean isQuoted)
  {
    StringBuffer result = new StringBuffer(isQuoted ? "'(" : "(");
    for (int i = 0; i < items.length; i++) {
      result.append(items[i]).append(" ");
    }

    return result.append(")").toString();
  }

  public static String quotes (String string)
  {
    return "\"" + string + "\"";
  }

  static boolean isLispError (TranStruct[] result)
  {
    // An error reply is a one-element array holding an error. A normal reply starts with a count
    // of values, which makeResult reads.
    return (result.length == 1) && JavaLinkDist.errorP(result[0]);
  }

  public static LinkedList getResultList ()
  {
    return RESULT_LIST;
  }

  public static void setResultList (LinkedList list)
  {
    RESULT_LIST = list;
  }

  public static void main (String[] args)
  {
    Lisp l = new Lisp();
    l.connectToLisp();
    boolean done = false;

    while (!done) {
      String inputValue =
        JOptionPane.showInputDialog("Enter a value to eval");
      // The loop ends when the dialog is cancelled, which returns null, or on q, quit or exit in
      // any letter case.
      if ((inputValue == null)
          || inputValue.toLowerCase().equals("q")
          || inputValue.toLowerCase().equals("quit")
          || inputValue.toLowerCase().equals("exit")) {
        done = true;
      } else {
        String result = l.readEvalPrint(inputValue);
        DebugWindow.addLine("Result", "eval: " + inputValue + ":\n");
        DebugWindow.addLine("Result", result);
      }
    }

    // Any failure during shutdown is ignored so that System.exit still runs.
    try {
      l.shutdown();
    } catch (Exception e) { }

    System.exit(0);
  }
}
