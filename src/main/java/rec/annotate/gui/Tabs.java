/*
 * Builds a tabbed pane with a single tab, the causal view of the notebook, and updateNotes passes
 * the refresh on to that tab.
 */
package rec.annotate.gui;

import javax.swing.JTabbedPane;

import rec.annotate.rules.Notebook;
import rec.tms.gui.FactBrowser;

public class Tabs extends JTabbedPane
{
  private FactBrowser m_facts;
  private CausalPane m_causes;

  public Tabs (Notebook book)
  {
    m_causes = new CausalPane(book);
    addTab("Causal", null, m_causes, "Display the Causal Structure");
  }

  public void updateNotes ()
  {
    m_causes.updateNotes();
  }
}
