/*
 * Extends Lisp so that construction also connects and loads a truth-maintenance system into Lisp.
 * After that it offers assume, retract, rule running and in/out queries, each built as Lisp source
 * text. The load steps run in order, and a failed step stops the chain and logs a single error.
 */
package rec.annotate.lisp;

import java.util.LinkedList;
import java.util.List;

import rec.util.DebugWindow;

public class LispTMS extends Lisp
{
  public LispTMS ()
  {
    this(null);
  }

  public LispTMS (String lispExe)
  {
    super(lispExe);
    connectToLisp();

    // The && chain runs in this order: set *BPS-path* to the Lisp root, load bps-init.lsp, load
    // the ltre system, then create the LTRE named "Java-TMS" and make it current.
    if ((readEval("(defvar *BPS-path* \"" + makeFile("/") + "\")") != null) &&
        loadFile("bps-init.lsp") &&
        (readEval
         ("(bps::load-bps-system \"ltms\" \"ltre\" \"load-ltre\" :LOAD-BINARY)")
         != null) &&
        (readEval("(in-ltre (create-ltre \"Java-TMS\"))") != null)) {
      DebugWindow.addLine("Lisp", "Loaded the TMS");
    } else {
      DebugWindow.addLine("Lisp", "Error loading the TMS");
    }
  }

  public void assume (String fact, String reason)
  {
    // The fact is quoted so Lisp reads it as data, and the reason is inserted as written. For
    // example, assume({"on","a"}, ":user") sends "(assume! '(on a ) :user)".
    readEval("(assume! '" + fact + " " + reason + ")");
  }

  public void assume (String[] fact, String reason)
  {
    assume(list(fact), reason);
  }

  public void retract (String fact, String reason)
  {
    readEval("(retract! '" + fact + " " + reason + ")");
  }

  public void retract (String[] fact, String reason)
  {
    retract(list(fact), reason);
  }

  public void runRules ()
  {
    runInLisp("run-rules");
  }

  public boolean isIn (String form)
  {
    // The form is sent as a string argument to in?, and a non-nil reply means true.
    return runInLisp("in?", form).isNonNil();
  }

  public boolean isOut (String form)
  {
    return runInLisp("out?", form).isNonNil();
  }

  public List fetchInFacts (String form)
  {
    DebugWindow.addLine("Lisp", "Not Implimented: LispTMS.fetchInFacts");
    return new LinkedList();
  }
}
