/*
 * Recognizes a polygon closed from a WLine or WPolyLine together with other visible lines, and
 * replaces all the lines used with one WPolygon.
 */
package rec.core.recognizers;

import edu.mit.sketch.geom.Point;
import edu.mit.sketch.geom.Polygon;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WLine;
import rec.core.widgets.WPolyLine;
import rec.core.widgets.WPolygon;
import rec.geo.GPoint;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.Widget;

public class ToolkitPolygonRecognizer extends Recognizer {

    @Override
    public boolean recognize(Surface s, Widget w) {
        ToolkitPolygonParser parser = new ToolkitPolygonParser(s,w);
        // Ends closer than 20 count as meeting, both for joining lines and for closing the shape.
        int tol = 20; // tolerance
        // Only one branch runs: the instanceof test picks the tryCombining overload, and a widget
        // of neither type leaves the parser unused.
        if ((w instanceof WPolyLine && parser.tryCombining((WPolyLine)w,tol)) ||
            (w instanceof WLine && parser.tryCombining((WLine)w,tol))) {
            Polygon polygon = parser.getPolygon();
            // The parser copied the first point into the last slot, so a closed triangle arrives
            // as A,B,C,A with four points and yields three GPoints.
            GPoint [] points = new GPoint[polygon.npoints-1]; // dont include last point
            for(int i=0; i<polygon.npoints-1;i++) {
                Point point = polygon.pointAt(i);
                points[i] = new GPoint(point.getX(),point.getY());
            }
            WPolygon wpolygon = new WPolygon(points);
            // The spark and every joined line are replaced together by the polygon.
            s.replaceWidget(parser.getSubWidgets(),wpolygon,true);
            return true;
        }
        return false;
    }

    @Override
    public Iterator getInputTypes() {
        Vector v = new Vector();
        v.addElement("rec.core.widgets.WPolyLine");
        v.addElement("rec.core.widgets.WLine");
        return v.iterator();
    }

    @Override
    public Iterator getOutputTypes() {
        Vector v = new Vector();
        v.addElement("rec.core.widgets.WPolygon");
        return v.iterator();
    }

} // class ToolkitPolygonRecognizer
