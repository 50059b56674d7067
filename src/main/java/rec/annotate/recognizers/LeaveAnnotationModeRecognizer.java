/*
 * Spoken command that puts the surface in Standard edit mode; its undo puts it back in Annotation
 * mode.
 */
package rec.annotate.recognizers;

import rec.core.speech.SimpleUtteranceRecognizer;
import rec.sys.Surface;

public class LeaveAnnotationModeRecognizer extends SimpleUtteranceRecognizer {
  public LeaveAnnotationModeRecognizer() {
    super("leave_annotation_mode");
  }

  public void performAction(Surface s, Object arg) {
    s.enterEditMode("Standard");
  }

  public void performUndo(Surface s, Object arg) {
    s.enterEditMode("Annotation");
  }
}
