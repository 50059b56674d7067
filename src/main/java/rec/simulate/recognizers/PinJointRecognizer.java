/*
 * Converts a small simulation circle into a pin joint when it lies on or overlaps another
 * simulation body on the surface. recognize rejects circles of radius above 20, then scans the
 * surface widgets for a WSimBody other than w. It stops at the first body that contains the
 * circle's center, or whose circle or polygon, chosen by the body's kind, overlaps the circle. On
 * a match the SimulateSurface builds the joint, and the joint replaces the circle.
 */
package rec.simulate.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.geo.GCircle;
import rec.geo.GPolygon;
import rec.simulate.SimulateSurface;
import rec.simulate.widgets.WSimBody;
import rec.simulate.widgets.WSimCircle;
import rec.simulate.widgets.WSimGear;
import rec.simulate.widgets.WSimPinJoint;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.util.Console;

public class PinJointRecognizer extends Recognizer {

    /**
     * Recognizes a widget input to the recognizer 
     */

    public boolean recognize (Surface s, Widget w) {
        // The cast is unchecked; a radius of exactly 20 still passes the size test below, while
        // 20.5 returns false before any search.
        WSimCircle c = (WSimCircle) w;
        
        // only recognize circles drawn within certain size, for pin joint
        if (c.getRadius() > 20) return false;
        
        Console.writeln("Pin joint recognizer called");
        boolean isJoint = false;

        // See if pin joint needs to be made by 
        // cycling through simbodys for intersection check.
        Iterator it = s.getWidgetsIterator();
        while (it.hasNext()) {
            Widget b = (Widget) it.next();
            
            // Does it intersect body and circle?
            if ((b instanceof WSimBody) && !b.equals(w)) {
                // A body containing the circle's center with zero tolerance is enough. Otherwise
                // overlap is tested with the shape matching the body's kind: a circle for
                // WSimCircle and WSimGear, and the polygon for other bodies.
                if (((WSimBody) b).contains(c.getLocation().getCenter(), 0)) {
                    isJoint = true;
                    break;
                }
                else if (b instanceof WSimCircle) {
                    GCircle p = ((WSimCircle) b).getCircle();
                    if (c.getCircle().overlaps(p)) {
                        isJoint = true;
                        break;
                    }
                }
                else if (b instanceof WSimGear){
                	GCircle p = ((WSimGear) b).getCircle();
                    if (c.getCircle().overlaps(p)) {
                        isJoint = true;
                        break;
                    }
                }
                else {                          
                    GPolygon p = ((WSimBody) b).getPolygon();
                    if (c.getCircle().overlaps(p)) {
                        isJoint = true;
                        break;
                    }
                }
            }
        }

        // Remove circle, add pin joint
        if (isJoint) {
            // Requires a SimulateSurface; replaceWidget swaps the joint in for the circle.
            WSimPinJoint j = ((SimulateSurface)s).makeSimPinJoint (c);
            s.replaceWidget(c, j);
            return true;
        }
        return false;
    }

    public Iterator getInputTypes () {
        Vector v = new Vector();
        v.addElement("rec.simulate.widgets.WSimCircle");
        v.addElement("rec.simulate.widgets.wm.WMSimCircle");
        return v.iterator();
    }

    public Iterator getOutputTypes () {
        Vector v = new Vector();
        v.addElement("rec.simulate.widgets.WSimPinJoint");
        return v.iterator();
    }

}
