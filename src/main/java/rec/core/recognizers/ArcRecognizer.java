package rec.core.recognizers;

import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WArc;
import rec.geo.Geometry;
import rec.sys.Recognizer;
import rec.sys.Squiggle;
import rec.sys.Surface;
import rec.sys.Widget;

/**
 * ArcRecognizer, recognizes a Curve whose endpoints lie far enough apart,
 * compared to its width and height, to make it an arc instead
 */
public class ArcRecognizer extends Recognizer {
  
    /**
     * This method takes a Squiggel and determines whether it should
     * be an arc based on its height, width and the distance between its endpoints.
     * 
     * @return boolean true means yes this is an arc, false means no the squiggel shouldn't be an arc.
     */
    public static boolean isArc(Squiggle s) {
        // Only curves qualify: anything CurveParser rejects is never an arc.
        if (!CurveParser.isCurve(s)) {return false;}
        Rectangle r = s.getBounds();
        double avDist = (((double) r.width) + r.height) / 2.0;
        // An arc needs the mean of width and height to be at most four times the gap between its
        // endpoints. For example, a 40x20 box has a mean of 30, so its endpoints must be at least
        // 7.5 apart.
        return avDist <= (4 * Geometry.distance(s.getPointAt(0), s.getPointAt(s.getNumberOfPoints() - 1)) );
    }
    
    /**
     * This method takes a widget(which should be a squiggel) and attempts
     * to create an arc instead.
     */
    public boolean recognize(Surface s, Widget w) {
        Squiggle sq = (Squiggle) w;
        if (isArc(sq)) {
            s.removeWidget(sq);
            // The WArc is built from the stroke, which has just been taken off the surface.
            s.addWidget( new WArc(sq) );
            return true;
        } else {
            return false;
        }
    }

    /**
     * The input for this method should be a path of data points
     */
    public Iterator getInputTypes() {
        Vector v = new Vector();
        v.addElement("rec.sys.Squiggle");
        return v.iterator();
    }

    /**
     * The return type for this method should be a WArc
     */
    public Iterator getOutputTypes() {
        Vector v = new Vector();
        v.addElement("rec.core.widgets.WArc");
        return v.iterator();
    }

}
