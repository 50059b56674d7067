package rec.core.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WClick;
import rec.sys.Recognizer;
import rec.sys.Squiggle;
import rec.sys.Surface;
import rec.sys.Widget;

/**
 * This class recognizes over clicks, to be specific, it takes a Squiggel and
 * attempts to create a click instead.
 */
public class ClickRecognizer extends Recognizer {
      
    /**
     * This method takes a Squiggel and determines if it should
     * be a click.
     */
    public static boolean isClick(Squiggle s){
	// Two points or fewer, or a path shorter than 8, counts as a click whatever its shape.
	if(s.getNumberOfPoints() <= 2 || s.getLength() < 8){
	    return true;
	}
	else{
	    return false;
	}

    }
    
    /**
     * This method takes a Widget (and should be a squiggle) and attempts to create
     * a click instead.
     */
    public boolean recognize(Surface s, Widget w) {
	Squiggle st = (Squiggle) w;
	if(isClick(st)){
	    // The click is placed at the center of the stroke's location, not at its first point.
	    WClick c = new WClick(st.getLocation().getCenter());
	    s.replaceWidget(w, c);
	    return true;
	}
	else{
	    return false;
	}
    }

    /**
     * The input here should be a path of data
     */
    public Iterator getInputTypes() {
        Vector v = new Vector();
        v.addElement("rec.sys.Squiggle");
        return v.iterator();
    }

    /**
     * The return value should be a WClick.
     */
    public Iterator getOutputTypes() {
        Vector v = new Vector();
        v.addElement("rec.core.widgets.WClick");
        return v.iterator();
    }

}
