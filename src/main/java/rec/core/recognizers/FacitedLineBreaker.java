/*
 * Breaks one stroke drawn with sharp corners into separate WLine widgets. recognize picks angle
 * thresholds by stroke length and sets second_order, which defacit reads; defacit works on the
 * inherited points array and count N, keeping only the corner points. After a successful
 * runCalculation, recognize joins each pair of consecutive kept points into a line and swaps the
 * stroke for that set.
 */
package rec.core.recognizers;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WLine;
import rec.geo.GPoint;
import rec.geo.Geometry;
import rec.sys.Squiggle;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.util.Console;

/**
 * This class breaks down faceted line strokes into individual lines
 */
public class FacitedLineBreaker extends PolygonStrokeRecognizer {

    boolean second_order = false;

    public boolean recognize(Surface s, Widget w) {
        Squiggle sq = (Squiggle) w;
        if (!generalCheck(sq))
            return false;
	
        // Strokes shorter than 160 use a corner threshold of 72 and a bevel threshold of 120
        // instead of 115 and 125.
        int angleconst = 115;
	int bevconst = 125;
	
        if (sq.getLength() < 160)
	    {bevconst = 120;
                angleconst =72;
	    }
	
        // Strokes with more than 15 points also get the wider two-apart corner check in defacit.
        second_order = (sq.getNumberOfPoints() > 15);
	
	boolean did_it = runCalculation(sq ,angleconst,bevconst);
	
	if (!did_it) {
	    Console.writeln("Not single stroke bunch of lines.");
	    return false;
	}
 
	 
	HashSet st = new HashSet();

	// N kept points give N-1 lines: 4 corners make 3 lines.
	for (int i =0; i < N-1; i++) {
	    WLine wl = new WLine(points[i],points[i+1]);
	    st.add(wl);
	}

	s.replaceWidget(sq, st , true); 

	return true;
    }
    
    /**
     * Marks corners in points[0..N-1]; with fewer than 3 marks, counting both ends, it returns
     * false and leaves points untouched, otherwise it compacts the marked points to the front and
     * sets N.
     */
    boolean defacit(int thresh_1,int bevel_threshold) {
	boolean [] hits = new boolean[N];
	int num_hits = 0;
	
	for (int i =0; i < N;i++)
	    hits[i] = false;
	
	hits[0] = true;
	num_hits = 1;
	
	boolean bevel = false;
	for (int i = 1; i < N-1; i++) {
	    GPoint p1 = points[i-1];
	    GPoint p2 = points[i];
	    GPoint p3=points[i+1];
	    
	    int a = Geometry.delta_angle(p1,p2,p3);
	    
	    // Angles below thresh_1 are corners; angles from thresh_1 up to bevel_threshold count as
	    // bevels, and any corner or straight angle clears the bevel flag.
	    if (a < thresh_1) {
		hits[i] = true;
		num_hits++;
		bevel = false;
	    }
	    else if ( a < bevel_threshold) {
		// two bevelled corners in a row close together count as one corner
		if (bevel) {
		    if ( Geometry.distance(p1,p2) < 15.0) {
			hits[i] = true;
			num_hits += 1;
			bevel = false;
		    }
		    
		}
		else {
		    bevel = true;
		}
	    }
	    else {
		bevel = false;
	    }
	    
	}
	
	if ( second_order) {
	    
	    // Compares points two apart, skipping any point within two places of an existing mark so
	    // one corner is not marked twice.
	    for (int i = 2; i < N-2; i++) {
		GPoint p1 = points[i-2];
		GPoint p2 = points[i];
		GPoint p3=points[i+2];
		
		if ( hits[i-2] || hits[i-1] || hits [i] ||hits[i+1] || hits[i+2])
		    continue;
		
		int a = Geometry.delta_angle(p1,p2,p3);
	

		if (a < thresh_1) {
		    hits[i] = true;
		    num_hits++;
		    bevel = false;
		}
	    }
	}
	
	// The first and last points are always kept, so reaching 3 marks needs at least one interior
	// corner.
	hits[N-1] = true;
	num_hits++;
	
	if (num_hits >= 3) {
	    
	    int cur = 0;
	    for ( int i= 0; i < N; i++) {
		// Compaction in place works because cur never passes i.
		if (hits[i]) points[cur++] = points[i];
	    }
	    
	    N = num_hits;
	    
	}
	else { return false;}
	
	return true;
    }

    public Iterator getOutputTypes() {
        Vector v = new Vector();
        v.addElement("rec.core.widgets.WLine");
        return v.iterator();
    }
}
