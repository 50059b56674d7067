/*
 * Emits script lines that create a rotational damper constraint at the converted adjusted center
 * and bind its two points to up to two bodies. Both points start at the same world location, and
 * each is shifted into the frame of its own body. Position and body settings are written between
 * the doc.Split and doc.Join lines.
 */
package rec.simulate.widgets.wm;

import rec.geo.GPoint;
import rec.simulate.WMSimulatorRegistryBase;
import rec.simulate.widgets.WSimRotationalDamper;
import rec.util.Console;

/**
 WMSimRotationalDamper is the Working Model form of a WSimRotationalDamper.
 */
public class WMSimRotationalDamper extends WSimRotationalDamper {

    /**
     * Constructor for a rotational damper at the given center.
     */
    public WMSimRotationalDamper(GPoint center) {
        super(center);
    }

    // load commands into simulator
    public String load(WMSimulatorRegistryBase reg) {
        GPoint newEnd1 = reg.convert(this.getAdjustedCenterPoint());
        // This is a distinct GPoint, so shifting point 2 for body 2 does not move point 1.
        GPoint newEnd2 = new GPoint(newEnd1);
        String output;

        Console.writeln("loading rotational damper");
        output = "Dim " + m_Name + " as WMConstraint\n";
        output += "Set " + m_Name + " = doc.NewConstraint(\"Rdamper\")" + "\n";

        // With body 1 centered at (3,1) and the damper at (5,2), point 1 is written as (2,1).
        // Without a body it keeps world coordinates.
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
