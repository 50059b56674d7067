package rec.util;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * the debugging window: one tab per category, each a text area that addLine and println write
 * to, with a row of buttons under it. The window opens when first written to; from other threads
 * the work is handed to the event thread. Without a display the lines go to standard output
 * instead.
 */
public class DebugWindow
{
    private static JFrame m_frame;
    private static JTabbedPane m_tabs;
    private static Map m_texts = new HashMap();
    private static Map m_buttons = new HashMap();

    public static void addLine(String category, Object text)
    {
        println(category, String.valueOf(text));
    }

    public static void addLine(String category, String text)
    {
        println(category, text);
    }

    public static void println(final String category, final String text)
    {
        if (GraphicsEnvironment.isHeadless()) {
            System.out.println(category + ": " + text);
            return;
        }
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() { println(category, text); }
            });
            return;
        }
        JTextArea area = tab(category);
        area.append(text + "\n");
        area.setCaretPosition(area.getDocument().getLength());
    }

    public static void clear(final String category)
    {
        if (GraphicsEnvironment.isHeadless())
            return;
        if (!SwingUtilities.isEventDispatchThread())
            SwingUtilities.invokeLater(new Runnable() {
                public void run() { clear(category); }
            });
        else
            tab(category).setText("");
    }

    public static void makeActive(final String category)
    {
        if (GraphicsEnvironment.isHeadless())
            return;
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() { makeActive(category); }
            });
            return;
        }
        tab(category);
        m_tabs.setSelectedIndex(m_tabs.indexOfTab(category));
        m_frame.toFront();
    }

    public static void addButton(final String category, final JButton button)
    {
        if (GraphicsEnvironment.isHeadless())
            return;
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() { addButton(category, button); }
            });
            return;
        }
        tab(category);
        JPanel panel = (JPanel)m_buttons.get(category);
        panel.add(button);
        panel.revalidate();
    }

    public static void addButton(String category, String label, ActionListener listener)
    {
        JButton button = new JButton(label);
        button.addActionListener(listener);
        addButton(category, button);
    }

    /**
     * @return the text area of the category, making the window and the tab when needed.
     */
    private static JTextArea tab(String category)
    {
        if (m_frame == null) {
            m_frame = new JFrame("Debug");
            // usable beside a modal dialog, such as the Lisp program's input dialog
            m_frame.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
            m_tabs = new JTabbedPane();
            m_frame.getContentPane().add(m_tabs);
            m_frame.setSize(500, 400);
            m_frame.setVisible(true);
        }
        JTextArea area = (JTextArea)m_texts.get(category);
        if (area == null) {
            area = new JTextArea();
            area.setEditable(false);
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(new JScrollPane(area), BorderLayout.CENTER);
            panel.add(buttons, BorderLayout.SOUTH);
            m_tabs.addTab(category, panel);
            m_texts.put(category, area);
            m_buttons.put(category, buttons);
        }
        return area;
    }
}
