/*
 * Turns a circular body into script lines that declare it, set a shared center variable to its
 * converted centre, and draw a circle of its converted radius.
 */
package rec.simulate.widgets.wm;

import rec.core.widgets.WCircle;
import rec.geo.GPoint;
import rec.simulate.WMSimulatorRegistryBase;
import rec.simulate.widgets.WSimCircle;
import rec.util.Console;

public class WMSimCircle extends WSimCircle
{

    public WMSimCircle( final WCircle c )
    {
        super( c );
    }
    
    public String load( final WMSimulatorRegistryBase reg )
    {
        String output="";
        GPoint newCenter = reg.convert( getLocation().getCenter() );
        double newRad = reg.convert( m_Radius );

        Console.writeln( "loading circle" );
        Console.writeln( "Circle is at " + newCenter );
        output = "Dim " + m_Name + " as WMBody\n";

        // center is set on the line before Draw_Circle reads it.
        output += "center.X = " + newCenter.x + " : center.Y = " + newCenter.y + "\n";

        output += "Set " + m_Name + " = Draw_Circle( " + newRad + ", center )\n";

        return output;
    }

}
