/*
 * Builds a window that holds a Tabs view of one Notebook, with an Update button below that
 * refreshes the tabs. startBrowser must run before updateNotes, because m_tabs is only created
 * there. updateNotes runs the refresh directly on the Swing event thread, or queues it there when
 * called from any other thread.
 */
package rec.annotate.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import rec.annotate.rules.Notebook;

public class AnnotationBrowser
{
  private Notebook m_notebook;
  private JFrame m_frame;
  private Tabs m_tabs;

  public AnnotationBrowser (Notebook book)
  {
    m_notebook = book;
  }

  public void startBrowser ()
  {
    m_frame = new JFrame("Annotation Browser");
    // Closing the window only hides the frame. The program keeps running, and the frame can be
    // shown again.
    m_frame.addWindowListener(new WindowAdapter () {
      public void windowClosing (WindowEvent e) {
        m_frame.setVisible(false);
      }
    });

    m_tabs = new Tabs(m_notebook);

    JButton update = new JButton("Update");
    update.addActionListener(new ActionListener () {
      public void actionPerformed (ActionEvent e) {
        updateNotes();
      }
    });

    m_frame.getContentPane().add(m_tabs, BorderLayout.CENTER);
    m_frame.getContentPane().add(update, BorderLayout.SOUTH);
    m_frame.setSize(400, 350);
    m_frame.setVisible(true);
  }

  public void updateNotes ()
  {
    // Swing components must only be changed on the event thread. From any other thread the refresh
    // is queued with invokeLater, so this call returns before the tabs are updated.
    if (SwingUtilities.isEventDispatchThread()) {
      m_tabs.updateNotes();
    } else {
      Runnable runner = new Runnable () {
        public void run () {
          m_tabs.updateNotes();
        }
      };

      SwingUtilities.invokeLater(runner);
    }
  }
}
