/*
 * Places a FactBrowser over the notebook's JTRE in a panel, and updateNotes passes the refresh on
 * to the browser's update.
 */
package rec.annotate.gui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import rec.annotate.rules.Notebook;
import rec.tms.gui.FactBrowser;

public class FactBrowserPane extends JPanel
{
  private FactBrowser m_browser;
  
  public FactBrowserPane (Notebook book)
  {
    m_browser = new FactBrowser(book.getJTRE());
    setLayout(new BorderLayout());
    add(m_browser, BorderLayout.CENTER);
  }

  public void updateNotes ()
  {
    m_browser.update();
  }
}
