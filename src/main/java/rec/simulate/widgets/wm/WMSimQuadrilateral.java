/*
 * Emits script lines that draw a four-sided body: the converted center, four converted vertices in
 * p(1) to p(4), then a Draw_Poly call with a count of 4.
 */
package rec.simulate.widgets.wm;

import rec.core.widgets.WQuadrilateral;
import rec.geo.GPoint;
import rec.simulate.WMSimulatorRegistryBase;
import rec.simulate.widgets.WSimQuadrilateral;
import rec.util.Console;

/**
A quadrilateral in Working Model.
 */
public class WMSimQuadrilateral extends WSimQuadrilateral {
    /**
    Constructor for a WMSimQuadrilateral.
     */
    public WMSimQuadrilateral(WQuadrilateral q) {
        super(q);
    }

    // load commands into simulator
    public String load(WMSimulatorRegistryBase reg) {
        GPoint newCenter = reg.convert(this.getLocation().getCenter());
        String output;

        Console.writeln("loading quadrilateral");
        output = "Dim " + m_Name + " as WMBody\n";
        output += "center.X = " + newCenter.x + " : center.Y = " + newCenter.y + "\n";

        GPoint[] points = m_Polygon.getPoints();
        output += "redim p(4)" + "\n";

        // Reads the first four polygon points, index i-1 for p(i). The vertices stay in converted
        // world coordinates and are not made relative to the center.
        for (int i = 1; i <= 4; i++) {
            GPoint vertex = reg.convert(points[i - 1]);
            output += "p(" + i + ").X = " + vertex.x + "\n";
            output += "p(" + i + ").Y = " + vertex.y + "\n";
        }
        output += "Set " + m_Name + " = Draw_Poly( 4, p, center )" + "\n";

        return output;
    }
}
