package rec.core.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WButton;
import rec.core.widgets.WButtonClick;
import rec.geo.GPoint;
import rec.sys.FastRecognizer;
import rec.sys.GeoFunction;
import rec.sys.GeometryCalculator;
import rec.sys.Squiggle;
import rec.sys.Surface;
import rec.sys.VisibleWidget;

/**
 * This class recognizes over clicks, and determines whether or not
 * they occured within the bounds of a WButton or not.
 */
public class ButtonClickRecognizer extends FastRecognizer {

    /**
     * This is set by want and cleared by reset. recognize dereferences it.
     */
    WButton button; //the button currently being clicked.
    
    /**
     * Looks for a button under the first point of the stroke. If there is
     * none, the stroke is not wanted; otherwise the button is selected.
     */
    public int want(Surface s, Squiggle st, boolean ending) {
	button = findButton(s, st.getFirstPoint());

	if (button == null) return -1;

	button.select(true);
	return 1;
    }

    WButton findButton(Surface s, GPoint p) {
	GeometryCalculator calc = new GeometryCalculator(s);

	final GPoint gp = p;
	
	GeoFunction gf = new GeoFunction() {
		public boolean check(VisibleWidget w) {
		    if (w instanceof WButton) {
			// The point is truncated to int coordinates for the AWT bounds test.
			if (w.getBounds().contains((int)gp.x, (int)gp.y)) {
			    return true;
			}
		    }
		    return false;
		}
	    };
	
	WButton vw = (WButton) calc.findClosestWithCheck(gp, gf);

	return vw;
    }

    public void reset() {
	button = null;
    }

    public boolean recognize(Surface s, Squiggle st, boolean ending) {
	GPoint gp = st.getLastPoint();

	// While the pen stays over the button the stroke stays claimed. A click is made only when the
	// stroke ends there.
	if (button.contains(gp)) {

	    if (ending) {
		button.select(false);
		WButtonClick bc = new WButtonClick(gp, button);
		s.replaceWidget(st,bc);
	    }

	    return true;

	} else {
	    // Leaving the button deselects it and gives up the stroke.
	    button.select(false);
	    return false;
	}		
    }

    public Iterator getOutputTypes() {
        return (new Vector(0)).iterator();
    }

}
