/*
 * Handles an utterance tagged "frustrated". The inherited recognize turns it into a command
 * widget. When that command runs, it prints a boxed apology to the console and speaks the same
 * apology through PhraseIO. Undoing it does nothing.
 */
package rec.core.speech;

import rec.speech.PhraseIO;
import rec.sys.Surface;
import rec.util.Console;

public class FrustrationRecognizer extends SimpleUtteranceRecognizer {
    //--------------------------------------------------------------------------------
    public FrustrationRecognizer() { 
        super("frustrated");
    }

    //--------------------------------------------------------------------------------
    public void performAction(Surface s, Object arg) {
        Console.writeln("====================");
        Console.writeln("I'm really sorry :-(");
        Console.writeln("====================");
        String message = "I'm really sorry.";
        PhraseIO.say(message);
    }

    //--------------------------------------------------------------------------------
    public void performUndo(Surface s, Object arg) {
        // do nothing
    }
    
}
