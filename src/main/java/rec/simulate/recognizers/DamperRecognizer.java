/*
 * Turns four drawn strokes into a simulation damper: a long line, a crossbar perpendicular to it
 * that crosses it, and two short sides perpendicular to the crossbar and joined to its ends.
 * recognize collects lines, and polylines of two or three segments, that overlap the new widget.
 * It splits polylines into segment lines with getPolyLineLines and hands each candidate set of
 * four lines to isDamper. The first set isDamper accepts has its source widgets removed from the
 * surface, and the damper built by the SimulateSurface is added in their place.
 */
package rec.simulate.recognizers;

import edu.mit.sketch.geom.Polygon;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WLine;
import rec.core.widgets.WPolyLine;
import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.meche.Estimator;
import rec.simulate.SimulateSurface;
import rec.simulate.widgets.WSimDamper;
import rec.sys.GeometryCalculator;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.VisibleWidget;
import rec.sys.Widget;

/**
* Recognizes dampers.
*/

public class DamperRecognizer extends Recognizer {

/**
 * Returns a damper built on the longest of the four segments, or null. The other three segments
 * are kept in cross1 to cross3 in input order, so the tests below can take any of them as crossbar
 * or side.
 */
private WSimDamper isDamper(WLine l1, WLine l2, WLine l3, WLine l4, Surface s){
  GSegment s1;
  GSegment s2;
  GSegment s3;
  GSegment s4;
  GSegment longest;
  GSegment cross1;
  
  s1 = new GSegment(l1.getHead(), l1.getTail());
  s2 = new GSegment(l2.getHead(), l2.getTail());
  s3 = new GSegment(l3.getHead(), l3.getTail());
  s4 = new GSegment(l4.getHead(), l4.getTail());
  longest = s1;
  GSegment cross2 = s3;
  GSegment cross3 = s4;
  cross1 = s2;
  // Strict greater-than keeps the earlier segment on ties; e.g. sizes 50, 80, 80, 30 make s2 the
  // longest and s1, s3, s4 the crosses. Each later branch rebuilds the cross list from all
  // segments before it.
  double longsize = s1.size();
  if(s2.size() > longsize){
    longest = s2;
    cross1 = s1;
    longsize = s2.size();
  }
  if (s3.size() > longsize){
    longest = s3;
    cross1 = s1;
    cross2 = s2;
    longsize = s3.size();
  }
  // longsize is not read after this comparison, so it is not updated here.
  if (s4.size() > longsize){
    cross1 = s1;
    cross2 = s2;
    cross3 = s3;
    longest = s4;
  }
    
  GSegment middleX;
  GSegment side1;
  GSegment side2;
  // The crossbar is the first cross, in order, that is perpendicular to the longest segment; if
  // none is, the four lines are not a damper.
  if(Estimator.arePerpendicular(cross1, longest)){
    middleX = cross1;
    side1 = cross2;
    side2 = cross3;
  }
  else{
    if(Estimator.arePerpendicular(cross2, longest)){
      middleX = cross2;
      side1 = cross1;
      side2 = cross3;
    }
    else{
      if(Estimator.arePerpendicular(cross3, longest)){
        middleX = cross3;
        side1 = cross1;
        side2 = cross2;
      }
      else return null;
    }
  }
  // Both sides must be perpendicular to the crossbar, the crossbar must cross the longest segment
  // within its extent, and its ends must meet each side within 10 units.
  if(Estimator.arePerpendicular(side1, middleX) && Estimator.arePerpendicular(side2, middleX) &&
    middleX.getIntersectionOnSegment(longest) != null &&
    middleX.connects(side1, 10) != null &&
    middleX.connects(side2, 10) != null){
    // Requires a SimulateSurface; the damper is placed along the longest segment.
    return (((SimulateSurface)s).makeSimDamper(longest));
  } 
  
  else return null;
} 


/** 
* Recognizes a damper: a long line crossed by a perpendicular line whose ends
* connect to two lines perpendicular to it. The four lines may be drawn as
* separate lines or as polylines.
*/

public boolean recognize (rec.sys.Surface s, Widget w) {
    // Calculate a list of all the lines and polylines
    rec.sys.GeometryCalculator gc = new rec.sys.GeometryCalculator(s);
    // Only widgets overlapping w become candidates, which keeps the nested searches below small.
    Iterator it = gc.getVisibleWidgets().iterator();    
    VisibleWidget vw;
    HashSet line_pool = new HashSet();
    HashSet polyLine2_pool = new HashSet();
    HashSet polyLine3_pool = new HashSet();
    WPolyLine pl;
    WLine[] lines;
    int num_lines = 0;

    // Sorts candidates into plain lines and polylines of two or three segments; w itself is
    // excluded by equals, and polylines with other segment counts are dropped.
    while (it.hasNext()) {
      vw = (VisibleWidget) it.next();

      if(((VisibleWidget)w).overlaps(vw)){
        if (vw instanceof WLine && !vw.equals(w)){
          line_pool.add(vw);
        }
        else {
          if (vw instanceof WPolyLine && !vw.equals(w)){
            lines = getPolyLineLines((WPolyLine)vw);
            if(lines.length == 2) polyLine2_pool.add(vw);
            else if (lines.length == 3) polyLine3_pool.add(vw);
          }
        }
      }
    }
    
    // Check to see if the input widget forms a damper with existing widgets
    if (w instanceof WPolyLine){
      pl = (WPolyLine)w;
      // A three-segment polyline needs one more plain line; a two-segment polyline needs two
      // distinct plain lines.
      lines = getPolyLineLines(pl);
      System.out.println("A Polyline of length " + lines.length);
      if(lines.length == 3){
        WLine l1 = lines[0];
        WLine l2 = lines[1];
        WLine l3 = lines[2];
        WLine l4;
        Iterator lineIterator = line_pool.iterator();
        WSimDamper d;
        while(lineIterator.hasNext()){
          l4 = (WLine)lineIterator.next();
          d= isDamper(l1, l2, l3, l4, s);
          if (d != null) {
            // Every stroke used by the match is removed before the damper is added, so none of
            // them can be matched again.
            s.removeWidget(w);
            s.removeWidget(l4);
            s.addWidget(d);
            return true;
          }
        }
        return false;
      }
      else if (lines.length == 2) {
          WLine l1 = lines[0];
          WLine l2 = lines[1];
          WLine l3, l4;
          Iterator lineIterator = line_pool.iterator();
          Iterator lineIterator2;
          WSimDamper d;
          while(lineIterator.hasNext()){
            l3 = (WLine)lineIterator.next();
            // The inner iterator restarts over the whole pool, so each ordered pair of distinct
            // lines is tried.
            lineIterator2 = line_pool.iterator();
            while (lineIterator2.hasNext()){
              l4 = (WLine)lineIterator2.next();
              if(!l3.equals(l4)){
                d= isDamper(l1, l2, l3, l4, s);
                if (d != null) {
                  s.removeWidget(w);
                  s.removeWidget(l3);
                  s.removeWidget(l4);
                  s.addWidget(d);
                  return true;
                }
              }
            }
          }
          return false;
        } 
      else return false;
    }
    
    else if (w instanceof WLine){
      // A plain line is tried first with three-segment polylines, then with a two-segment polyline
      // plus one line, then with three other lines, returning at the first damper found.
      WLine l1 = (WLine)w;
      WSimDamper d;
      WLine l2, l3, l4;
      WPolyLine polyLine;
      Iterator threeIterator = polyLine3_pool.iterator();
      Iterator twoIterator = polyLine2_pool.iterator();
      Iterator lineIterator;
      while (threeIterator.hasNext()){
        polyLine = (WPolyLine)threeIterator.next();
        lines = getPolyLineLines(polyLine);
        l2 = lines[0];
        l3 = lines[1];
        l4 = lines[2];
        d = isDamper(l1, l2, l3, l4, s);
        if(d!=null){
          s.removeWidget(w);
          s.removeWidget(polyLine);
          s.addWidget(d);
          return true;
        }
      }
      while(twoIterator.hasNext()){
        polyLine = (WPolyLine)twoIterator.next();
        lineIterator = line_pool.iterator();
        while(lineIterator.hasNext()){          
          lines = getPolyLineLines(polyLine);
          l2 = lines[0];
          l3 = lines[1];
          l4 = (WLine)lineIterator.next();
          d= isDamper(l1, l2, l3, l4, s);
          if (d != null) {
            s.removeWidget(w);
            s.removeWidget(polyLine);
            s.removeWidget(l4);
            s.addWidget(d);
            return true;
          }
        }
      }
      Iterator lineIterator1 = line_pool.iterator();
      Iterator lineIterator2;
      Iterator lineIterator3;   
      // The nested loops try every ordered triple of distinct pool lines other than l1.
      while (lineIterator1.hasNext()) {
        l2 = (WLine)lineIterator1.next();
        if (!l2.equals(l1)) {
          lineIterator2 = line_pool.iterator();
          while (lineIterator2.hasNext()) {
            l3 = (WLine)lineIterator2.next();
            if (!l3.equals(l2) && !l3.equals(l1)) {
              lineIterator3 = line_pool.iterator();
              while (lineIterator3.hasNext()) {
                l4 = (WLine)lineIterator3.next();
                if (!l4.equals(l3) && !l4.equals(l2) && !l4.equals(l1)) {  
                  d = isDamper(l1, l2, l3, l4, s);
                  if (d != null) {
                    s.removeWidget(w);
                    s.removeWidget(l2);
                    s.removeWidget(l3);
                    s.removeWidget(l4);
                    s.addWidget(d);
                    return true;
                  }
                }
              }
            }
          }
        }
      }
      return false;
    }
    return false;
}

/**
 * Builds one WLine per consecutive pair of points, so a polyline of n points gives n-1 lines; e.g.
 * 4 points give 3 lines.
 */
private WLine[] getPolyLineLines(WPolyLine pl){
  WLine[] lines;
  
  Polygon polyLine = pl.getPolyLine();
	int number = polyLine.npoints;
  lines = new WLine[number-1];
  int[] xs = polyLine.xpoints;
  int[] ys = polyLine.ypoints;
  for (int i = 0; i < number-1; i++) {
      lines[i] = new WLine(new GPoint(xs[i], ys[i]), new GPoint(xs[i + 1], ys[i + 1]));
  }   
  return lines;
}

public Iterator getInputTypes () {
    Vector v = new Vector();
    v.addElement("rec.core.widgets.WLine");
    v.addElement("rec.core.widgets.WPolyLine");
    return v.iterator();
}

public Iterator getOutputTypes () {
    Vector v = new Vector();
    v.addElement("rec.simulate.widgets.WSimDamper");
    return v.iterator();
}

}
