/*
 * Accepts any squiggle whose ends nearly meet as a circle, and replaces it with a WCircle over the
 * squiggle's bounding box.
 */
package rec.core.recognizers;

import rec.core.widgets.WCircle;
import rec.geo.Geometry;
import rec.sys.Squiggle;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.util.Console;

/** loop recognizer
 */
public class VeryLooseCircleRecognizer extends LooseCircleRecognizer {

        
    public static boolean isCircle(Squiggle st) {
        // The loop test is the only check; shape and size are not examined.
        if ( isLoop(st)) {
            return true;
        }
        return false;
    }
    /** a stroke is a loop if its first and last points are less than 15 apart. */
    public static boolean isLoop(Squiggle st) {
        // With ends at (0,0) and (9,12) the distance is exactly 15, so the stroke is not a loop;
        // with ends at (0,0) and (9,11) the distance is about 14.2, so it is.
        if( ! (Geometry.distance(st.getFirstPoint(), st.getLastPoint()) < 15) )
            return false;
        return true;
    }
    
    
    @Override
    public boolean recognize(Surface s, Widget w) {
        Squiggle st = (Squiggle)w;
        if(isCircle(st)) {
            Console.writeln("circle online");
            // The circle takes the squiggle's bounds, so an elongated loop still becomes a circle
            // widget over that box.
            WCircle c = new WCircle(st.getBounds());
            s.replaceWidget(st,c);
            return true;
        }
        return false;
    }
    
 
} // class VeryLooseCircleRecognizer
