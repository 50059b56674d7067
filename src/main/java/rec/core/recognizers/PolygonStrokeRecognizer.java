package rec.core.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WPolygon;
import rec.geo.GPoint;
import rec.geo.Geometry;
import rec.sys.Recognizer;
import rec.sys.Squiggle;
import rec.sys.Surface;
import rec.sys.Widget;

// TODO: doesn't merge collinear lines

/**
   * PolygonStrokeRecognizer finds a polygon in a stroke, if an obvious one
   * does exist. Of course, online it is tons easier to find the corners
   * online, so we just handle the easiest cases. 
*/

public class PolygonStrokeRecognizer extends Recognizer { 
	
	// number of points we are looking for
	protected int N=-1;
	
	// points in polygon
	protected GPoint[] points=null;
	
			
	/**
		Function that detects polygons (if it can)
	*/

	public boolean recognize(Surface s, Widget w) { 
		
		Squiggle sq = (Squiggle)w;
		
		// Only closed strokes of length 80 or more are tried.
		if (!LooseCircleRecognizer.isLoop(sq))
			return false;
						
		if (!generalCheck(sq))
			return false;
				
		// try to recognize a polygon
		
		// the only difference here is the constants used
		int angleconst = 135;
		int bevconst = 150;
			
		// Strokes shorter than 160 use tighter thresholds: a corner must turn below 72 and a bevel
		// below 120.
		if (sq.getLength() < 160) {
			bevconst=120;
			angleconst=72;
		}
			
		// try to detect a polygon			
		boolean did_it = runCalculation(sq, angleconst, bevconst);
			
		if (!did_it)
			return false;
			
		WPolygon wp = new WPolygon(points, N);
		s.replaceWidget(sq, wp);
				
		return true;
	}
	
	public boolean runCalculation(Squiggle sq, int thresh1, int thresh2) {
		
		// Overwrites the points and N left from any earlier stroke; defacit then compacts them in
		// place.
		N = sq.getNumberOfPoints();
			
		points = new GPoint[N];
			
		for (int i=0;i<N;i++)
      		points[i] = sq.getPointAt(i);
				
		boolean did_it= defacit(thresh1, thresh2);
		
		return did_it;		
			
	}
	
	public void clean() {
		// Each pass looks at four consecutive points, wrapping around, so fewer than four are left
		// as they are.
		if (N<4)
			return;
	
		boolean changed = true;
	
	
		while(changed) {
			changed=false;
		
			for (int i = 0; i < N; i++) {
			
				GPoint p1 = points[i];
				GPoint p2 = points[(i+1) % N];
				GPoint p3 = points[(i+2) % N];
				GPoint p4 = points[(i+3) % N];
		

				double d1 = Geometry.distance(p1,p2);
				double d2 = Geometry.distance(p2,p3);
				double d3 = Geometry.distance(p3,p4);
			
				// TODO: the formulas used in this predicate are prbably
				// already in some function in Geometry
				boolean cut = (d2 < Math.max(10, (d1+d3)/8));
		
				// A middle segment counts as spurious when it is shorter than 10 or than one
				// eighth of its neighbours' sum. With d1=100 and d3=60 the limit is 20. Of its two
				// ends, the one with the smaller turn is removed.
				if (cut) 
				{ // remove the middle of the three
					changed = true;
					double del1 = Geometry.delta_angle(p1,p2,p3);
					double del2 = Geometry.delta_angle(p2,p3,p4);
			
					if(Math.abs(del1) < Math.abs(del2)) 
						removePoint((i+1)%N);
					else 
						removePoint((i+2)%N);
			
					if (N<4)
						return;
				}
			}
		}
	}
	
	boolean defacit(int thresh_1, int bevel_threshold) {
		boolean hits[] = new boolean[N];
		int num_hits = 0;
		
		// nothing is initially a hit
		for (int i = 0; i < N; i++) {
			hits[i] = false;
		}
		
		// first point is always a hit
		hits[0] = true;
		// The first point is always kept. The loop stops at N-2, so the last point is never
		// marked.
		num_hits=1;
				
		// whether or not we have a bevel already
		boolean bevel = false;
			
		// start at 1 not 0
		for (int i=1; i<N-1; i++) {
		
			GPoint p1 = points[i-1];
			GPoint p2 = points[i];
			GPoint p3 = points[i+1];
		
			// how acute the angle is
			int a = Geometry.delta_angle(p1,p2,p3);
			
			// if the angle is acute enough, mark it as a hit
			if (a < thresh_1) {
				hits[i] = true;
				num_hits++;
				
				bevel = false; 
			}
			
			// bevel stuff.
			else if (a < bevel_threshold) {
				// Two bevel-range turns in a row make one corner, marked at the second one, only
				// if the segment between them is shorter than 15.
				if (bevel) {
					// if we already have a bevel, this one
					// must be aligned with the last one
					if ((Geometry.distance(p1,p2)) < 15) {
						hits[i] = true;
						num_hits++;
						bevel = false;
					}
				}
				else {
					bevel = true;
				}			
			}
			
			// not acute enough. 
			else {
				bevel = false;
			}
		}
		
		// make sure we got at least 3 points out of this guy!
		if (num_hits < 3)
			return false;
		
		// compress the array
		int cur = 0;
		// Compaction keeps the corners in stroke order at the front of points.
		for (int i = 0; i < N; i++) {
			if (hits[i]) 
				points[cur++] = points[i];
		}
		
		N = num_hits;
		
		return true;
	}
		
	
	/*
	 Keeps only the points where the direction of the stroke turns
	 by more than 0.6 radians.
	*/
	void defacit2() {
		boolean have=false;
		double t=0, t2=0, ts=0;
		GPoint l2=null, l=null;
		int cur=1;
	
		l = points[0];
		have = false;
		for(int i=1; i<N+1; i++) {
			l2 = points[i%N];
			if(have) {
				t2 = Geometry.angle(points[i-1],l2);
				ts = t-t2;
				// Wraps the turn into [-PI, PI], so a change from 3.0 to -3.0 radians counts as a
				// small turn and not as a near-full circle.
				if (ts > Math.PI)
					ts -= 2*Math.PI;
				if (ts < -Math.PI)
					ts += 2*Math.PI;
				if(Math.abs(ts)>.6) {
					l = points[i-1];
					points[cur++]=points[i-1];
					have=false;
				}
			}
			t = Geometry.angle(l,l2);
			have=true;
		}
		N = cur;
	}
	

	/**
	 * Shifts the later points left by one; the old last slot keeps a stale reference beyond N.
	 */
	protected void removePoint(int p){
		N--;
		for (int j=p; j<N; j++) {
      		points[j] = points[j+1];
		}
	}
	
	public boolean generalCheck(Squiggle sq) {
		
		double len = sq.getLength();
		
		if (len < 80)
			return false;
			
		return true;
	
	}		

	public Iterator getInputTypes() {
		Vector v = new Vector();
		v.addElement("rec.sys.Squiggle");
		return v.iterator();
	}
	
	public Iterator getOutputTypes() {
		Vector v = new Vector();
		v.addElement("rec.core.widgets.WPolygon");
		return v.iterator();
	}	
	
}
