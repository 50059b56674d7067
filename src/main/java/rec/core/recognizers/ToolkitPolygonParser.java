/*
 * Turns a drawn line into a closed polygon by joining it end to end with other visible lines on
 * the surface. The constructor indexes every visible WLine and WPolyLine except the spark widget
 * as a Polygon key mapped back to its widget. tryCombining then grows chains from the spark until
 * one closes, and stores the winning ParserFrame. getPolygon and getSubWidgets read that frame, so
 * they must only be called after tryCombining has returned true.
 */
package rec.core.recognizers;

import edu.mit.sketch.geom.Point;
import edu.mit.sketch.geom.Polygon;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

import rec.core.widgets.WLine;
import rec.core.widgets.WPolyLine;
import rec.sys.GeometryCalculator;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.util.Assert;

public class ToolkitPolygonParser {
    private Widget m_sparkWidget;
    /**
     * Keys are the same Polygon objects that the ParserFrame option sets hold, so getSubWidgets
     * can map each used option back to its widget.
     */
    private HashMap m_lines = new HashMap(); // mapping polygon -> widget
    /**
     * Frame that closed the shape; it is null until tryCombining succeeds.
     */
    private ParserFrame m_resultFrame;
    
    /** Given a set of lines, tries to create a polygon out of it
     * @param sparkWidget initial line widget (WLine or WPolyLine) that we are
     *   generating the shape from.
     */
    public ToolkitPolygonParser(Surface surface, Widget sparkWidget) {
        m_sparkWidget = sparkWidget;
        GeometryCalculator gc = new GeometryCalculator(surface);
        Iterator it = gc.getVisibleWidgets().iterator();
        while(it.hasNext()) {
            Object o = it.next();
            if ( o == sparkWidget) // don't parse the original widget
                continue;
            if (o instanceof WLine ) {
                WLine wline = (WLine) o;
                // A WLine becomes a two-point polygon so it can be combined like any polyline.
                Polygon p = new Polygon();
                p.addPoint(wline.getHead().getIntX(),wline.getHead().getIntY());
                p.addPoint(wline.getTail().getIntX(),wline.getTail().getIntY());
                m_lines.put(p,wline);
            } else if ( o instanceof WPolyLine) {
                m_lines.put(((WPolyLine) o).getPolyLine(),o);
            }
        }
    }
    
    public Polygon getPolygon() {
        return m_resultFrame.m_polyline;
    }
    
    /** Returns the set of widgets we used to generate the return result,
     * including the spark widget.
     */
    public HashSet getSubWidgets() {
        HashSet set = new HashSet();
        Iterator it = m_resultFrame.m_usedOptions.iterator();
        while(it.hasNext()) {
            Polygon polyline = (Polygon) it.next();
            Widget w = (Widget)m_lines.get(polyline);
            Assert.notNull(m_lines.get(polyline), "No mapping to a widget in the polygon parser for: " +polyline);
            set.add(m_lines.get(polyline));
        }
        // The spark is added separately because it never appears among the options; if it closed
        // on its own, the used set is empty and the result holds only the spark.
        set.add(m_sparkWidget);
        return set;
    }
    
    
    public boolean tryCombining(WLine wline, int tolerance) {
        Polygon p = new Polygon();
        p.addPoint(wline.getHead().getIntX(),wline.getHead().getIntY());
        p.addPoint(wline.getTail().getIntX(),wline.getTail().getIntY());
        return tryCombining(p,tolerance);
    }
    
    public boolean tryCombining(WPolyLine polyLine, int tolerance) {
        return tryCombining(polyLine.getPolyLine(),tolerance);
    }
    
    // Try to see if a polyline closes a shape, searching breadth-first
    // through combinations with the visible lines.
    private boolean tryCombining(Polygon polyline, int tolerance) {
        // A single stroke whose ends already meet needs no other lines. The last point is
        // overwritten with the first so the shape ends exactly where it started. With tolerance
        // 20, ends at (0,0) and (12,15), about 19.2 apart, count as closed, and the end snaps to
        // (0,0).
        if (isClosed(polyline,tolerance)){
            polyline.xpoints[polyline.npoints-1] = polyline.xpoints[0];
            polyline.ypoints[polyline.npoints-1] = polyline.ypoints[0];
            m_resultFrame = new ParserFrame(polyline,new HashSet(),new HashSet());
            return true;
        }
        LinkedList stack = new LinkedList();
        // Every indexed line starts as an option, and the key set is copied so frames never alter
        // m_lines.
        ParserFrame pf = new ParserFrame(polyline,new HashSet(m_lines.keySet()),new HashSet());
        stack.add(pf);
        while(!stack.isEmpty()) {
            ParserFrame frame = (ParserFrame)stack.removeFirst();
            // Each option is tried against a fresh copy, so the frame's own polyline stays
            // unchanged for its siblings.
            Polygon p = new Polygon(frame.m_polyline);
            Iterator it = frame.m_options.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                // Polygon.tryCombining reports whether obj could be joined to p; an option that
                // does not join is simply skipped for this frame.
                if (p.tryCombining(obj,tolerance)) {
                    if (isClosed(p,tolerance)) {
                        p.xpoints[p.npoints-1] = p.xpoints[0];
                        p.ypoints[p.npoints-1] = p.ypoints[0];
                        // On closing, obj is recorded as used in the winning frame so
                        // getSubWidgets includes its widget.
                        frame.useOption(obj);
                        frame.m_polyline = p;
                        m_resultFrame = frame;
                        return true;
                    } else {
                        // Option sets are cloned so sibling branches do not share state. p itself
                        // is handed to the new frame, which is why a new copy is taken before the
                        // next option is tried.
                        ParserFrame newFrame = new ParserFrame(p,(HashSet)frame.m_options.clone(),(HashSet)frame.m_usedOptions.clone());
                        newFrame.useOption(obj);
                        stack.addLast(newFrame);
                        p = new Polygon(frame.m_polyline);
                    }
                }
            }
        }
        // Every reachable combination was tried without closing, so m_resultFrame keeps its
        // earlier value.
        return false;
    }
    
    
    private boolean isClosed(Polygon polygon, int tolerance) {
        // Fewer than three points cannot enclose an area, so a two-point line never closes by
        // itself.
        if (polygon.npoints < 3)
            return false;
        Point first = polygon.pointAt(0);
        Point last = polygon.pointAt(polygon.npoints-1);
        double distance = first.distance(last);
        // The test is strictly less than: ends exactly tolerance apart, such as (0,0) and (12,16)
        // at tolerance 20, are not closed.
        return distance < tolerance;
    }
    
    // !FIXME: fine as long as we don't modify the polyline and the set of usedOptions
    // outside of this class
    class ParserFrame {
        /**
         * One search state: the chain built so far, the lines still free to join, and the lines
         * already joined.
         */
        ParserFrame(Polygon polyline, HashSet options, HashSet usedOptions) {
            m_polyline = polyline;
            m_options = options;
            m_usedOptions = usedOptions;
        }
        
        /**
         * Moves obj from the free set to the used set, so frames built from this one never join it
         * again.
         */
        void useOption(Object obj) {
            Iterator it = m_options.iterator();
            while(it.hasNext()) {
                it.next();
            }
            m_options.remove(obj);
            m_usedOptions.add(obj);
            it = m_options.iterator();
            while(it.hasNext()) {
                it.next();
            }            
        }
        Polygon m_polyline;
        HashSet m_options;
        HashSet m_usedOptions;
    }
    
}
