/*
 * Swing panel that lists datums from a JTRE, drawn from a swappable FactFetcher and filtered by IN
 * and OUT check boxes, and shows for the selected one its fact, English text, label and the
 * assumption or justifications behind it. Every refresh goes through update, which refetches,
 * rebuilds the list and restores the earlier selection. Submitting the text field swaps the
 * fetcher; the Retract and Assume buttons act on the selected datum through the JTRE and then
 * refresh.
 */
package rec.tms.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rec.annotate.lisp.LispTMS;
import rec.tms.Datum;
import rec.tms.Fact;
import rec.tms.FactFetcher;
import rec.tms.JTRE;
import rec.tms.Justification;
import rec.tms.Node;
import rec.util.DebugWindow;
import rec.util.StringGeneratedJList;
import rec.util.StringGenerator;

/**
 * A graphical browser tool for JTMS statements.  This tool allows users
 * to browse through the list of JTMS facts, and ask questions like
 * "why is this true?".
 */
public class FactBrowser extends JPanel
{

    private JTRE m_jtre;
    /**
     * Decides which datums the list draws from; replaced each time the text field is submitted.
     */
    private FactFetcher m_fetcher;

    /**
     * Holds Datum objects; the generator turns each one into its display text.
     */
    private StringGeneratedJList m_list;

    private StringGenerator m_generator;

    private JTextArea m_text;
    /**
     * Created in makeButtons and read by updateList, so they must exist before the first update.
     */
    private JCheckBox m_inBox;
    private JCheckBox m_outBox;
    private JTextField m_field;
    /**
     * Reports the result of the last user action.
     */
    private JLabel m_status;

    /**
    * Constructs a Fact browser for a specific LISP TMS.
    */
    public FactBrowser(LispTMS jtre) {
        // Only writes a line to the debug window; no components or fields are set up here.
        DebugWindow.addLine("Lisp", "Not Implimented: FactBrowser");
    }

    /**
    * Constructs a Fact browser for a specific JTMS.
    */
    public FactBrowser(JTRE jtre)
    {
        // Defaults to showing every datum the JTRE holds.
        this(jtre, new AllFactFetcher());
    }

    /**
     * Constructs a browser for the facts returned by the given fetcher.
     */
    public FactBrowser(JTRE jtre, FactFetcher fetcher)
    {
        m_jtre = jtre;
        m_fetcher = fetcher;

        // List entries are shown using the Fact's toString().
        if(m_generator == null) {
            m_generator = new StringGenerator()
            { public String makeString(Object obj) {
                // The cast means the list must only ever hold Datum objects.
                return ((Datum)obj).getFact().toString();
            } };
        }

        m_list = new StringGeneratedJList(m_generator);
        m_list.setVisibleRowCount(8);

        m_text = new JTextArea(4,0);
        m_text.setEditable(false);
        m_text.setLineWrap(true);
        m_text.setWrapStyleWord(true);

        m_status = new JLabel("Welcome to the fact browser.", JLabel.CENTER);

        m_field = new JTextField(15);
        JPanel txtPanel = new JPanel();
        txtPanel.add(m_field);
        txtPanel.add(m_status);

        // List on top, details of the selected datum below.
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                                    new JScrollPane(m_list),
                                    new JScrollPane(m_text));

        setLayout( new BorderLayout());
        add(split);

        // Two rows: the check boxes and buttons, then the filter field with the status label.
        JPanel bottom = new JPanel();
        bottom.setLayout(new GridLayout(2, 1));
        // makeButtons creates the check boxes, so it has to run before update below.
        bottom.add(makeButtons());
        bottom.add(txtPanel);
        add(bottom, BorderLayout.SOUTH);

        // The list is filled before any listener is attached, so this first fill runs no selection
        // or field handlers.
        update();
        setupListeners();
    }

    private void setupListeners()
    {
        ListSelectionListener listener = new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                selected();
                m_status.setText("Reasons for fact");
            }
        };
        m_list.addListSelectionListener(listener);

        ActionListener al = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                String txt = m_field.getText();
                // Empty text or "all" in any letter case restores the all-datum fetcher; any other
                // text is passed to the JTRE as a class name.
                if(txt == null || txt.equals("") || txt.toLowerCase().equals("all"))
                    m_fetcher = new AllFactFetcher();
                else
                    m_fetcher = new DBClassFetcher(txt);

                update();
            }
        };

        // A text field fires its action listener when Enter is pressed.
        m_field.addActionListener(al);
    }

    private Datum getSelectedDatum()
    {
        // Null when nothing is selected.
        return (Datum)m_list.getSelectedValue();
    }

    private void selected()
    {
        Datum d = getSelectedDatum();
        // Happens when the selection is cleared, for example after a rebuild drops the previously
        // selected datum.
        if(d == null) return;
        Fact f = d.getFact();
        // The text reads: fact string, blank line, English text, state, then the reasons.
        m_text.setText(f.toString() + "\n\n");
        m_text.append(f.toEnglish() + "\n");

        // display additional information
        String status; // in or out
        if(d.getNode().isIn())
            status = "IN";
        else
            status = "OUT";

        m_text.append("  State: " + status + "\n");
        m_text.append(showJustifications(d));
    }

    private String showJustifications(Datum d)
    {
        StringBuffer result = new StringBuffer();

        Node node = d.getNode();
        // An assumed datum reports who assumed it instead of listing justifications.
        if(d.isAssumption())
        {
            return "\n because it was assumed by: "
                    + d.getAssumption().toString();
        }
        else
        {
            // Lists every justification recorded for the node, not just its current support, so a
            // node with two justifications shows two "because" blocks, each with its antecedents'
            // labels.
            Collection justs = node.getJustifications();
            Iterator it = justs.iterator();
            while(it.hasNext()) 
            {
                Justification just = (Justification)it.next();
                result.append("\n because: " + just.getInformant());

                // for each justification (preferably just one)
                // display all of the antecedents to be in or out

                Collection antecedents = just.getAntecedents();
                // Null antecedents just contribute no antecedent lines.
                if(antecedents != null)
                {
                    Iterator antes = antecedents.iterator();
                    while(antes.hasNext())
                    {
                        Node n = (Node)antes.next();
                        result.append("\n  " + n.getDatum().getFact() + ": ");
                        if(n.isIn())
                            result.append("IN");
                        else
                            result.append("OUT");
                    }
                }
            }
        }
        return result.toString();
    }

    private void updateList()
    {
        // Kept so the same datum can be reselected after the list is rebuilt.
        Object selected = m_list.getSelectedValue();

        List items = new LinkedList();
        Iterator it = m_fetcher.fetchFacts(m_jtre).iterator();
        while(it.hasNext())
        {
            Datum d = (Datum)it.next();
            // A datum is shown only when its label matches a checked box; with both boxes cleared
            // the list is empty, and by default only IN datums appear.
            if((d.getNode().isIn() &&
                    m_inBox.isSelected()) ||
                    (d.getNode().isOut() &&
                     m_outBox.isSelected()))
            {
                items.add(d);
            }
        }
        m_list.setListData(items.toArray());
        // If the old datum is no longer listed nothing ends up selected; otherwise it is scrolled
        // into view.
        m_list.setSelectedValue(selected, true);
        // Placeholder text, replaced by selected() when a datum is still selected.
        m_text.setText("No facts selected");
        selected(); // refresh the text for the current selection, if any
    }

    private void retract()
    {
        // Retract and Assume do nothing without a selection.
        if(m_list.getSelectedIndex() < 0)
            return; // nothing selected
        Datum d = getSelectedDatum();
        if(d.isAssumption())
        {
            // The recorded assumption is passed back as the informant to withdraw.
            m_jtre.retract(d.getFact(), d.getAssumption());
            m_status.setText("Assumption retracted");
            update();
        }
        else
        {
            m_status.setText("Cannot retract a non-assumption");
        }
    }

    private void assume()
    {
        if(m_list.getSelectedIndex() < 0)
            return; // nothing selected
        Datum d = getSelectedDatum();
        // Only nodes already flagged as assumptions can be assumed; the informant recorded is the
        // string "USER".
        if(d.getNode().isAssumption())
        {
            m_jtre.assume(d.getFact(), "USER");
            m_status.setText("Fact Assumed");
            update();
        }
        else
        {
            m_status.setText("Cannot assume a non-assumption");
        }
    }

    private JPanel makeButtons()
    {
        JButton update = new JButton("Update");
        JButton retract = new JButton("Retract");
        JButton assume = new JButton("Assume");

        ActionListener updateListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                update();
                m_status.setText("Updated information");
            }
        };
        update.addActionListener(updateListener);

        ActionListener retractListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                retract();
            }
        };
        retract.addActionListener(retractListener);

        ActionListener assumeListener = new ActionListener() 
        {
            public void actionPerformed(ActionEvent e)
            {
                assume();
            }
        };
        assume.addActionListener(assumeListener);

        // One listener serves both boxes and refreshes the list whenever either changes.
        m_inBox = new JCheckBox("Show IN Facts", true);
        m_outBox = new JCheckBox("Show OUT Facts", false);
        ItemListener boxer = new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                update();
            }
        };
        m_inBox.addItemListener(boxer);
        m_outBox.addItemListener(boxer);

        JPanel p = new JPanel();
        p.setLayout(new FlowLayout());
        p.add(m_inBox);
        p.add(m_outBox);
        p.add(update);
        p.add(retract);
        p.add(assume);
        return p;
    }

    /**
     * Public so other code can refresh the view after changing the JTRE, since nothing here
     * watches the JTRE for changes.
     */
    public void update()
    {
        updateList();
    }

}
