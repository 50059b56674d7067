/*
 * Emits script lines that draw a rod constraint between the converted head and tail of its first
 * component segment, binding each end to an optional body. End positions are made body-relative
 * before Draw_Rod. Body bindings follow the draw call, and the length line comes last.
 */
package rec.simulate.widgets.wm;

import rec.core.widgets.WLine;
import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.geo.Geometry;
import rec.simulate.WMSimulatorRegistryBase;
import rec.simulate.widgets.WSimRod;
import rec.util.Console;

/**
 WMSimRod is the Working Model form of a WSimRod.

 */
public class WMSimRod extends WSimRod {
    /**
    Constructor for a rod based on a line.
     */
    public WMSimRod(WLine base) {
        super(base);
    }

    // load commands into Working Model
    public String load(WMSimulatorRegistryBase reg) {
        GPoint newEnd1 = reg.convert(((GSegment) m_Components[0]).getHeadPoint());
        GPoint newEnd2 = reg.convert(((GSegment) m_Components[0]).getTailPoint());
        // The length is measured before the body offsets, while both ends are still world points.
        // Ends at (0,0) and (3,4) give 5; after offsetting, the distance between them would not be
        // the rod's length.
        double length = Geometry.distance(newEnd1, newEnd2);

        Console.writeln("loading rod");
        String output = "Dim " + m_Name + " as WMConstraint\n";

        // The head point becomes relative to the head body's converted center. For example, an end
        // at (5,2) with the body at (3,1) gives (2,1).
        if (this.m_head != null) {
            GPoint newBody1 = reg.convert(this.m_head.getLocation().getCenter());
            Console.writeln("Body1 is at " + newBody1);
            newEnd1.x -= newBody1.x;
            newEnd1.y -= newBody1.y;
        }

        if (this.m_tail != null) {
            GPoint newBody2 = reg.convert(this.m_tail.getLocation().getCenter());
            newEnd2.x -= newBody2.x;
            newEnd2.y -= newBody2.y;
        }
        output += "t1.X = " + newEnd1.x + " : t1.Y = " + newEnd1.y + "\n";
        output += "t2.X = " + newEnd2.x + " : t2.Y = " + newEnd2.y + "\n";
        output += "Set " + m_Name + " = Draw_Rod( t1, t2 )" + "\n";

        if (this.m_head != null) {
            output += "Set " + m_Name + ".Point(1).Body = " + this.m_head.getName() + "\n";
            Console.writeln("attatching " + this.m_Name + " to " + this.m_head.getName());
        }

        if (this.m_tail != null) {
            output += "Set " + m_Name + ".Point(2).Body = " + this.m_tail.getName() + "\n";
            Console.writeln("attatching " + this.m_Name + " to " + this.m_tail.getName());
        }
        output += m_Name + ".length.value = " + length + "\n";

        return output;
    }
}
