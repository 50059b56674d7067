/*
 * Exercises speech input from the command line. With the argument "dict" in any case, a background
 * thread prints each dictation result to a debug window until one contains "quit", then exits. Any
 * other argument is loaded as a grammar and activated. Each tagged result is then written to the
 * console and the debug window, where main also adds Quit and Clear buttons.
 */
package rec.speech;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rec.util.Console;
import rec.util.DebugWindow;

public class GrammarTest implements TagsListener {
    public GrammarTest(String grammar) {
	if (grammar.toLowerCase().equals("dict")) {
	    Runnable dictLooper = new Runnable() {
		    public void run() {
			String text = getDictation();
			// A null dictation does not end the loop; it is printed and dictation is requested
			// again.
			while(text==null || text.toLowerCase().indexOf("quit")<0) {
			    DebugWindow.println("GramTest", text);
			    text = getDictation();
			}
			System.exit(0);
		    }
		};
	    Thread t = new Thread(dictLooper);
	    t.start();
	} else {
	    RecGrammar gram = RecGrammar.makeRecGrammar(grammar);
	    gram.activate();
	    // Registering as a listener for all tags means only results carrying at least one tag
	    // reach resultAccepted.
	    gram.addTagsListener(this);
	}
    }

    public String getDictation() {
	return RecListen.getListen().getDictation();
    }

    public void sayPhrase(String phrase) {
	Say.say(phrase);
    }

    public void resultAccepted(Tag tags) {
	Console.writeln("Got tags: " + tags.getText());
	Console.writeln(tags.toString());
	DebugWindow.println("GramTest", tags.getText());
	DebugWindow.println("GramTest", tags.toString());
	// Each delivery pauses 200 ms on the calling thread, which is the grammar's dispatch thread in
	// RecGrammar.
	try {
	    Thread.sleep(200);
	} catch (InterruptedException ie) {}
    }
    
    public static void main(String[] argv) {
	new GrammarTest(argv[0]);
	ActionListener l = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    System.exit(0);
		}
	    };
	ActionListener clear = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    DebugWindow.clear("GramTest");
		}
	    };
	DebugWindow.addButton("GramTest", "Quit", l);
	DebugWindow.addButton("GramTest", "Clear", clear);
    }

}
