/*
 * A small AWT window for typing an utterance and passing it to
 * RecListen.getListen().processString() as if it had been heard; pressing Enter or clicking Send
 * passes the text, then clears the field.
 */
package rec.speech;

import java.awt.Button;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class TextInputFrame extends Frame {
    
    private TextField m_field;
    
    public TextInputFrame() {
	super("Text Input");
	m_field = new TextField(70);
	
	ActionListener al = new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// For a TextField, the action command holds the field's text at the moment Enter is
		// pressed.
		RecListen.getListen().processString(e.getActionCommand());
		m_field.setText("");
	    }
	};
	m_field.addActionListener(al);

	Button button = new Button("Send");
	
	al = new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// The button's action command would be its label, so the field's text is read directly.
		RecListen.getListen().processString(m_field.getText());
		m_field.setText("");
	    }
	};
	button.addActionListener(al);
	
	setLayout(new GridLayout(0,1));
	
	add(new Label("Enter the utterance:"));
	add(m_field);
	add(button);
    }

    public static void main(String argv[]) {
	TextInputFrame f = new TextInputFrame();
	f.setSize(300, 50);
	f.show();
	WindowListener wl = new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
		System.exit(0);
	    }
	};
	f.addWindowListener(wl);
    }
}
