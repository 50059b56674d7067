/*
 * Builds the script text that creates a pin constraint at the joint's converted adjusted center
 * and binds its two points to up to two bodies. load shifts each point into the frame of the body
 * it attaches to. It then writes point positions and body bindings between the doc.Split and
 * doc.Join lines, after the constraint is declared and created.
 */
package rec.simulate.widgets.wm;

import rec.geo.GPoint;
import rec.simulate.WMSimulatorRegistryBase;
import rec.simulate.widgets.WSimCircle;
import rec.simulate.widgets.WSimPinJoint;
import rec.util.Console;

/**
 * WMSimPinJoint is the Working Model form of a WSimPinJoint.
 *
 */
public class WMSimPinJoint extends WSimPinJoint {
    /**
    Constructor for a pin joint based on a circle.
    */
    public WMSimPinJoint(WSimCircle c) {
        super(c);
    }

    // load commands into Working Model
    public String load(WMSimulatorRegistryBase reg) {
        GPoint newEnd1 = reg.convert(this.getAdjustedCenterPoint());
        // This is a distinct GPoint, so shifting point 2 for body 2 does not move point 1. Both
        // points begin at the same world location.
        GPoint newEnd2 = new GPoint(newEnd1);
        String output;

        Console.writeln("loading pin joint");
        output = "Dim " + m_Name + " as WMConstraint\n";
        output += "Set " + m_Name + " = doc.NewConstraint(\"Pin\")" + "\n";

        // Point 1 is written relative to body 1's converted center. A joint at (5,2) with body 1
        // at (3,1) becomes (2,1). With no body, the point keeps its world coordinates.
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
        output += "doc.Join" + "\n";

        return output;
    }
}
