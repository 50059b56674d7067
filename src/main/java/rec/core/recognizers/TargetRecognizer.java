package rec.core.recognizers;

import rec.sys.EditModeRecognizer;
import rec.sys.Recognizer;
import rec.sys.Widget;

/**
 * This type of recognizer is selected by setting a widget as its target.
 * Subclasses will decide how to use the target with the MVC input.
 *
 */
public abstract class TargetRecognizer extends Recognizer implements EditModeRecognizer {
  private Widget m_TargetWidget = null;
  /**
   * The mode argument must be a Widget or the cast fails; until it is set, getTarget returns null.
   */
  public void setModeArg(Object arg) {m_TargetWidget = (Widget)arg;}
  public Widget getTarget() {return m_TargetWidget;}
}
