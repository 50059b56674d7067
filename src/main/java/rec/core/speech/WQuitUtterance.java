/*
 * A widget whose default suitcase holds one transition. Doing that transition prints a message and
 * ends the program with status 0, its undo is empty, and getAction describes it for display.
 */
package rec.core.speech;

import rec.sys.DoTransition;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.util.Console;

//-------------------------------------------------------------------------------
public class WQuitUtterance extends Widget {

    //---------------------------------------------------------------------------
    public void makeDefaultSuitcase(Surface s) {
        DoTransition dt = new DoTransition(s) {
            public void doDo() {
                Console.writeln("Quitting the sim");
                System.exit(0);
            }
            
            public void doUndo() {
            }
                
            public String getAction() { return "quit the rec system"; }
        };
        addToSuitcase(dt);
    }
}
