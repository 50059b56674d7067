/*
 * Handles an utterance tagged "quit". The inherited recognize turns it into a command widget, and
 * running that command prints a message and then ends the program.
 */
package rec.core.speech;

import rec.sys.Surface;
import rec.util.Console;

public class QuitUtteranceRecognizer extends SimpleUtteranceRecognizer {
    //--------------------------------------------------------------------------------
    public QuitUtteranceRecognizer() { 
        super("quit");
    }

    //--------------------------------------------------------------------------------
    public void performAction(Surface s, Object arg) {
        Console.writeln("Quitting the sim");
        // Status 0 reports a normal exit, and no code after this call runs.
        System.exit(0);
    }

    //--------------------------------------------------------------------------------
    public void performUndo(Surface s, Object arg) {
        // do nothing
    }
    
}
