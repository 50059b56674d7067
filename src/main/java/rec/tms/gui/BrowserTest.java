/*
 * Opens a fact browser for a shared JTRE in a window, then installs a test rule for x value 1,
 * assumes one event fact on behalf of "User" and runs the rules. The browser filled its list in
 * its constructor, before these facts existed, so they show up only after a refresh such as the
 * Update button.
 */
package rec.tms.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;

import rec.tms.JTRE;
import rec.tms.Rule;

public class BrowserTest
{
    static JTRE m_jtre = new JTRE("Test JTRE");

    public static void main(String[] args)
    {
        FactBrowser browser = new FactBrowser(m_jtre);

        WindowListener window = new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                e.getWindow().dispose();
                // Closing the window ends the whole program.
                System.exit(0);
            }
        };

        JFrame frame = new JFrame("Test JTRE");
        frame.getContentPane().add(browser);
        frame.addWindowListener(window);
        frame.pack();
        frame.show();

        // lets get start playing with facts
        TestFact f1 = new TestFact(1,2); // yeah other fact does not have to exist
        TestFact f2 = new TestFact(1,4);

        Rule r1 = new TestRule(1); // first x from pair

        m_jtre.insertRule( r1 );

        m_jtre.assume(f2, "User");
        m_jtre.runRules();


    }

}
