package rec.simulate.widgets.wm;

import rec.core.widgets.WComplex;
import rec.core.widgets.WLine;
import rec.geo.GComplex;
import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.simulate.WMSimulatorRegistryBase;
import rec.simulate.widgets.WSimRope;
import rec.util.Console;

/**
A WMSimRope can either be based on a WComplex or a WLine. Either is considered
in terms of its length, and its head and tail ends.
 */
public class WMSimRope extends WSimRope {
    /*
    In Working Model a rope is a Constraint and not a Body,
    connecting its two end points to bodies.
     */

    /**

    Constructor - create a rope based on a complex.

     */
    public WMSimRope(WComplex complex) {
        super(complex);
    }

    /**
    Constructor - create a rope based on a line.
     */
    public WMSimRope(WLine line) {
        super(line);
    }

    // load commands into simulator
    public String load(WMSimulatorRegistryBase reg) {
        GPoint newEnd1;
        GPoint newEnd2;
        double length;
        String output;

        // m_Components[0] is either a GComplex, which uses its start, end and own length, or it is
        // cast to GSegment. Any other type throws ClassCastException.
        if (this.m_Components[0] instanceof GComplex) {
            newEnd1 = reg.convert(((GComplex) m_Components[0]).getStartPoint());
            newEnd2 = reg.convert(((GComplex) m_Components[0]).getEndPoint());
            // Length comes from the geometry's own getLength, converted, not from the distance
            // between the converted ends.
            length = reg.convert(((GComplex) m_Components[0]).getLength());
        } else {
            newEnd1 = reg.convert(((GSegment) m_Components[0]).getHeadPoint());
            newEnd2 = reg.convert(((GSegment) m_Components[0]).getTailPoint());
            length = reg.convert(((GSegment) m_Components[0]).getLength());
        }


        Console.writeln("loading rope");
        output = "Dim " + m_Name + " as WMConstraint\n";

        // The head end is offset from m_headBody's center and the tail from m_tailBody's. An end
        // with no body stays absolute.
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
        // The rope is created as a "Rope" constraint and then positioned through Point PX/PY,
        // using the same body-relative values as t1 and t2.
        output += "Set " + m_Name + " = doc.NewConstraint(\"Rope\")" + "\n";
        output += "Set " + m_Name + ".Point(1).PX.Value = " + newEnd1.x + "\n";
        output += "Set " + m_Name + ".Point(1).PY.Value = " + newEnd1.y + "\n";
        output += "Set " + m_Name + ".Point(2).PX.Value = " + newEnd2.x + "\n";
        output += "Set " + m_Name + ".Point(2).PY.Value = " + newEnd2.y + "\n";


        // Bodies are attached after the points are positioned. Point(1) is the head and Point(2)
        // is the tail.
        if (this.m_headBody != null) {
            output += "Set " + m_Name + ".Point(1).Body = " + this.m_headBody.getName() + "\n";
            Console.writeln("attatching " + this.m_Name + " to " + this.m_headBody.getName());
        }

        if (this.m_tailBody != null) {
            output += "Set " + m_Name + ".Point(2).Body = " + this.m_tailBody.getName() + "\n";
            Console.writeln("attatching " + this.m_Name + " to " + this.m_tailBody.getName());
        }

        output += m_Name + ".length.value = " + length + "\n";

        System.out.println(output);
        return output;
    }
}
