/*
 * Writes one script gear constraint for each meshing pair of gears, binding its two points to the
 * two gear bodies by name.
 */
package rec.simulate.widgets.wm;

import rec.simulate.WMSimulatorRegistryBase;
import rec.simulate.widgets.WSimGear;
import rec.simulate.widgets.WSimGearTrain;

/**
 * The WMSimGearTrain class is the abstraction for gears in WorkingModel's
 * simulation world.  It is inherited from WSimGearTrain.
 */
public class WMSimGearTrain extends WSimGearTrain
{
    public WMSimGearTrain( final WSimGear[] gears, final WSimGearTrain[] trains, final WSimGear newGear, final boolean singleCircles)
    {
        super( gears, trains, newGear, singleCircles );
    }
    
    public String load( final WMSimulatorRegistryBase reg )
    {
        String output = "";
        String gearName;
 
        for( int i = 0; i<numGears(); i++ )
        {
            for( int j = 0; j<m_gearMeshes[i].length; j++ )
            {
                // m_gearMeshes[i] lists the indices of gears meshing with gear i. Taking only
                // indices above i emits each pair once, so gears 0 and 2 yield a constraint from i
                // = 0 and none from i = 2.
                if( m_gearMeshes[i][j] > i )
                {
                    // The constraint name is built from this train's id, i and j.
                    gearName = "Gear" + getId() + "X" + i + "X" + j;
                    output += "Dim " + gearName + " as WMConstraint\n";
                    output += "Set " + gearName + " = doc.NewConstraint(\"gear\")\n";

                    reg.convert( m_gears[i].getCenter() );
                    reg.convert( m_gears[ m_gearMeshes[i][j] ].getCenter() );

                    output += "Set " + gearName + ".Point(1).Body = " + 
                        m_gears[i].getName() + "\n";
                    output += "Set " + gearName + ".Point(2).Body = " + 
                        m_gears[ m_gearMeshes[i][j] ].getName() + "\n";
                }
            }
        }
        return output;
    }
}
