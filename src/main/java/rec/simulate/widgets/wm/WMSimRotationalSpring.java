/*
 * Emits script lines that create a rotational spring constraint at the converted adjusted center,
 * attach its two points to up to two bodies, and set its stiffness from the spiral's rotation
 * count. The order is: create, split, set body-relative positions, bind bodies, set K, join. The
 * finished text is also printed to standard output before it is returned.
 */
package rec.simulate.widgets.wm;

import rec.geo.GPoint;
import rec.geo.GToolkitSpiral;
import rec.simulate.WMSimulatorRegistryBase;
import rec.simulate.widgets.WSimRotationalSpring;
import rec.util.Console;

/**
 WMSimRotationalSpring is the Working Model form of a WSimRotationalSpring.
 */
public class WMSimRotationalSpring extends WSimRotationalSpring {

    /**
     * Constructor for a rotational spring based on a spiral.
     */
    public WMSimRotationalSpring(GToolkitSpiral spiral) {
        super(spiral);
    }

    // load commands into simulator
    public String load(WMSimulatorRegistryBase reg) {
        GPoint newEnd1 = reg.convert(this.getAdjustedCenterPoint());
        // This is a separate object, so point 2's body offset leaves point 1 unchanged.
        GPoint newEnd2 = new GPoint(newEnd1);
        String output;


        output = "Dim " + m_Name + " as WMConstraint\n";
        output += "Set " + m_Name + " = doc.NewConstraint(\"Rspring\")" + "\n";

        // Point 1 becomes body-relative. A spring at (5,2) with body 1 at (3,1) gives (2,1); with
        // no body it stays in world coordinates.
        if (this.m_body1 != null) {
            GPoint newBody1 = reg.convert(this.m_body1.getLocation().getCenter());
            newEnd1.x -= newBody1.x;
            newEnd1.y -= newBody1.y;
            Console.writeln("attatching " + this.m_Name + " to " + this.m_body1.getName());
        }

        if (this.m_body2 != null) {
            GPoint newBody2 = reg.convert(this.m_body2.getLocation().getCenter());
            newEnd2.x -= newBody2.x;
            newEnd2.y -= newBody2.y;
            Console.writeln("attatching " + this.m_Name + " to " + this.m_body2.getName());
        }
        output += "doc.Split" + "\n";
        output += "Set " + m_Name + ".Point(1).PX.Value = " + newEnd1.x + "\n";
        output += "Set " + m_Name + ".Point(1).PY.Value = " + newEnd1.y + "\n";
        output += "Set " + m_Name + ".Point(2).PX.Value = " + newEnd2.x + "\n";
        output += "Set " + m_Name + ".Point(2).PY.Value = " + newEnd2.y + "\n";

        if (this.m_body1 != null) {
            output += "Set " + m_Name + ".Point(1).Body = " + this.m_body1.getName() + "\n";
        }

        if (this.m_body2 != null) {
            output += "Set " + m_Name + ".Point(2).Body = " + this.m_body2.getName() + "\n";
        }

        // The stiffness line is written before doc.Join. Three rotations give K = 0.003, and zero
        // rotations give K = 0.
        System.out.println("ROTATIONS: " + this.getRotations());
        // spring constant scales with the number of spiral rotations
        output += m_Name + ".K.Value = " + 0.001 * this.getRotations() + "\n";


        output += "doc.Join" + "\n";
        System.out.println(output);
        return output;
    }
}
