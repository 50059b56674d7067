/*
 * Writes a motor as a script constraint whose two points start at the same converted centre. Each
 * point is then expressed relative to the body it attaches to.
 */
package rec.simulate.widgets.wm;

import rec.geo.GPoint;
import rec.simulate.WMSimulatorRegistryBase;
import rec.simulate.widgets.WSimMotor;
import rec.util.Console;

/**
 *  The WMSimMotor class is the abstraction for the motor in WorkingModel's
 *  simulation world.  It is inherited from WSimMotor.
 */
public class WMSimMotor extends WSimMotor
{

    public WMSimMotor( final GPoint center )
    {
        super( center );
    }

    public String load( WMSimulatorRegistryBase reg )
    {
        String output = "";
        GPoint newEnd1 = reg.convert( getAdjustedCenterPoint() );
		// A separate point object, so offsetting one end below leaves the other unchanged.
		GPoint newEnd2 = new GPoint( newEnd1 );
        GPoint newBody1;
        GPoint newBody2;

        Console.writeln( "loading motor" );
        output = "Dim " + m_Name + " as WMConstraint\n" ;
        output += "Set " + m_Name + " = doc.NewConstraint(\"Motor\")\n";

        // A motor centred at (10,10), with body1 centred at (4,6) and body2 centred at (10,12),
        // gets Point(1) at (6,4) and Point(2) at (0,-2). A missing body leaves that end at the
        // absolute centre.
        if( m_body1!=null )
        {
            newBody1 = reg.convert( m_body1.getLocation().getCenter() );
            newEnd1.x-= newBody1.x;
            newEnd1.y-= newBody1.y;
            Console.writeln( "attatching " + m_Name + " to " + m_body1.getName() );
        }
        if( m_body2!=null ) 
        {
            newBody2 = reg.convert( m_body2.getLocation().getCenter() );
            newEnd2.x-= newBody2.x;
            newEnd2.y-= newBody2.y;
            Console.writeln( "attatching " + m_Name + " to " + m_body2.getName() );
        }

        // Point positions and bodies are set only between the Split and Join lines.
        output += "doc.Split\n";
        output += "Set " + m_Name + ".Point(1).PX.Value = " + newEnd1.x + "\n";
        output += "Set " + m_Name + ".Point(1).PY.Value = " + newEnd1.y + "\n";
        output += "Set " + m_Name + ".Point(2).PX.Value = " + newEnd2.x + "\n";
        output += "Set " + m_Name + ".Point(2).PY.Value = " + newEnd2.y + "\n";
			
        if( m_body1!=null )
            output += "Set " + m_Name + ".Point(1).Body = " + m_body1.getName() + "\n";
        if( m_body2!=null )
            output += "Set " + m_Name + ".Point(2).Body = " + m_body2.getName() + "\n";

        output += "doc.Join\n";

        return output;
    }
}
