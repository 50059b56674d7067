package rec.simulate.recognizers;

import rec.core.speech.SimpleUtteranceRecognizer;
import rec.simulate.SimulateSurface;
import rec.sys.Surface;
import rec.util.Console;

/**
* Recognizes the spoken command to run the simulation
*/

public class RunUtteranceRecognizer extends SimpleUtteranceRecognizer {

public RunUtteranceRecognizer () {
	// Fires on the spoken word "run".
	super("run");
}

/**
* Run the simulation on the surface
*/

public void performAction (Surface s, Object arg) {
	// The surface must be a SimulateSurface. Running cannot be undone, because performUndo does
	// nothing.
	Console.writeln("Running the sim");
	((SimulateSurface)s).simulate();
}

/**
* Undo does nothing
*/

public void performUndo (Surface s, Object arg) { }

}
