package rec.annotate.lisp;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import junit.framework.TestCase;

import rec.ui.SketchWindow;
import rec.util.DebugWindow;

/**
 * Lisp (the Test program, and the read-eval-print dialog with its values in the debug window),
 * over the link to the Lisp that lisp-exe starts.
 */
public class LispTest extends TestCase
{
    private Lisp m_lisp;

    protected void tearDown() throws Exception
    {
        File magic = new File(m_lisp.makeFile("lisp-to-java-magic-file.trp"));
        m_lisp.shutdown();
        // a Lisp started by this test withdraws its advertisement as it exits
        for (int i = 0; i < 100 && magic.exists(); i++) Thread.sleep(50);
    }

    public void testEvaluatesFormsAndAnUnreadableFormGivesNull()
    {
        m_lisp = new Lisp();
        assertNull(m_lisp.readEval("(+ 1 2)"));   // not connected yet
        assertTrue(m_lisp.connectToLisp());
        assertEquals("A", m_lisp.readEvalPrint("(find 'a '(a b c))"));
        assertEquals("A", m_lisp.readEval("(find 'a '(a b c))").toString());
        assertNull(m_lisp.readEval("(find 'a"));
    }

    public void testResultTabCanBeOpenedWhileTheDialogWaits() throws Exception
    {
        m_lisp = new Lisp();
        assertTrue(m_lisp.connectToLisp());
        // what Lisp.main does: the value to the Result tab, and the dialog for the next form
        DebugWindow.addLine("Result", m_lisp.readEvalPrint("(+ 1 2 3)"));
        DebugWindow.makeActive("Lisp");
        final JTabbedPane[] tabs = new JTabbedPane[1];
        final Rectangle tab = new Rectangle();
        SketchWindow.onEventThread(new Runnable() {
            public void run() {
                Frame[] fs = Frame.getFrames();
                for (int k = 0; k < fs.length; k++)
                    if (fs[k].getTitle().equals("Debug"))
                        tabs[0] = (JTabbedPane) ((JFrame) fs[k]).getContentPane().getComponent(0);
                tab.setBounds(tabs[0].getBoundsAt(tabs[0].indexOfTab("Result")));
                tab.translate(tabs[0].getLocationOnScreen().x, tabs[0].getLocationOnScreen().y);
            }
        });
        new Thread() {
            public void run() {
                JOptionPane.showInputDialog("Enter a value to eval");
            }
        }.start();
        Window dialog = null;
        for (int i = 0; i < 100 && (dialog == null || !dialog.isShowing()); i++) {
            Thread.sleep(100);
            Window[] ws = JOptionPane.getRootFrame().getOwnedWindows();
            if (ws.length > 0) dialog = ws[ws.length - 1];
        }
        Thread.sleep(500);
        Robot robot = new Robot();
        robot.mouseMove((int) tab.getCenterX(), (int) tab.getCenterY());
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        Thread.sleep(500);
        dialog.dispose();
        assertEquals("Result", tabs[0].getTitleAt(tabs[0].getSelectedIndex()));
    }
}
