package rec.simulate.widgets.wm;

import rec.core.widgets.PolygonInfo;
import rec.core.widgets.WPolygon;
import rec.geo.GPoint;
import rec.simulate.WMSimulatorRegistryBase;
import rec.simulate.widgets.WSimPolygon;
import rec.util.Console;

/**
WMSimPolygon is the Working Model form of a WSimPolygon.
 */
public class WMSimPolygon extends WSimPolygon {
    /**
    Constructor for a WMSimPolygon with pi.

    @param pi definitional PolygonInfo for this polygon.
     */
    public WMSimPolygon(PolygonInfo pi) {
        super(pi);
    }

    /**
    Constructor for a WMSimPolygon based on a WPolygon.

    @param pi WPolygon whose polygon is the definitional geometry.
     */
    public WMSimPolygon(WPolygon pi) {
        super(pi.getPolygon());
    }

    // load commands into simulator
    public String load(WMSimulatorRegistryBase reg) {
        // The center and every vertex are written in converted absolute coordinates; none is made
        // relative to a body.
        GPoint newCenter = reg.convert(this.getLocation().getCenter());
        String output;

        Console.writeln("loading polygon");
        output = "Dim " + m_Name + " as WMBody\n";

        output += "center.X = " + newCenter.x + " : center.Y = " + newCenter.y + "\n";

        GPoint[] points = m_Polygon.getPoints();
        // Script arrays are indexed from 1, so p(i) takes points[i - 1]. For example, 3 sides fill
        // p(1) to p(3) from points[0] to points[2]. points must hold at least m_NumSides entries.
        output += "redim p(" + m_NumSides + ")" + "\n";

        for (int i = 1; i <= m_NumSides; i++) {
            GPoint vertex = reg.convert(points[i - 1]);
            output += "p(" + i + ").X = " + vertex.x + "\n";
            output += "p(" + i + ").Y = " + vertex.y + "\n";
        }
        output += "Set " + m_Name + " = Draw_Poly( " + m_NumSides + ", p, center )" + "\n";

        return output;
    }
}
