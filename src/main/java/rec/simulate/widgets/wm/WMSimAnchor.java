/*
 * Turns an anchor into script lines that create a point fixed to the body it lies on.
 */
package rec.simulate.widgets.wm;

import rec.geo.GPoint;
import rec.simulate.WMSimulatorRegistryBase;
import rec.simulate.widgets.WSimAnchor;
import rec.util.Console;

/**
 *  The WMSimAnchor class is the abstraction for the anchor in WorkingModel's
 *  simulation world.  It is inherited from WSimAnchor.
 */
 public class WMSimAnchor extends WSimAnchor
{
    public WMSimAnchor( final GPoint center, final double size )
    {
        super( center, size );
    }

    public String load( final WMSimulatorRegistryBase reg )
    {
        String output;
        GPoint newEnd1 = reg.convert( getLocation().getCenter() );

        // An anchor with no body emits nothing. Otherwise its position is written relative to the
        // body's converted centre: an anchor at (5,3) on a body centred at (2,1) gets PX 3 and PY
        // 2.
        if( m_body1!=null )
        {
            Console.writeln( "loading anchor" );
            output = "Dim " + m_Name + " as WMPoint\n";
            GPoint newBody1 = reg.convert( m_body1.getLocation().getCenter() );
            newEnd1.x-= newBody1.x;
            newEnd1.y-= newBody1.y;
            // The body is set before PX and PY, which hold the offset computed above.
            output += "Set " + m_Name + " = doc.NewPoint(\"anchor\")\n";
            output += "Set " + m_Name + ".Body = " + m_body1.getName() + "\n";
            output += m_Name + ".PX.value = " + newEnd1.x + "\n";
            output += m_Name + ".PY.value = " + newEnd1.y + "\n";
            Console.writeln( "attatching " + m_Name + " to " + m_body1.getName() );
        }
        else
        {
            output = "";
            Console.writeln( "Anchor is not in a body!" );
        }

        return output;
    }
}
