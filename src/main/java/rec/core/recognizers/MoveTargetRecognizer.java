/*
 * Turns a stroke that starts inside the currently selected widget into a WMove that shifts the
 * widget by the stroke's displacement. Loops and strokes of length 5.0 or less are refused.
 */
package rec.core.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WMove;
import rec.core.widgets.WSelection;
import rec.geo.GPoint;
import rec.sys.Squiggle;
import rec.sys.Surface;
import rec.sys.VisibleWidget;
import rec.sys.Widget;
import rec.util.Console;

public class MoveTargetRecognizer extends TargetRecognizer {

	public boolean recognize(Surface s, Widget w) {
		Squiggle st = (Squiggle)w;
		Console.writeln("-*- Checking for a move -*- ");
		if(LooseCircleRecognizer.isCircle(st))
			return false;
		if(st.getLength() <= 5.0)
			return false;
		
		// The target is cast to WSelection, and the widget it wraps is the one that moves.
		WSelection sel = (WSelection)getTarget();
		VisibleWidget tar = sel.getWidget();
		if(!(tar.getBounds().contains(st.getFirstPoint().x,
			   					      st.getFirstPoint().y)))
				return false;
  		
		GPoint prevLocation = tar.getLocation().getCenter();
		GPoint p = st.getLastPoint();
		GPoint h = st.getFirstPoint();
		// The destination adds the stroke's displacement to the widget's current center. A center
		// of (50,50) and a stroke from (40,40) to (70,80) give (80,90).
		GPoint dest =  new GPoint(p.x + prevLocation.x - h.x,
										p.y + prevLocation.y  - h.y);

		s.replaceWidget(w, new WMove(tar, dest));

		return true;			

	}

	public Iterator getInputTypes() {
		Vector v = new Vector();
		v.addElement("rec.sys.Squiggle");
		return v.iterator();
	}
	
	public Iterator getOutputTypes() {
		Vector v = new Vector();
		v.addElement("rec.core.widgets.WMove");
		return v.iterator();
	}
	
	
}
