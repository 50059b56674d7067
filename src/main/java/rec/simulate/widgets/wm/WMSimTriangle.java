/*
 * Writes script lines that declare a body, set its center, fill a three-entry point array with the
 * triangle's vertices, and create the body as a polygon from that array. Every position is
 * converted through the registry first.
 */
package rec.simulate.widgets.wm;

import rec.core.widgets.WTriangle;
import rec.geo.GPoint;
import rec.simulate.WMSimulatorRegistryBase;
import rec.simulate.widgets.WSimTriangle;
import rec.util.Console;

public class WMSimTriangle extends WSimTriangle {
    public WMSimTriangle(WTriangle r) {
	super(r);
    }
    
    public String load(WMSimulatorRegistryBase reg){
	GPoint newCenter = reg.convert(getLocation().getCenter());
	Console.writeln("loading triangle");
	String output ="";
	output += "Dim " + getName() + " as WMBody\n";
	output += "center.X = " + newCenter.x + " : center.Y = " + newCenter.y + "\n";
	GPoint[] points = m_Polygon.getPoints();
	output += "redim p(3)\n";
	GPoint vertex;
	// Script entries run from 1 to 3 while the vertex array is read from 0 to 2, so p(1) holds
	// points[0].
	for (int i=1 ; i<=3 ; i++){ 
	    vertex = reg.convert(points[i-1]);
	    output += "p(" + i + ").X = " + vertex.x + "\n";
	    output += "p(" + i + ").Y = " + vertex.y + "\n";
	}
	output += "Set " + getName() + " = Draw_Poly( 3, p, center )\n";
	return output;
    }
}
