/*
 * Shows one CanonicalEvent: its English description across the top, with four scrolling lists of
 * its events, causes, effects and sub-events stacked below in a single column. All four lists
 * share one string generator, so their entries are rendered the same way. setEvent replaces all
 * five displays in one call.
 */
package rec.annotate.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import rec.annotate.rules.CanonicalEvent;
import rec.util.StringGeneratedJList;
import rec.util.StringGenerator;

public class CanonicalEventPane extends JPanel
{
  JLabel m_description = new JLabel();
  StringGeneratedJList m_causes;
  StringGeneratedJList m_effects;
  StringGeneratedJList m_events;
  StringGeneratedJList m_subEvents;

  public CanonicalEventPane ()
  {
    // CanonicalEvent entries are shown through toEnglish, and entries of any other type fall back
    // to toString.
    StringGenerator gen = new StringGenerator () {
      public String makeString (Object o)
      {
        if (o instanceof CanonicalEvent) {
          return ((CanonicalEvent)o).toEnglish();
        } else {
          return o.toString();
        }
      }
    };

    m_causes = new StringGeneratedJList(gen);
    m_effects = new StringGeneratedJList(gen);
    m_events = new StringGeneratedJList(gen);
    m_subEvents = new StringGeneratedJList(gen);

    m_causes.setVisibleRowCount(3);
    m_effects.setVisibleRowCount(3);
    m_events.setVisibleRowCount(5);
    m_subEvents.setVisibleRowCount(3);

    m_description.setHorizontalAlignment(SwingConstants.CENTER);

    JScrollPane eventPane = new JScrollPane(m_events);
    JScrollPane causePane = new JScrollPane(m_causes);
    JScrollPane effectPane = new JScrollPane(m_effects);
    JScrollPane subEvtPane = new JScrollPane(m_subEvents);

    JPanel panel = new JPanel();
    // Zero rows with one column lets the grid grow to any number of rows, and each labelled list
    // gets an equal share of the height.
    panel.setLayout(new GridLayout(0, 1));

    panel.add(makeLabeledPanel(eventPane,  "Canonical events:"));
    panel.add(makeLabeledPanel(causePane,  "Caused by:"));
    panel.add(makeLabeledPanel(effectPane, "Causes:"));
    panel.add(makeLabeledPanel(subEvtPane, "Sub Events:"));

    setLayout(new BorderLayout());
    add(m_description, BorderLayout.NORTH);
    add(panel, BorderLayout.CENTER);
  }

  /**
   * Puts the title label above the component, which fills the rest of the panel.
   */
  private JPanel makeLabeledPanel (Component comp, String title)
  {
    JPanel p = new JPanel();
    p.setLayout(new BorderLayout());
    p.add(new JLabel(title), BorderLayout.NORTH);
    p.add(comp, BorderLayout.CENTER);
    return p;
  }

  /**
   * The event must be non-null, and each getter must return a collection. Each list receives an
   * array copy, so later changes to those collections stay hidden until setEvent is called again.
   */
  public void setEvent (CanonicalEvent event)
  {
    m_description.setText(event.toEnglish());
    m_causes.setListData(event.getCauses().toArray());
    m_effects.setListData(event.getEffects().toArray());
    m_events.setListData(event.getEvents().toArray());
    m_subEvents.setListData(event.getSubEvents().toArray());
  }
}
