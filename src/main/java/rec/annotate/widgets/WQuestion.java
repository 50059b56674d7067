/*
 * A widget that, each time its transition runs, builds an Answer over the surface's notebook and
 * asks it to answer the stored utterance.
 */
package rec.annotate.widgets;

import rec.annotate.answers.Answer;
import rec.annotate.rules.Notebook;
import rec.sys.DoTransition;
import rec.sys.Surface;
import rec.sys.WUtterance;
import rec.sys.Widget;

public class WQuestion extends Widget {

   private WUtterance m_utterance;

   public WQuestion(Surface s, WUtterance utterance) {
      m_utterance = utterance;
   }

   public void makeDefaultSuitcase(Surface s) {
      DoTransition dt = new DoTransition(s) {

         public void doDo() {
            Notebook book = m_Surface.getNotebook();
            Answer answer = new Answer(book);
            answer.answer(m_utterance);
         }

         // Undo does nothing, so answering is not reversed.
         public void doUndo() {
         }

         public String getAction() {
            return "WQuestion: " + m_utterance;
         }
      };

      // Unlike WMotionArrow and WPoint, this doesn't call super.makeDefaultSuitcase first.
      addToSuitcase(dt);
   }

}
