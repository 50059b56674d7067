/*
 * A window that keeps a read-only log of recognized utterances. It starts with a header line, and
 * each addUtterance call appends the utterance's tag text on a new line in 12-point courier, then
 * scrolls to the bottom.
 */
package rec.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import rec.sys.WUtterance;

public class UtteranceFrame extends Frame
{
    private JTextPane m_pane;
    private JScrollBar m_scrollBar;
    /**
     * The document behind m_pane; all text is written through it rather than through the pane.
     */
    private DefaultStyledDocument m_doc = new DefaultStyledDocument();
    private String m_title;
    private AttributeSet m_attr;
    
    public UtteranceFrame()
    {
        super("Recent Utterances");

        m_pane = new JTextPane(m_doc);
        
        JScrollPane scrollPane = new JScrollPane(m_pane);
        m_scrollBar = scrollPane.getVerticalScrollBar();
                
        setLayout(new BorderLayout());
        add(scrollPane,BorderLayout.CENTER);

        m_pane.setEditable(false);
        SimpleAttributeSet attr = new SimpleAttributeSet();
        StyleConstants.setFontFamily(attr,"courier");
        StyleConstants.setFontSize(attr,12);
        m_attr = attr;
        
        try {
          // Every insert goes at the document end; each entry starts on a new line.
          m_doc.insertString(m_doc.getLength(),"I have heard the following",m_attr);
		} catch(BadLocationException ble) {}
		
		// Closing disposes only this frame; nothing else is shut down.
		WindowListener wl = new WindowAdapter()
		{
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		};
		addWindowListener(wl);
    }
    
    public void addUtterance(WUtterance utterance)
    {
        try {
            // The offset is the current length, so the insert is always in range, and the leading
            // newline puts this entry on a line of its own.
            m_doc.insertString(m_doc.getLength(),"\n" + utterance.getTags().getText(),m_attr);
            // Setting the vertical bar to its maximum keeps the newest line in view.
            m_scrollBar.setValue(m_scrollBar.getMaximum());
        } catch(BadLocationException ble) {}
    }
	
}
