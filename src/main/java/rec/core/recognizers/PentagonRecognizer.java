/*
 * Builds a pentagon from lines on the surface. When PolygonParser.parse, given 5, the surface and
 * the incoming line, returns polygon info, the five lines it lists are removed and a WPentagon
 * built from that info is added.
 */
package rec.core.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.PolygonInfo;
import rec.core.widgets.WLine;
import rec.core.widgets.WPentagon;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.Widget;

public class PentagonRecognizer extends Recognizer {

	public boolean recognize(Surface s, Widget w) {
		WLine l = (WLine)w;
		PolygonInfo pi = null;

		if((pi = PolygonParser.parse(5, s, l)) != null) {
			// transform it
			WPentagon t = new WPentagon(pi);
			// and erase them
			for(int i=0; i<5; i++)
				s.removeWidget(pi.getLineAt(i));
			// The pentagon is added only after all five of its lines have been removed.
			s.addWidget(t);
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
		v.addElement("rec.core.widgets.WPentagon");
		return v.iterator();
	}
}
