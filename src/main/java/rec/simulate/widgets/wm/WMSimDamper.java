/*
 * Writes a damper as script lines; its two end points come from the first component's head and
 * tail, converted to simulator units.
 */
package rec.simulate.widgets.wm;

import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.simulate.WMSimulatorRegistryBase;
import rec.simulate.widgets.WSimDamper;
import rec.util.Console;

public class WMSimDamper extends WSimDamper  
{

    public WMSimDamper( final GSegment base  )
    {
        super( base );
    }
    
    public String load( final WMSimulatorRegistryBase reg )
    {	
	String output = "";

	GPoint newEnd1 = reg.convert( ((GSegment)m_Components[0]).getHeadPoint() );
	GPoint newEnd2 = reg.convert( ((GSegment)m_Components[0]).getTailPoint() );

	Console.writeln( "loading damper" );
	output = "Dim " + m_Name + " as WMConstraint\n" ;

	// Each end tied to a body is made relative to that body's converted centre, the head to
	// m_body1 and the tail to m_body2. A free end keeps its absolute converted position.
	if( m_body1 != null )
	{
	    GPoint newBody1 = reg.convert( m_body1.getLocation().getCenter() );
	    Console.writeln( "Body1 is at " + newBody1 );
	    newEnd1.x-= newBody1.x;
	    newEnd1.y-= newBody1.y;
	}
	if( m_body2 != null )
	{
	    GPoint newBody2 = reg.convert( m_body2.getLocation().getCenter() );
	    newEnd2.x-= newBody2.x;
	    newEnd2.y-= newBody2.y;
	}

	output += "t1.X = " + newEnd1.x + " : t1.Y = " + newEnd1.y + "\n";
	output += "t2.X = " + newEnd2.x + " : t2.Y = " + newEnd2.y + "\n";

	output += "Set " + m_Name + " = Draw_Damper( t1, t2 )\n";

	// Bodies are bound after Draw_Damper creates the constraint, Point(1) to m_body1 and Point(2)
	// to m_body2.
	if( m_body1!=null )
	{ 
	    output += "Set " + m_Name + ".Point(1).Body = " + m_body1.getName() + "\n";
	    Console.writeln( "attatching " + m_Name + " to " + m_body1.getName() );
	}
	if( m_body2!=null )
	{
	    output += "Set " + m_Name + ".Point(2).Body = " + m_body2.getName() + "\n";
	    Console.writeln( "attatching " + m_Name + " to " + m_body2.getName() );
	}

	return output;
    }

}
