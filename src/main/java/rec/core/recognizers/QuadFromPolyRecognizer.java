/*
 * Promotes a polygon widget to a quadrilateral when it has exactly four sides, swapping it on the
 * surface. Any other side count leaves the polygon in place and reports no match.
 */
package rec.core.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WPolygon;
import rec.core.widgets.WQuadrilateral;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.Widget;

public class QuadFromPolyRecognizer extends Recognizer {
	
	public boolean recognize(Surface s, Widget poly) {
		WPolygon pl = (WPolygon) poly;
		// Triangles, pentagons and larger polygons fall through to false.
		if (pl.numSides() == 4) {
			WQuadrilateral q = new WQuadrilateral(pl);
			s.replaceWidget(poly, q);
			return true;
		}
		return false;
	}
	
	public Iterator getInputTypes() {
		Vector v = new Vector();
		v.addElement("rec.core.widgets.WPolygon");
		return v.iterator();
	}
	
	public Iterator getOutputTypes() {
		Vector v = new Vector();
		v.addElement("rec.core.widgets.WQuadrilateral");
		return v.iterator();
	}	

}
