/*
 * A filled dot marking a point that belongs to a simulated body, with the point as its only shape.
 * The transition asserts point and point-referent facts under ":REC-SYSTEM", stamps the widget's
 * time and refreshes the notes. Undo retracts those two facts and refreshes again. draw paints a
 * 14-pixel dot centred on the point.
 */
package rec.annotate.widgets;

import java.awt.Graphics;

import rec.annotate.rules.Notebook;
import rec.geo.GPoint;
import rec.geo.GShape;
import rec.simulate.widgets.WSimBody;
import rec.sys.DoTransition;
import rec.sys.SelfDrawingWidget;
import rec.sys.Surface;

public class WPoint extends SelfDrawingWidget {

   private GPoint m_point;
   /**
    * Lets the anonymous DoTransition pass the widget, not itself, to getSymbol.
    */
   private WPoint m_me;
   private WSimBody m_referent;

   public WPoint(Surface s, GPoint point, WSimBody body) {
      super(new GShape[] { point });
      m_point = point;
      m_referent = body;
      setDefaultColor("point", "annotation");
      setEnglishName("");
      m_me = this;
   }

   public void makeDefaultSuitcase(Surface s) {

      DoTransition dt = new DoTransition(s) {

         public void doDo() {
            // The notebook is looked up from the surface each time the step runs, not kept in a
            // field.
            Notebook notebook = m_Surface.getNotebook();
            String pointSym = notebook.getSymbol(m_me);
            String bodySym = notebook.getSymbol(m_referent);
            notebook.assume(
               new String[] { "point", pointSym },
               ":REC-SYSTEM");
            notebook.assume(
               new String[] { "point-referent", pointSym, bodySym },
               ":REC-SYSTEM");

            notebook.assumeTimeStamp(m_me);
            notebook.updateNotes();
         }

         public void doUndo() {
            Notebook notebook = m_Surface.getNotebook();
            String pointSym = notebook.getSymbol(m_me);
            String bodySym = notebook.getSymbol(m_referent);
            notebook.retract(
               new String[] { "point", pointSym },
               ":REC-SYSTEM");
            notebook.retract(
               new String[] { "point-referent", pointSym, bodySym },
               ":REC-SYSTEM");

            notebook.updateNotes();
         }

         public String getAction() {
            return "WPoint: " + m_point;
         }
      };

      super.makeDefaultSuitcase(s);
      addToSuitcase(dt);
   }

   public void draw(Graphics g) {
      int x = (int) m_point.x;
      int y = (int) m_point.y;
      // Offsetting by 7 centres the 14-pixel oval on the point. Coordinates are truncated first,
      // so the point (10.8, 3.2) draws from (3, -4).
      g.fillOval(x - 7, y - 7, 14, 14);
   }

}
