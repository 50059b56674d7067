/*
 * Shows a modal dialog with a one-line message label above an OK button that closes it; the two
 * constructors differ only in whether the owner is a Dialog or a Frame.
 */
package rec.util;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MessageBox extends Dialog
{
   public MessageBox(Dialog parent, String name, String message)
   {
      super(parent, name, true);

      Label l = new Label(message);
      Button b = new Button("OK");
      ActionListener al_ok = new ActionListener()
         {
            // Disposing releases the dialog's resources and ends the modal wait of whoever showed
            // it.
            public void actionPerformed(ActionEvent e)
            { dispose(); } };
      b.addActionListener(al_ok);

      add(b, "South");
      add(l, "North");
      pack();
   }

   public MessageBox(Frame parent, String name, String message)
   {
      super(parent, name, true);

      Label l = new Label(message);
      Button b = new Button("OK");
      ActionListener al_ok = new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            { dispose(); } };
      b.addActionListener(al_ok);

      add(b, "South");
      add(l, "North");
      pack();
   }
}
