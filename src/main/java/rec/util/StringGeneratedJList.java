package rec.util;

import java.awt.Component;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * a JList of objects whose text comes from a StringGenerator; the list's values (and so
 * getSelectedValue) stay the original objects.
 */
public class StringGeneratedJList extends JList
{
    public StringGeneratedJList(final StringGenerator generator)
    {
        setCellRenderer(new DefaultListCellRenderer()
            {
                public Component getListCellRendererComponent(JList list, Object value, int index,
                                                              boolean selected, boolean focus)
                {
                    return super.getListCellRendererComponent(list, generator.makeString(value),
                                                              index, selected, focus);
                }
            });
    }
}
