/*
 * Writes a gear as a circular body, using the converted centre and radius of its circle with the
 * same center-then-Draw_Circle lines that a circle body uses.
 */
package rec.simulate.widgets.wm;

import rec.core.widgets.WCircle;
import rec.geo.GPoint;
import rec.simulate.WMSimulatorRegistryBase;
import rec.simulate.widgets.WSimGear;

public class WMSimGear extends WSimGear
{

    public WMSimGear( final WCircle newCircle )
    {
        super( newCircle );
    }
    
    public String load( final WMSimulatorRegistryBase reg )
    {
        String output = "";
        GPoint newCenter = reg.convert( m_circle.getCenter() );
        double newRad = reg.convert( m_circle.getRadius() );

        output = "Dim " + m_Name + " as WMBody\n";

        output += "center.X = " + newCenter.x + " : center.Y = " + newCenter.y + "\n";
        output += "Set " + m_Name + " = Draw_Circle( " + newRad + ", center )\n";

        return output;
    }
}
