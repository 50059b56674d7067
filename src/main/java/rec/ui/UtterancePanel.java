package rec.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import rec.speech.RecListen;
import rec.sys.WUtterance;

/**
 * Lets typed text be fed to RecListen as if it had been heard.
 */
public class UtterancePanel extends JPanel
{
  private JTextField m_field = new JTextField(20);
  
  public UtterancePanel()
  {
    ActionListener al =
		new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Pressing Enter sends the field's text as the action command.
				RecListen.getListen().processString(e.getActionCommand());
				// Selecting everything lets the next typing replace the sent text.
				m_field.selectAll();
				}
			};
    m_field.addActionListener(al);

    JButton button = new JButton("Send text");
	ActionListener bl =
		new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				RecListen.getListen().processString(m_field.getText());
				m_field.selectAll();
				}
			};
    button.addActionListener(bl);

    add(new JLabel("Enter verbal annotations:"));
    add(m_field);
    add(button);
  }

  public void addUtterance(final WUtterance utterance)
  {
      // Shows the recognized text so it can be edited and sent again, on the event thread (the
      // grammar's thread calls this while the field's own action may be selecting its text).
      SwingUtilities.invokeLater(new Runnable() { public void run() {
      m_field.setText(utterance.getTags().getText());
      m_field.selectAll();
      } });
  }
}
