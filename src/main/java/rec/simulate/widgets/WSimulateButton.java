package rec.simulate.widgets;

import rec.core.widgets.WButton;
import rec.simulate.SimulateSurface;
import rec.sys.Surface;
import rec.util.Console;

/**
 *  The WSimulate button indicates that the program needs to be put in the
 *  simulation mode.  It is basically a specialized type of button.
 */
public class WSimulateButton extends WButton
{
	public WSimulateButton( )
	{
		this( "button" );
	}

	public WSimulateButton( final String name )
	{
		super( name );
	}

	/**
	 * s must be a SimulateSurface; any other surface makes the cast throw ClassCastException.
	 */
	public void hit( final Surface s )
	{
		Console.writeln("I, "+ name + ", was clicked on!" );
		( (SimulateSurface)s ).simulate();
	}
}
