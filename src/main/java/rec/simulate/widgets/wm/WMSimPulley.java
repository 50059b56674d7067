/*
 * Emits script lines that build a pulley constraint whose points run from free rope end 1, through
 * each wheel center, to free end 2. Attached points are rewritten relative to their body's center.
 * The rope length is summed from the unshifted world points. Bodies are bound by point number
 * after Draw_Pulley.
 */
package rec.simulate.widgets.wm;

import java.util.List;

import rec.geo.GPoint;
import rec.geo.Geometry;
import rec.simulate.WMSimulatorRegistryBase;
import rec.simulate.widgets.WSimPulley;

/**
WMSimPulley is the Working Model form of a WSimPulley.
 */
public class WMSimPulley extends WSimPulley {
    /*
    In Working Model a pulley is a Constraint and not a Body,
    connecting its end points and wheels to bodies.
     */

    /**

    Constructor for a pulley from its wheels and ropes.

     */
    public WMSimPulley(List wheels, List ropes) {
        super(wheels, ropes);
    }

    /**
            LOAD - Put this Pulley (rope) into Working Model so it
            can be simulated.
            Constraint point numbers start at 1.
     */
    public String load(WMSimulatorRegistryBase reg) {
        double length = 0;
        String output = "Dim " + m_Name + " as WMConstraint\n";

        // Points are numbered from 1. p(1) is free end 1, p(2) to p(n+1) are the wheels and p(n+2)
        // is free end 2, so two wheels fill p(1) to p(4).
        output += "redim p(" + Integer.toString(this.m_numWheels + 2) + ")" + "\n";

        GPoint end1 = reg.convert(getFreeEnd1());
        GPoint end2 = reg.convert(getFreeEnd2());

        if (this.m_EndBody1 != null) {
            GPoint body1 = reg.convert(this.m_EndBody1.getLocation().getCenter());
            end1.x -= body1.x;
            end1.y -= body1.y;
        }

        if (this.m_EndBody2 != null) {
            GPoint body2 = reg.convert(this.m_EndBody2.getLocation().getCenter());
            end2.x -= body2.x;
            end2.y -= body2.y;
        }

        output += "p(1).X = " + end1.x + "\n";
        output += "p(1).Y = " + end1.y + "\n";

        GPoint tempPoint;
        // The length walk restarts from a fresh conversion of free end 1 rather than end1, which
        // may already be body-relative.
        GPoint tempPointPrev = reg.convert(getFreeEnd1());

        for (int i = 0; i < m_numWheels; i++) {
            tempPoint = reg.convert(getWheelN(i).getCenter());
            length += Geometry.distance(tempPointPrev, tempPoint);
            // The wheel position is copied before the body offset below changes tempPoint, so the
            // next segment is measured from the wheel's world position.
            tempPointPrev = new GPoint(tempPoint);

            if (this.m_PulleyBodies[i] != null) {
                GPoint b = reg.convert(this.m_PulleyBodies[i].getLocation().getCenter());
                tempPoint.x -= b.x;
                tempPoint.y -= b.y;
            }
            output += "p(" + (i + 2) + ").X = " + tempPoint.x + "\n";
            output += "p(" + (i + 2) + ").Y = " + tempPoint.y + "\n";
        }

        // This is the closing segment from the last wheel to free end 2. With end 1 at (0,0), one
        // wheel at (3,4) and end 2 at (3,0), the path is 5 + 4 = 9.
        length += Geometry.distance(reg.convert(getWheelN(m_numWheels - 1).getCenter()), reg.convert(getFreeEnd2()));

        output += "p(" + (m_numWheels + 2) + ").X = " + end2.x + "\n";
        output += "p(" + (m_numWheels + 2) + ").Y = " + end2.y + "\n";

        output += "Set " + m_Name + " = Draw_Pulley( " + (m_numWheels + 2) + ", p )" + "\n";
        // The written length is never shorter than the traced path. A path of 9 with a converted
        // rope length of 7 writes 9.
        output += m_Name + ".length.value = " + Math.max(length, reg.convert(m_ropesLength)) + "\n";

        // Bodies are bound only after Draw_Pulley has assigned the object that these lines
        // reference.
        if (this.m_EndBody1 != null) {
            output += "Set " + m_Name + ".Point(1).Body = " + this.m_EndBody1.getName() + "\n";
        }

        for (int i = 0; i < m_numWheels; i++) {
            if (this.m_PulleyBodies[i] != null) {
                output += "Set " + m_Name + ".Point(" + (i + 2) + ").Body = " + this.m_PulleyBodies[i].getName() + "\n";
            }
        }

        if (this.m_EndBody2 != null) {
            output += "Set " + m_Name + ".Point(" + (m_numWheels + 2) + ").Body = " + this.m_EndBody2.getName() + "\n";
        }
        return output;
    }
}
