/*
 * Turns a newly drawn line into a polygon when that line closes a loop with other visible lines.
 * PolygonParser searches outward from the line, and on success each line of the found polygon is
 * taken off the surface and one WPolygon is added in their place.
 */
package rec.core.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.PolygonInfo;
import rec.core.widgets.WLine;
import rec.core.widgets.WPolygon;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.util.Console;

/**
 * Detects polygons that are completed by a new line.
 */

public class PolygonRecognizer extends Recognizer {
		
	public PolygonRecognizer() {
		
	}
	
	public boolean recognize(Surface s, Widget w) {
		
		// The cast relies on the WLine input type declared below; any other widget throws here.
		WLine l = (WLine)w;
		
		PolygonInfo pi = null;
		
		if ((pi = PolygonParser.parse(s,l)) != null) {
			Console.writeln("Polygon online");
			WPolygon q = new WPolygon(pi);
			
			// remove all the old lines
			int size = pi.getNumberOfSides();
			for (int i = 0;i < size;i++)
				s.removeWidget(pi.getLineAt(i));
				
			// replace all these lines with a polygon
			s.addWidget(q); 
			
			return true;				
		}
		
		return false;
		
	}
	
	public Iterator getInputTypes() {
		Vector v = new Vector();
		v.addElement("rec.core.widgets.WLine");
		return v.iterator();
	}
	
	public Iterator getOutputTypes() {
		Vector v = new Vector();
		v.addElement("rec.core.widgets.WPolygon");
		return v.iterator();
	}	
	
}
