/*
 * Builds a Swing panel that shows event groups as a tree and offers buttons that act on them. The
 * constructor walks an iterator of Sets, making one tree node per group, labelled by a GroupList
 * that also collects the group's TimelineDataElements, with one leaf per element. It lays out a
 * scrollable tree above a row of buttons, all of which report back to actionPerformed on this same
 * panel. Some buttons push fixed test phrases into the SpeechAnalyzer. Others pass the selected
 * group's GroupList to that analyzer to make its widgets identical, equally spaced or touching.
 */
package rec.multi;

import edu.mit.tools.watch.Logging;
import edu.mit.tools.watch.display.GroupList;
import edu.mit.tools.watch.timeline.TimelineDataElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * Displays a JPanel containing buttons and a JTree of TimelineElements grouped
 * by the EventGroupIterator. The buttons apply a relationship to the widgets of
 * the selected group or insert test speech.
 */
public class GroupListDraw extends JPanel implements ActionListener {
    private static org.apache.log4j.Logger LOG = Logging.GROUP;

    /**
     * Root of the tree; its direct children are the group nodes whose user objects are GroupLists,
     * which actionPerformed depends on when it casts the second element of a selection path.
     */
    private DefaultMutableTreeNode m_top;

    private JButton m_identicalButton;
    private JButton m_eqSpaceButton;
    private JButton m_touchButton;

    // temporary buttons to show available speech link options
    private JButton m_speechButton1;
    private JButton m_speechButton2;
    private JButton m_speechButton3;
    private JButton m_speechButton4;
    private JButton m_speechButton5;
    private JButton m_speechButton6;
    private JButton m_speechButton7;

    private JTree m_tree;

    /**
     * Receives every button action; the same analyzer is shared with whoever built this panel.
     */
    private SpeechAnalyzer m_sa;

    /**
     * Initialize with an Iterator containing Sets of groups. Builds the panel
     * and the tree, but does not call pack(), setVisible(), etc.
     */
    public GroupListDraw(Iterator eventGroupIterator, SpeechAnalyzer sa) {
        m_sa = sa;

        m_top = new DefaultMutableTreeNode("Groups of Events");

        // Counter used only for labels, so the first group reads "Group 1"; a group with no
        // elements still gets a node, just with no leaves.
        int g = 0;
        while (eventGroupIterator.hasNext()) {
            g++;
            // Each item from the iterator must be a Set of TimelineDataElements or the casts here
            // fail; leaves appear in the set's own iteration order.
            Iterator i = ((Set) eventGroupIterator.next()).iterator();
            GroupList gl = new GroupList("Group " + g);
            DefaultMutableTreeNode group = new DefaultMutableTreeNode(gl);
            while (i.hasNext()) {
                TimelineDataElement tde = (TimelineDataElement) i.next();
                DefaultMutableTreeNode event = new DefaultMutableTreeNode(tde);
                // The element goes into the GroupList, which is what the relationship buttons
                // later hand to the analyzer, and separately into a leaf node that is only for
                // display.
                gl.add(tde);
                LOG.debug("adding " + tde.toString() + " to group " + g);
                group.add(event);
            }
            m_top.add(group);
        }

        // The tree is created after every node is attached, so its model already holds the full
        // hierarchy without a reload.
        m_tree = new JTree(m_top);
        
        // only allow one group selected at a time
        m_tree.getSelectionModel().setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION);
        
        JScrollPane scroll = new JScrollPane(m_tree);
        // Sets how large the tree area asks to be when the enclosing frame packs the panel.
        scroll.setPreferredSize(new Dimension(350, 350));
        scroll.setBackground(Color.white);

        // buttons
        m_identicalButton = new JButton("Identical");
        m_identicalButton.setVerticalTextPosition(AbstractButton.CENTER);
        m_identicalButton.setHorizontalTextPosition(AbstractButton.LEADING); // aka
        // LEFT,
        // for
        // left-to-right
        // locales
        m_identicalButton.setActionCommand("identical");
        // Each button's action command string must match one of the literals compared in
        // actionPerformed, or clicking it does nothing.
        m_identicalButton.addActionListener(this);

        m_eqSpaceButton = new JButton("Equally Space");
        m_eqSpaceButton.setVerticalTextPosition(AbstractButton.CENTER);
        m_eqSpaceButton.setHorizontalTextPosition(AbstractButton.LEADING); // aka
        // LEFT,
        // for
        // left-to-right
        // locales
        m_eqSpaceButton.setActionCommand("equally spaced");
        m_eqSpaceButton.addActionListener(this);

        m_touchButton = new JButton("Touch");
        m_touchButton.setVerticalTextPosition(AbstractButton.CENTER);
        m_touchButton.setHorizontalTextPosition(AbstractButton.LEADING); // aka
        // LEFT,
        // for
        // left-to-right
        // locales
        m_touchButton.setActionCommand("touch");
        m_touchButton.addActionListener(this);

        // speech test links

        m_speechButton1 = new JButton("speech -- identical");
        // The seven buttons that follow are wired the same way, each with its own command string.
        m_speechButton1.setVerticalTextPosition(AbstractButton.CENTER);
        m_speechButton1.setHorizontalTextPosition(AbstractButton.LEADING); // aka
        // LEFT,
        // for
        // left-to-right
        // locales
        m_speechButton1.setActionCommand("speech-identical");
        m_speechButton1.addActionListener(this);

        m_speechButton2 = new JButton("speech -- identical equal");
        m_speechButton2.setVerticalTextPosition(AbstractButton.CENTER);
        m_speechButton2.setHorizontalTextPosition(AbstractButton.LEADING); // aka
        // LEFT,
        // for
        // left-to-right
        // locales
        m_speechButton2.setActionCommand("speech-identical equal");
        m_speechButton2.addActionListener(this);

        m_speechButton3 = new JButton("speech -- identical touch");
        m_speechButton3.setVerticalTextPosition(AbstractButton.CENTER);
        m_speechButton3.setHorizontalTextPosition(AbstractButton.LEADING); // aka
        // LEFT,
        // for
        // left-to-right
        // locales
        m_speechButton3.setActionCommand("speech-identical touch");
        m_speechButton3.addActionListener(this);

        m_speechButton4 = new JButton("speech -- equal");
        m_speechButton4.setVerticalTextPosition(AbstractButton.CENTER);
        m_speechButton4.setHorizontalTextPosition(AbstractButton.LEADING); // aka
        // LEFT,
        // for
        // left-to-right
        // locales
        m_speechButton4.setActionCommand("speech-equal");
        m_speechButton4.addActionListener(this);

        m_speechButton5 = new JButton("speech -- touch");
        m_speechButton5.setVerticalTextPosition(AbstractButton.CENTER);
        m_speechButton5.setHorizontalTextPosition(AbstractButton.LEADING); // aka
        // LEFT,
        // for
        // left-to-right
        // locales
        m_speechButton5.setActionCommand("speech-touch");
        m_speechButton5.addActionListener(this);

        m_speechButton6 = new JButton("2 wheel identical");
        m_speechButton6.setVerticalTextPosition(AbstractButton.CENTER);
        m_speechButton6.setHorizontalTextPosition(AbstractButton.LEADING); // aka
        // LEFT,
        // for
        // left-to-right
        // locales
        m_speechButton6.setActionCommand("2-wheel-id");
        m_speechButton6.addActionListener(this);

        m_speechButton7 = new JButton("3 wheel identical");
        m_speechButton7.setVerticalTextPosition(AbstractButton.CENTER);
        m_speechButton7.setHorizontalTextPosition(AbstractButton.LEADING); // aka
        // LEFT,
        // for
        // left-to-right
        // locales
        m_speechButton7.setActionCommand("3-wheel-id");
        m_speechButton7.addActionListener(this);

        // The button row uses JPanel's default flow layout, so the buttons appear in the order
        // they are added.
        JPanel buttons = new JPanel();
        buttons.add(m_identicalButton);
        buttons.add(m_eqSpaceButton);
        buttons.add(m_touchButton);
        buttons.add(m_speechButton1);
        buttons.add(m_speechButton2);
        buttons.add(m_speechButton3);
        buttons.add(m_speechButton4);
        buttons.add(m_speechButton5);
        buttons.add(m_speechButton6);
        buttons.add(m_speechButton7);

        setLayout(new BorderLayout());

        add(scroll, BorderLayout.CENTER);
        // Tree fills the center and the buttons sit along the bottom edge.
        add(buttons, BorderLayout.SOUTH);
    }

    /**
     * Listens for button clicks. Speech buttons insert test speech; the other
     * buttons apply the relationship given by the button clicked to the
     * widgets of the selected group.
     */
    public void actionPerformed(ActionEvent e) {
        // The command string is only logged here; the comparisons below read it again from the
        // event.
        String command = e.getActionCommand();
        LOG.debug("Command received: " + command);
        
        // temp speech buttons
        if ("2-wheel-id".equals(e.getActionCommand())) {
            // Speech commands are checked before the selection test, so they work even when
            // nothing in the tree is selected. Once one has run, the method still goes on, but
            // none of the relationship checks below can match a speech command.
            m_sa.insertWheelSpeechPlus("two identical wheels");
        }
        if ("3-wheel-id".equals(e.getActionCommand())) {
            m_sa.insertWheelSpeechPlus("three identical wheels");
        }
        if ("speech-identical".equals(e.getActionCommand())) {
            m_sa.insertSpeechPlus("identical");
        }
        if ("speech-identical equal".equals(e.getActionCommand())) {
            m_sa.insertSpeechPlus("identical equally spaced");
        }
        if ("speech-identical touch".equals(e.getActionCommand())) {
            m_sa.insertSpeechPlus("identical touching");
        }
        if ("speech-equal".equals(e.getActionCommand())) {
            m_sa.insertSpeechPlus("equally spaced");
        }
        if ("speech-touch".equals(e.getActionCommand())) {
            m_sa.insertSpeechPlus("touching");
        }
        
        
        // A path count of 1 means only the root is selected, and that has no group to act on. If a
        // leaf is picked, its path is root, group node, event, so the count is 3. Index 1 is then
        // still its group, and the whole group is used.
        TreePath treePath = m_tree.getSelectionPath();
        if (treePath == null || treePath.getPathCount() <= 1) {
            return; // EARLY RETURN
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath.getPath()[1];
        LOG.debug("Node " + node.toString());
        // The cast holds because only depth-one nodes carry GroupList user objects; the root holds
        // a String and leaves hold TimelineDataElements.
        GroupList gl = (GroupList) node.getUserObject();
        // Each relationship command passes the selected group's collected elements to the
        // analyzer, which carries out the layout change.
        if ("identical".equals(e.getActionCommand())) {
            m_sa.makeWidgetsIdentical(gl);
        }
        if ("equally spaced".equals(e.getActionCommand())) {
            m_sa.makeWidgetsEqSpaced(gl);
        }
        if ("touch".equals(e.getActionCommand())) {
            m_sa.makeWidgetsTouch(gl);
        }
    }
}
