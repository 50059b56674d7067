package rec.sys;

import java.util.HashSet;
import java.util.Iterator;

import rec.util.Assert;
import rec.util.Console;

/** The Edit Mode Module bundles a number of recognizers and reasoners that only work when enabled with an argument, which is passed on to its edit mode recognizers and reasoners. */
public class EditModeModule extends BasicModule {
  private Object m_Arg = null;

  private HashSet m_EditMode;

  public EditModeModule(String name, HashSet editMode) {
    super( name );

    m_EditMode = new HashSet(editMode);    
  }

  /**
   * Plain enabling is refused, because the module needs an argument for its recognizers and
   * reasoners.
   */
  public void enable() {
    Assert.error("Must provide an argument to enable a ModeRecognizerModule");
  }

  public void enable(Object arg) {
    // The argument is handed out before super.enable(), so the parts already hold it when enabled.
    setModeArg(arg);

    super.enable();
  }

  public void disable() {
    m_Arg = null;

    super.disable();
  }

  public void setModeArg(Object arg) {
    m_Arg = arg;

    Iterator it = getAllRecognizers();
    Object o=null;

    while (it.hasNext()) {
      o = it.next();

      // Only recognizers and reasoners that implement the edit-mode interfaces receive the
      // argument. Others are skipped.
      if (o instanceof EditModeRecognizer) {
	Console.writeln("setModeArg of " + o +" to " + arg);

	((EditModeRecognizer)o).setModeArg(arg);
      }
    }

    it = this.getReasoners();
  
    while (it.hasNext()) {
      o = it.next();

      if (o instanceof EditModeReasoner) {
	((EditModeReasoner)o).setModeArg(arg);
      }
    }
  }


}
