package rec.core.recognizers;

import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WCircle;
import rec.geo.GPoint;
import rec.geo.Geometry;
import rec.sys.Recognizer;
import rec.sys.Squiggle;
import rec.sys.Surface;
import rec.sys.Widget;

/**
 * CircleRecognizer class, A circle is defined as a widget with all the points
 * within a specific distance from the center of the location and at the same time
 * at range from the center thus forming a closed ring.
 */
public class CircleRecognizer extends Recognizer {
      
    /**
     * This method takes a Squiggel and checks whether it should be a 
     * Circle or not.
     * @return boolean
     */
    public static boolean isCircle(Squiggle st) {
        // Strokes shorter than 50 are never circles, and the two ends must close to within 10.
        if (st.getLength() < 50) return false;
        if (Geometry.distance(st.getFirstPoint(), st.getLastPoint()) > 10) return false;
	
        Rectangle bounds = st.getBounds();
        // The ring limits come from the box size. A 100x100 box gives a band from 40 to about 66.7
        // around the center, and every point must fall inside it.
        double rad1 = (double) (bounds.width + bounds.height) / 5.0;
        double rad2 = (double) (bounds.width + bounds.height) / 3.0;
        // This is the center of the stroke's location, not the mean of its points.
        GPoint cen = st.getLocation().getCenter();
      
        // If all the points in Squiggel are within the radial limits from center
        // then it should be a circle.
        int num = st.getNumberOfPoints();
       	  
	for (int i = 0; i < num; i++) {
	    GPoint p = st.getPointAt(i);
            double dist = Geometry.distance(p, cen);
            if (dist < rad1) return false;
            if (dist > rad2) return false;
        }
        return true;
    }

    /**
     * This method takes a widget and attempts to create a circle out of it.
     */  
    public boolean recognize(Surface s, Widget w) {
        Squiggle st = (Squiggle) w;
        // isCircle applies its own cutoff of 50, so only strokes at least 50 long can succeed.
        if (st.getLength() < 40) {
            return false;
        }
      
        if (isCircle(st)) {
	    // The circle takes the stroke's bounding box.
	    WCircle c = new WCircle(st.getBounds());
            s.replaceWidget(st, c);
            return true;
        } else {
	    return false;
        }
    }

    /**
     * The input for this method should be a squiggel
     */
    public Iterator getInputTypes() {
        Vector v = new Vector();
        v.addElement("rec.sys.Squiggle");
        return v.iterator();
    }

    /**
     * The return type for this method should be a WCircle
     */
    public Iterator getOutputTypes() {
        Vector v = new Vector();
        v.addElement("rec.core.widgets.WCircle");
        return v.iterator();
    }

}
