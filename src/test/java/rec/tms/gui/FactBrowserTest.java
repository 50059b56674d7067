package rec.tms.gui;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;

import junit.framework.TestCase;

import rec.tms.JTRE;

/**
 * The FactBrowser of BrowserTest: Update, Retract, Assume, the IN/OUT boxes and the class filter.
 */
public class FactBrowserTest extends TestCase
{
    private List m_parts = new ArrayList();

    private void collect(Container c)
    {
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            m_parts.add(cs[i]);
            if (cs[i] instanceof Container) collect((Container)cs[i]);
        }
    }

    private Component find(Class type, String text)
    {
        for (int i = 0; i < m_parts.size(); i++) {
            Component c = (Component)m_parts.get(i);
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton)c).getText())))
                return c;
        }
        return null;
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

        collect(new FactBrowser(jtre));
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
