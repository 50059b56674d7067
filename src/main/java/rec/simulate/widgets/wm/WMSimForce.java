/*
 * Writes a force as a script constraint applied at its converted head point, with its magnitude
 * taken from the arrow's length and its direction from the arrow's angle.
 */
package rec.simulate.widgets.wm;

import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.meche.WMForce;
import rec.simulate.WMSimulatorRegistryBase;
import rec.simulate.widgets.WSimForce;
import rec.util.Console;

/**
 *  The WMSimForce class is the abstraction for the Force in WorkingModel's
 *  simulation world.  It is inherited from WSimForce.
 */
public class WMSimForce extends WSimForce
{


    public WMSimForce( final WMForce s )
    {
        super( s );
    }

    public String load( final WMSimulatorRegistryBase reg )
    {
        GPoint newEnd1 = reg.convert( getHeadPoint() );

        GPoint newBody1;

        String output = "";
        Console.writeln( "loading force" );
        // A gravity force emits no script lines at all.
        if( isGravity )
        {
            output = "";
        }
        else
        {
            output = "Dim " + m_Name + " as WMConstraint\n";

            if( m_body1 != null )
            {
                newBody1 = reg.convert( m_body1.getLocation().getCenter() );
                newEnd1.x-= newBody1.x;
                newEnd1.y-= newBody1.y;
            }

            // The length is the drawn length of the first component, without conversion. A 50-unit
            // arrow at angle 0 gives force 5 and components (5, 0).
            double length = ( ( GSegment ) m_Components[0] ).getLength();
	    System.out.println( length );
            double force = length/10.; 

            double f_x = Math.cos( m_Angle ) * force;
            double f_y = Math.sin( m_Angle ) * force;

            output += "t1.x = " + newEnd1.x + " : t1.y = " + newEnd1.y + " \n";
            output += "Set " + m_Name + " = Draw_Force( t1, " + f_x + ", " + f_y + " )\n";
            // Binding happens after Draw_Force, and t1 above already holds the offset from this
            // body's centre.
            if( m_body1!=null )
            {
                output += "Set " + m_Name + ".Point(1).Body = " + m_body1.getName() + "\n";
                Console.writeln( "attatching " + m_Name + " to " + m_body1.getName() );
            }
        }

        return output;
    }
}
