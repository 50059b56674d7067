/*
 * Adds script output to a simulated rectangle. The constructor decides once whether the rectangle
 * lies square to the axes. load uses that flag to emit either a height-and-width rectangle or a
 * four-vertex polygon, both placed on the converted centre.
 */
package rec.simulate.widgets.wm;

import rec.core.widgets.WRectangle;
import rec.geo.GPoint;
import rec.geo.GPolygon;
import rec.geo.GSegment;
import rec.geo.Geometry;
import rec.simulate.WMSimulatorRegistryBase;
import rec.simulate.widgets.WSimRectangle;
import rec.util.Console;

public class WMRectangle extends WSimRectangle
{
	private boolean m_IsWMRectangle;

	public WMRectangle( final WRectangle r )
	{
		super( r );

		// Determine if the rectangle is axis aligned
		GPolygon gp = r.getPolygon();
		GPoint[] points = gp.getPoints();
		
		// Calculating if this rectangle is vertical at a certain angle
		GSegment r0to3	= new GSegment( points[0], points[3] );
		GPoint midPoint0To3 = r0to3.getMidpoint(); 
	
		GSegment r1to2	= new GSegment( points[1], points[2] );
		GPoint midPoint1To2 = r1to2.getMidpoint();
	
		// The angle of the line joining the midpoints of edges 0–3 and 1–2 gives the rectangle's
		// orientation.
		double angle = Geometry.angle( midPoint1To2, midPoint0To3 );
		double epsilon = .1; // This is the +/- an angle can be from vertical
							// and still be counted as vertical
		m_IsWMRectangle = false;

		// Tests the angle and its offsets by -90, -180 and -270 degrees against 0.1 radians. An
		// angle of 1.6 passes on the second pass, since 1.6 - 1.5708 is about 0.03.
		for (int i = 0; i < 4; i++)
		{
			if ( Math.abs( angle ) < epsilon )
			{
				Console.writeln("This is a vertical rectangle");
				m_IsWMRectangle = true;
			}
			angle -= Math.PI / 2.; // rotate it 90 degrees
		}
	}
	
    public String load( final WMSimulatorRegistryBase reg )
    {
        String output = "";
        GPoint newCenter = reg.convert( getLocation().getCenter() );
        double newH = reg.convert( m_height );
        double newW = reg.convert( m_width );

        Console.writeln( "loading rectangle" );

        output = "Dim " + m_Name + " as WMBody\n";

        output += "center.X = " + newCenter.x + " : center.Y = " + newCenter.y + "\n";

        if( m_IsWMRectangle )
        {
            output += "Set " + m_Name + " = Draw_Rect( " + newH + ", " + newW + ", center )\n";
        }
        else
        {
            GPoint[] points = m_Polygon.getPoints();
            
            output += "redim p(4)\n";
            // Script indices run 1 to 4 while the polygon's points run 0 to 3.
            for( int i = 1; i<=4; i++ )
            {
    	        GPoint vertex = reg.convert( points[i-1] );
                output += "p(" + i + ").X = " + vertex.x + "\n";
                output += "p(" + i + ").Y = " + vertex.y + "\n";
            }
            output += "Set " + m_Name + " = Draw_Poly( 4, p, center )\n";
        }
        return output;
    }

}
