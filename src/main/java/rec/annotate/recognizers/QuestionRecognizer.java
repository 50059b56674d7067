/*
 * Recognizer that replaces an utterance carrying the "question" tag with a WQuestion built from
 * it; an untagged utterance yields false and stays in place.
 */
package rec.annotate.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.annotate.widgets.WQuestion;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.WUtterance;
import rec.sys.Widget;

public class QuestionRecognizer extends Recognizer {
  private static final String m_questionTag = "question";

  public boolean recognize(Surface s, Widget w) {
    WUtterance utterance = (WUtterance) w;

    // Check if it has the right tag
    if (utterance.hasTag(m_questionTag)) {
      Widget question = new WQuestion(s,utterance);
      s.replaceWidget(w,question);
      return true;
    }
    else {
      // Returning false performs no replacement, so the utterance is left unchanged.
      return false;
    }
  }

  /**
   * Builds a new list on each call, naming the base utterance type and two further utterance type
   * names.
   */
  public Iterator getInputTypes() {
    Vector v = new Vector();
    v.addElement("rec.sys.WUtterance");
    v.addElement("rec.sys.WTextUtterance");
    v.addElement("rec.sys.WSpeechUtterance");
    return v.iterator();
  }

  public Iterator getOutputTypes() {
    Vector v = new Vector();
    v.addElement("rec.annotate.widgets.WQuestion");
    return v.iterator();
  }
}
