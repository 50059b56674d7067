/*
 * A squiggle arrow that is tied to one simulated body. Its undoable transition asserts an arrow
 * fact and an arrow-referent fact under ":REC-SYSTEM", stamps the arrow's time and refreshes the
 * notes. Undo retracts both facts and refreshes again. passesBy tests the arrow's path against a
 * second body, using a tolerance taken from the first body's size.
 */
package rec.annotate.widgets;

import java.awt.Rectangle;

import rec.annotate.rules.Notebook;
import rec.core.widgets.WSquiggleArrow;
import rec.simulate.widgets.WSimBody;
import rec.sys.DoTransition;
import rec.sys.Surface;

public class WMotionArrow extends WSquiggleArrow {

   private WSimBody m_referent;
   private Notebook m_notebook;
   /**
    * Lets the anonymous DoTransition reach the arrow, since "this" inside it names the transition.
    */
   private WMotionArrow m_me;

   public WMotionArrow(Surface s, WSquiggleArrow arrow, WSimBody body) {
      super(arrow);
      setDefaultColor("path", "annotation");
      setEnglishName("");

      m_referent = body;
      m_notebook = s.getNotebook();
      m_me = this;

   }

   public void makeDefaultSuitcase(Surface s) {

      DoTransition dt = new DoTransition(s) {

         public void doDo() {
            String bodySym = m_notebook.getSymbol(m_referent);
            String arrowSym = m_notebook.getSymbol(m_me);
            m_notebook.assume(
               new String[] { "arrow", arrowSym },
               ":REC-SYSTEM");
            m_notebook.assume(
               new String[] { "arrow-referent", arrowSym, bodySym },
               ":REC-SYSTEM");

            m_notebook.assumeTimeStamp(m_me);
            m_notebook.updateNotes();
         }

         public void doUndo() {
            Notebook notebook = m_Surface.getNotebook();
            String arrowSym = m_notebook.getSymbol(m_me);
            String bodySym = m_notebook.getSymbol(m_referent);

            // Undo retracts the same two facts the do step asserted, rebuilt from the same
            // symbols; the time stamp is not retracted here.
            m_notebook.retract(
               new String[] { "arrow", arrowSym },
               ":REC-SYSTEM");
            m_notebook.retract(
               new String[] { "arrow-referent", arrowSym, bodySym },
               ":REC-SYSTEM");

            m_notebook.updateNotes();
         }

         public String getAction() {
            return "WMotionArrow";
         }
      };



      // The parent's suitcase is built first, and then this transition is added to it.
      super.makeDefaultSuitcase(s);
      addToSuitcase(dt);
   }

   public boolean passesBy(WSimBody body1, WSimBody body2) {

      Rectangle bounds = body1.getBounds();
      // The tolerance is a quarter of width plus height: a 40 by 20 body gives (40 + 20) / 4 = 15.
      double size =
         ((bounds.getWidth() + bounds.getHeight())) / 4;

      return passesBy(body2.getShape(), size);
   }

}
