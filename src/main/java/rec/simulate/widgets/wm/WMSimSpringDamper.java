/*
 * Emits script lines that draw a spring-damper constraint between the converted head and tail
 * points, each optionally bound to a body. Ends are shifted into their bodies' frames before
 * Draw_SpringDamper, and bodies are bound after the draw call creates the object. The length line
 * uses the converted m_Size rather than the distance between the ends.
 */
package rec.simulate.widgets.wm;

import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.geo.Geometry;
import rec.simulate.WMSimulatorRegistryBase;
import rec.simulate.widgets.WSimSpringDamper;
import rec.util.Console;

/**
 WMSimSpringDamper is the Working Model form of a WSimSpringDamper.

 */

public class WMSimSpringDamper extends WSimSpringDamper {
    /*
    In Working Model a springdamper is a Constraint and not a Body,
    connecting its two end points to bodies.
     */

    /**
    Constructor for a WMSimSpringDamper: spring plus a damper.
     */
    public WMSimSpringDamper(GSegment base, boolean damperup) {
        super(base, damperup);
    }

    // load commands into simulator
    public String load(WMSimulatorRegistryBase reg) {
        GPoint newEnd1 = reg.convert(this.getHeadPoint());
        GPoint newEnd2 = reg.convert(this.getTailPoint());
        Geometry.distance(newEnd1, newEnd2);
        String output;

        Console.writeln("loading springdamper");
        output = "Dim " + m_Name + " as WMConstraint\n";

        // The head point becomes relative to the head body's converted center. An end at (5,2)
        // with the body at (3,1) gives (2,1); without a body it stays in world coordinates.
        if (this.m_headBody != null) {
            GPoint newBody1 = reg.convert(this.m_headBody.getLocation().getCenter());
            Console.writeln("Body1 is at " + newBody1);
            newEnd1.x -= newBody1.x;
            newEnd1.y -= newBody1.y;
        }

        if (this.m_tailBody != null) {
            GPoint newBody2 = reg.convert(this.m_tailBody.getLocation().getCenter());
            newEnd2.x -= newBody2.x;
            newEnd2.y -= newBody2.y;
        }
        output += "t1.X = " + newEnd1.x + " : t1.Y = " + newEnd1.y + "\n";
        output += "t2.X = " + newEnd2.x + " : t2.Y = " + newEnd2.y + "\n";
        output += "Set " + m_Name + " = Draw_SpringDamper( t1, t2 )" + "\n";

        // Point 1 is the head and point 2 is the tail, matching t1 and t2 in the draw call.
        if (this.m_headBody != null) {
            output += "Set " + m_Name + ".Point(1).Body = " + this.m_headBody.getName() + "\n";
            Console.writeln("attatching " + this.m_Name + " to " + this.m_headBody.getName());
        }

        if (this.m_tailBody != null) {
            output += "Set " + m_Name + ".Point(2).Body = " + this.m_tailBody.getName() + "\n";
            Console.writeln("attatching " + this.m_Name + " to " + this.m_tailBody.getName());
        }
        output += m_Name + ".length.value = " + reg.convert(m_Size) + "\n";

        return output;
    }
}
