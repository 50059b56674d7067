/*
 * Builds a modal AWT dialog with a list in the centre, OK and Cancel buttons below it, and an
 * optional column of labels above it. Subclasses override okCommand and cancelCommand to act on
 * the choice, and both default to closing the dialog. List items are added one at a time with
 * addListElement and labels all at once with addLabels.
 */
package rec.util;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

public class ListDialog extends Dialog
{
   public ListDialog(Frame parent, String name)
   {
      // The true argument makes the dialog modal, so showing it blocks the caller until it is
      // disposed.
      super(parent, name, true);

      Button ok = new Button("OK");
      ActionListener al_ok = new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            { okCommand(); } };
      ok.addActionListener(al_ok);

      Button cancel = new Button("Cancel");
      ActionListener al_cancel = new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            { cancelCommand(); } };
      cancel.addActionListener(al_cancel);

      m_Labels = new Vector();
      m_List = new List();

      Panel p = new Panel();
      m_LabelPanel = new Panel();

      // Put it all together
      p.add(ok);
      p.add(cancel);
      add(p, "South");
      add(m_List, "Center");
      pack();
   }

   // override this method
   protected void okCommand()
   {
      dispose();
   }

   // override this method
   protected void cancelCommand()
   {
      dispose();
   }

   public void addLabels(java.util.List labels)
   {
      m_Labels = new Vector(labels);
      // One row per label in a single column; each element must be a java.awt.Label, or the cast
      // below throws ClassCastException.
      m_LabelPanel = new Panel(new GridLayout(m_Labels.size(), 1));
      Iterator it = m_Labels.iterator();
      while (it.hasNext())
      {
         Label l = (Label)it.next();
         m_LabelPanel.add(l);
      }
      add(m_LabelPanel, "North");
      pack();
   }

   public void addListElement(String listElem)
   {
      m_List.add(listElem);
   }

   protected Vector m_Labels;
   protected List m_List;
   protected Panel m_LabelPanel;
}
