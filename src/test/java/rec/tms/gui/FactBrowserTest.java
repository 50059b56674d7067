package rec.tms.gui;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;

import junit.framework.TestCase;

import rec.tms.JTRE;
import rec.ui.SketchWindow;

/**
 * The FactBrowser of BrowserTest: Update, Retract, Assume, the IN/OUT boxes and the class filter.
 */
public class FactBrowserTest extends TestCase
{
    private FactBrowser m_browser;

    private Component find(Class type, String text)
    {
        return SketchWindow.find(m_browser, type, text);
    }

    private void click(String text)
    {
        ((AbstractButton)find(AbstractButton.class, text)).doClick();
    }

    public void testBrowsingRetractingAndAssuming()
    {
        JTRE jtre = new JTRE("browser");
        TestFact assumed = new TestFact(1, 4);
        jtre.insertRule(new TestRule(1));
        jtre.assume(assumed, "User");
        jtre.runRules();

        m_browser = new FactBrowser(jtre);
        JList list = (JList)find(JList.class, null);
        JTextField field = (JTextField)find(JTextField.class, null);
        assertEquals(2, list.getModel().getSize());

        list.setSelectedIndex(list.getModel().getElementAt(0).toString().indexOf("EVENT 1 4") >= 0 ? 0 : 1);
        click("Retract");
        assertTrue(jtre.isOut(assumed));
        assertEquals(0, list.getModel().getSize());   // only IN facts are shown

        click("Show OUT Facts");
        assertEquals(2, list.getModel().getSize());
        int derived = list.getModel().getElementAt(0).toString().indexOf("EVENT 1 4") >= 0 ? 1 : 0;
        list.setSelectedIndex(derived);
        click("Retract");
        assertEquals(2, list.getModel().getSize());
        list.setSelectedIndex(1 - derived);
        click("Assume");
        assertTrue(jtre.isIn(assumed));

        field.setText("NOTHING");
        field.postActionEvent();
        assertEquals(0, list.getModel().getSize());
        field.setText(Type.EVENT);
        field.postActionEvent();
        assertEquals(2, list.getModel().getSize());
    }
}
