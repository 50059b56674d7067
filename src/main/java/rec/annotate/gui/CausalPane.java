/*
 * Pairs a list of the notebook's canonical events, on top, with a CanonicalEventPane below, in a
 * vertical split. Selecting an entry in the list shows that event's details in the lower pane.
 * updateNotes reloads the list from the notebook's current causal structure.
 */
package rec.annotate.gui;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rec.annotate.rules.CanonicalEvent;
import rec.annotate.rules.CausalStructure;
import rec.annotate.rules.Notebook;

public class CausalPane extends JPanel
{
  private Notebook m_notebook;
  private JList m_causeList;
  private CanonicalEventPane m_eventPane;

  public CausalPane (Notebook book)
  {
    m_notebook = book;

    m_eventPane = new CanonicalEventPane();
    m_causeList = new JList();
    m_causeList.setVisibleRowCount(3);

    ListSelectionListener listener = new ListSelectionListener () {
      public void valueChanged (ListSelectionEvent e) {
        updateSelection();
      }
    };

    // The listener is added before the first fill. Reloading the list clears the selection and
    // fires valueChanged, and updateSelection then finds nothing selected.
    m_causeList.addListSelectionListener(listener);
    updateCauseList();

    JScrollPane eventListPane = new JScrollPane(m_causeList);

    JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                                      eventListPane, m_eventPane);

    setLayout(new BorderLayout());
    add(split, BorderLayout.CENTER);
  }

  public void updateNotes ()
  {
    updateCauseList();
  }

  private void updateSelection ()
  {
    Object o = m_causeList.getSelectedValue();
    // The selection is null when nothing is chosen, which includes right after a reload. The
    // detail pane then keeps showing the last event.
    if (o != null) {
      CanonicalEvent evt = (CanonicalEvent)o;
      m_eventPane.setEvent(evt);
    }
  }

  private void updateCauseList ()
  {
    CausalStructure causes = m_notebook.getCausalStructure();
    // The list gets its own Vector copy of the collection. Every item must be a CanonicalEvent,
    // because updateSelection casts the selected value to that type.
    m_causeList.setListData(new Vector(causes.getCanonicalEvents()));
  }
}
