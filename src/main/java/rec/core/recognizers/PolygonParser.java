package rec.core.recognizers;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.PolygonInfo;
import rec.core.widgets.WLine;
import rec.geo.GPoint;
import rec.geo.Geometry;
import rec.sys.GeometryCalculator;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.util.Assert;
import rec.util.Queue;

/**
   This class is responsible for parsing a polgyon from a set of lines.
*/
public final class PolygonParser {
	
	/**
	 * Two endpoints closer than this (strictly less) count as joined; connects() then returns
	 * their midpoint as the corner.
	 */
	private static final double RANGE = 20.0;
	
	/**
	 * Array capacity for the breadth-first search, so the online parse finds loops of at most this
	 * many lines.
	 */
	private static final int MAX_REGION = 25;
	
	/**
	 A simpler version of parse which automatically figures out what
	 lines need to be searched. Useful during online recognition.
	 
	 @return information about the found polygon or null if no polygon
	 was found
	 */
	public static PolygonInfo parse(Surface s, WLine l) {
		GeometryCalculator gc = new GeometryCalculator(s);	
		Iterator e = gc.getVisibleWidgets().iterator();
		
		if (e == null)
			return null;
			
		// Only WLine widgets enter the pool, because the breadth-first search casts every pool
		// element to WLine without checking.
		HashSet line_pool = new HashSet();
		while (e.hasNext()) {
			Object o = e.next();
			if (o instanceof WLine)
				line_pool.add(o);
		}
		
		return parse(line_pool, l);
	}
	
	/**
	 * A parser which searches the set of lines for a polygon through the given line
	 */
	public static PolygonInfo parse(HashSet lines, WLine l) {
		
  		// The search starts at l's tail and tries to close back onto l's head.
  		PolyFrame pf = findNextLine(lines,l);
		
		if (pf != null)
			return new PolygonInfo(pf.points, pf.lines);
		
		return null;
	}
	
	/**
	 * Examine the widgets of a surface for a polygon with num_sides number
	 * of sides. Returns the first polygon that is found.
	 * @param num_sides the number of sides in the polygon
	 * @param s the surface whose widgets are searched
	 * @param l the line to start from
	 */
	public static PolygonInfo parse(int num_sides, Surface s, WLine l) {

		HashSet line_pool = new HashSet();	
		
		Iterator e = s.getWidgetsIterator();
		while (e.hasNext())
			line_pool.add(e.next());
			
		// This pool holds every widget on the surface, not just lines; the recursive search skips
		// the non-lines itself.
		Assert.check(num_sides >= 3, "polygons must have at least 3 sides");
		
		// One corner and one line per side. The search starts with firstPoint and prevPoint both
		// at l's head and lastPoint at its tail, so a loop closes when some line ends back near
		// the head.
		GPoint[] points = new GPoint[num_sides];
		WLine[] lines = new WLine[num_sides];
		
		// the 0 is for initializing the first starting sequence
		// we point the head and tail and initial prevvPoints all to
		// p_0 and move from there
		if (findNextLine(line_pool, num_sides, 0, points, lines, 
				         l.getHead(), l.getHead(), l, l.getTail())) {
			return new PolygonInfo(points, lines);
		}	
		else
			return null;
		
	}
			
	/**   
		 Recursive function that tries to find a closed poly from a given
		 line.
		 
		 num_sides is the number of sides we expect in the polygon. If
			 -1, then try to detect poly with any number of sides.
		 
		 Note that the down and back directions will be taken here. That is,
		 if we have two lines, l1,l2 in a polygon, then possible configurations are
		 l1.head l2.head
		 l1.head l2.tail
		 l1.tail l2.head
		 l1.tail l2.tail
		 
		 @param num_sides number of sides we are looking for. -1 means any number
		 @param currIndex current index of the search
		 @param points points, with the last point added at currIndex
		 @param lines lines, with last line added at currIndex
		 @param firstPoint first point to link up with for a loop
		 @param prevPoint previous point we tried to split from
		 @param lastLine last line added to the list. MUST be non-null or things
					 get confused in the loop. If you want to start off one line,
					 send the same line twice in, once as lastLine and once as lastPoint
		 @param lastPoint the last point added
	*/
	
	private static boolean findNextLine(HashSet line_pool, 
										int num_sides, int currIndex, 
	                                    GPoint[] points, WLine[] lines, 
										GPoint firstPoint, GPoint prevPoint,
										WLine lastLine, GPoint lastPoint) {
								
		// Depth limit: points[maxIndex] is the last slot a corner can be written to.
		int maxIndex = points.length - 1;
	
		// the trick here is that there is either a set number of lines
		// you want, or you might want triangles, quads, and pentagons
		// and this method must deal with all cases.
		if ((currIndex == num_sides-1)||
			((num_sides == -1)&&(currIndex >= 2))) {
			
			// A loop closes only at the required side count, or, when num_sides is -1, at any
			// depth of three or more lines. The closing corner is the midpoint of the last free
			// end and the start point.
			if ((points[currIndex] = connects(firstPoint, lastPoint)) != null) {
				lines[currIndex] = lastLine;
				return true;
			}	
		}
		
		// we've gone too deep without closing
		if (currIndex == maxIndex)
			return false;
				
		// try to find the next line
 		Iterator e = line_pool.iterator();
		
		while (e.hasNext()) {
			// Elements are cast to Widget, not WLine, because this pool may hold other widget
			// types.
			Widget vw = (Widget)e.next();
			
			// we can only close lines to lines
			if (!(vw instanceof WLine))
				continue;
			
			WLine l = (WLine)vw;
							
			// skip lines we've already used in this polygon
			if (alreadyInPolygon(currIndex, lines, lastLine, l))
				continue;
								
			// here, we find the property orientation to use
			// both head and tail might be valid choices
			// if it turns out they both are, go with the one
			// closest
			boolean shouldExecuteFirst = true;
			// An end is rejected when it lies nearer prevPoint than lastPoint, since attaching
			// there would double back along the previous line. With prevPoint (0,0), lastPoint
			// (100,0) and an end at (10,0), 10 < 90 rejects it.
			boolean shouldExecuteSecond = true;
			
			// we want to either go straight ahead or at 90 degrees, 
			// so don't try to wrap back around. 
			if (Geometry.distance(prevPoint,l.getHead()) < 
			    Geometry.distance(lastPoint,l.getHead()))
				shouldExecuteFirst = false;
			
			if (Geometry.distance(prevPoint,l.getTail()) < 
			    Geometry.distance(lastPoint,l.getTail()))
				shouldExecuteSecond = false;
				
			// if both are valid checks, see which is the closer one
			if ((connects(lastPoint, l.getHead()) != null)&&
                (connects(lastPoint, l.getTail()) != null)) {
					
				// Both ends can be within RANGE of lastPoint only for a short line; the nearer end
				// wins, and the head wins a tie.
				if (Geometry.distance(lastPoint,l.getHead()) <= Geometry.distance(lastPoint,l.getTail()))
					shouldExecuteSecond = false;
				else
					shouldExecuteFirst = false;
			
			}
									
			if (shouldExecuteFirst) {
				
				// The joined end becomes prevPoint and the far end becomes lastPoint for the next
				// level. Slots at and after currIndex are rewritten by each attempt, so their
				// values count only once true is returned.
				if ((points[currIndex] = connects(lastPoint, l.getHead())) != null) {
				   lines[currIndex] = lastLine;
				   boolean res = findNextLine(line_pool, num_sides, currIndex+1, points,
					   lines, firstPoint, l.getHead(), l, l.getTail());
					if (res)
						return true;
				}
			}
			   				
			if (shouldExecuteSecond) {
				if ((points[currIndex] = connects(lastPoint, l.getTail())) != null) {
			       lines[currIndex] = lastLine;
					boolean res = findNextLine(line_pool, num_sides, currIndex+1, points,
						lines, firstPoint, l.getTail(), l, l.getHead());
					if (res)
						return true;
			    }					
			}
					
		}
		
		// Every candidate line and orientation failed to reach a closed loop from this depth.
		return false;
		
	}
	
	/**
	 Non-recursive version of the polygon finding function.
	 
	 @param new_line the line that closes the polygon
	 @return the frame the polygon was found in or null if none was found or on error
	*/
	private static PolyFrame findNextLine(HashSet line_pool, WLine new_line) {
		
		try {
			GPoint[] points = new GPoint[MAX_REGION];
			WLine[] lines = new WLine[MAX_REGION];
				
			// With a first-in first-out Queue, frames with fewer lines come out first, so the
			// first loop returned has the fewest sides.
			Queue frames = new Queue();	
			
			PolyFrame fr = new PolyFrame(0,points,lines,
			  new_line.getHead(), new_line.getHead(), 
			  new_line, new_line.getTail());
							
			frames.append(fr);
					
			// perhaps we throw in some timers here---if it detects the polygon,
			// we draw the poly and if it take more than a couple of seconds,
			// give up for a third of a second		
			int maxIndex = points.length - 1;
			
			while (frames.isEmpty() == false) {
				fr = (PolyFrame)frames.remove();
				
				// Closing needs at least three lines, so two lines meeting at both ends never
				// count as a polygon.
				if ((fr.currIndex >= 2)&&((fr.points[fr.currIndex] = 
						connects(fr.firstPoint, fr.lastPoint)) != null)) {
					fr.lines[fr.currIndex] = fr.lastLine;
					return fr;
				}
			
				if (fr.currIndex == maxIndex)
					continue;
						
				// try to find the next line
				Iterator e = line_pool.iterator();
		
				while (e.hasNext()) {
					Object o = e.next();
					// This cast holds only if the caller's set contains nothing but WLine objects.
					WLine l = (WLine)o;
				
					if (fr.contains(l))
						continue;
									
					// here, we find the property orientation to use
					// both head and tail might be valid choices
					// if it turns out they both are, go with the one
					// closest
					boolean shouldExecuteFirst = true;
					boolean shouldExecuteSecond = true;
			
					// we want to either go straight ahead or at 90 degrees, 
					// so don't try to wrap back around. 
					if (Geometry.distance(fr.prevPoint,l.getHead()) < 
					    Geometry.distance(fr.lastPoint,l.getHead()))
						shouldExecuteFirst = false;
			
					if (Geometry.distance(fr.prevPoint,l.getTail()) < 
					    Geometry.distance(fr.lastPoint,l.getTail()))
						shouldExecuteSecond = false;
				
					// if both are valid checks, see which is the closer one
					if ((shouldExecuteFirst)&&(shouldExecuteSecond)) {						
						// Here the nearer-end choice applies only when both ends passed the
						// direction test, not when both merely connect.
						if (Geometry.distance(fr.lastPoint,l.getHead()) <= Geometry.distance(fr.lastPoint,l.getTail()))
							shouldExecuteSecond = false;
						else
							shouldExecuteFirst = false;
			
					}
						
					if (shouldExecuteFirst) {					
						// The corner is written into the shared arrays of fr before the child
						// frame is built. The flag is true in the head branch and false in the
						// tail branch.
						if ((fr.points[fr.currIndex] = connects(fr.lastPoint, l.getHead())) != null) {
							fr.lines[fr.currIndex] = fr.lastLine;
							PolyFrame nfr = new PolyFrame(fr, l, true);
							frames.append(nfr);
						}
					}
					
					if (shouldExecuteSecond) {
						if ((fr.points[fr.currIndex] = connects(fr.lastPoint, l.getTail())) != null) {
							fr.lines[fr.currIndex] = fr.lastLine;
							PolyFrame nfr = new PolyFrame(fr ,l, false);
							frames.append(nfr);
						}
					}
				}
			}
			return null;
		}
		catch (Exception e) {
			// Any exception during the search is reported and treated as "no polygon".
			e.printStackTrace();
			Assert.error("Error parsing a polygon");
			return null;
		}
	}
	
	/**
	 Similar to the above function, but can return more items.
	 
	 @param world the set of all lines
	 @param max_size the maximum number of lines in the polygon
	 @param return_first if we return at the first hit or keep searching
	 @param new_line the new line to try to find loops out
	 @return the found polygons in frame notation
	*/
	public static PolyFrame[] findNextLine(WLine[] world, int max_size, 
		boolean return_first, WLine new_line) {

		// Collects every closed frame when return_first is false.
		Vector hits = new Vector();
		
		GPoint[] points = new GPoint[max_size];
		WLine[] lines = new WLine[max_size];
				
		Queue frames = new Queue();	
			
		PolyFrame fr = new PolyFrame(0,points,lines,
		  new_line.getHead(), new_line.getHead(), 
		  new_line, new_line.getTail());
							
		frames.append(fr);
			
		// perhaps we throw in some timers here---if it detects the polygon,
		// we draw the poly and if it take more than a couple of seconds,
		// give up for a third of a second		
		int maxIndex = points.length - 1;
			
		while (frames.isEmpty() == false) {
			fr = (PolyFrame)frames.remove();
			
			// A frame that closes is still expanded below, so longer loops passing through it can
			// also be collected.
			if ((fr.currIndex >= 2)&&((fr.points[fr.currIndex] = 
					connects(fr.firstPoint, fr.lastPoint)) != null)) {
				fr.lines[fr.currIndex] = fr.lastLine;
			
				if (return_first) {
					PolyFrame[] tmp = new PolyFrame[1];
					tmp[0] = fr;
					return tmp;
				}
				// else we add it to the polygon list
				hits.addElement(fr);
			}
		
			if (fr.currIndex == maxIndex)
				continue;
					
			// try to find the next line
			for (int x = 0;x < world.length;x++) {
				WLine l = world[x];
			
				if (fr.contains(l))
					continue;
								
				// here, we find the property orientation to use
				// both head and tail might be valid choices
				// if it turns out they both are, go with the one
				// closest
				boolean shouldExecuteFirst = true;
				boolean shouldExecuteSecond = true;
		
				// we want to either go straight ahead or at 90 degrees, 
				// so don't try to wrap back around. 
				if (Geometry.distance(fr.prevPoint,l.getHead()) < 
				    Geometry.distance(fr.lastPoint,l.getHead()))
					shouldExecuteFirst = false;
		
				if (Geometry.distance(fr.prevPoint,l.getTail()) < 
				    Geometry.distance(fr.lastPoint,l.getTail()))
					shouldExecuteSecond = false;
			
				// if both are valid checks, see which is the closer one
				if ((shouldExecuteFirst)&&(shouldExecuteSecond)) {	
					if (Geometry.distance(fr.lastPoint,l.getHead()) <= Geometry.distance(fr.lastPoint,l.getTail()))
						shouldExecuteSecond = false;
					else
						shouldExecuteFirst = false;
		
				}
					
				if (shouldExecuteFirst) {					
					if ((fr.points[fr.currIndex] = connects(fr.lastPoint, l.getHead())) != null) {
						fr.lines[fr.currIndex] = fr.lastLine;
						PolyFrame nfr = new PolyFrame(fr, l, true);
						frames.append(nfr);
					}
				}
				
				if (shouldExecuteSecond) {
					if ((fr.points[fr.currIndex] = connects(fr.lastPoint, l.getTail())) != null) {
						fr.lines[fr.currIndex] = fr.lastLine;
						PolyFrame nfr = new PolyFrame(fr, l, false);
						frames.append(nfr);
					}
				}
			}
		}
			
		// The result is an empty array, never null, when nothing closes.
		PolyFrame[] ret = new PolyFrame[hits.size()];
		for (int x = 0;x < ret.length;x++)
			ret[x] = (PolyFrame)hits.elementAt(x);
		return ret;	
	}			
	
	/**
	 * shadow functions are for making work shadows easier. These functions
	 * are exact copies of other functions in the file. 
	 */
	public static PolyFrame[] findNextLine_shadow(WLine[] world, int max_size, 
	  boolean return_first, WLine new_line) {

		// Same search as findNextLine(WLine[], int, boolean, WLine).
		Vector hits = new Vector();
		
		GPoint[] points = new GPoint[max_size];
		WLine[] lines = new WLine[max_size];
				
		Queue frames = new Queue();	
			
		PolyFrame fr = new PolyFrame(0,points,lines,
		  new_line.getHead(), new_line.getHead(), 
		  new_line, new_line.getTail());
							
		frames.append(fr);
			
		// perhaps we throw in some timers here---if it detects the polygon,
		// we draw the poly and if it take more than a couple of seconds,
		// give up for a third of a second		
		int maxIndex = points.length - 1;
			
		while (frames.isEmpty() == false) {
			fr = (PolyFrame)frames.remove();
			
			if ((fr.currIndex >= 2)&&((fr.points[fr.currIndex] = 
					connects(fr.firstPoint, fr.lastPoint)) != null)) {
				fr.lines[fr.currIndex] = fr.lastLine;
			
				if (return_first) {
					PolyFrame[] tmp = new PolyFrame[1];
					tmp[0] = fr;
					return tmp;
				}
				// else we add it to the polygon list
				hits.addElement(fr);
			}
		
			if (fr.currIndex == maxIndex)
				continue;
					
			// try to find the next line
			for (int x = 0;x < world.length;x++) {
				WLine l = world[x];
			
				if (fr.contains(l))
					continue;
								
				// here, we find the property orientation to use
				// both head and tail might be valid choices
				// if it turns out they both are, go with the one
				// closest
				boolean shouldExecuteFirst = true;
				boolean shouldExecuteSecond = true;
		
				// we want to either go straight ahead or at 90 degrees, 
				// so don't try to wrap back around. 
				if (Geometry.distance(fr.prevPoint,l.getHead()) < 
				    Geometry.distance(fr.lastPoint,l.getHead()))
					shouldExecuteFirst = false;
		
				if (Geometry.distance(fr.prevPoint,l.getTail()) < 
				    Geometry.distance(fr.lastPoint,l.getTail()))
					shouldExecuteSecond = false;
			
				// if both are valid checks, see which is the closer one
				if ((shouldExecuteFirst)&&(shouldExecuteSecond)) {	
					if (Geometry.distance(fr.lastPoint,l.getHead()) <= Geometry.distance(fr.lastPoint,l.getTail()))
						shouldExecuteSecond = false;
					else
						shouldExecuteFirst = false;
		
				}
					
				if (shouldExecuteFirst) {					
					if ((fr.points[fr.currIndex] = connects(fr.lastPoint, l.getHead())) != null) {
						fr.lines[fr.currIndex] = fr.lastLine;
						PolyFrame nfr = new PolyFrame(fr, l, true);
						frames.append(nfr);
					}
				}
				
				if (shouldExecuteSecond) {
					if ((fr.points[fr.currIndex] = connects(fr.lastPoint, l.getTail())) != null) {
						fr.lines[fr.currIndex] = fr.lastLine;
						PolyFrame nfr = new PolyFrame(fr, l, false);
						frames.append(nfr);
					}
				}
			}
		}
			
		PolyFrame[] ret = new PolyFrame[hits.size()];
		for (int x = 0;x < ret.length;x++)
			ret[x] = (PolyFrame)hits.elementAt(x);
		return ret;	
	}	
		
	/**
	 Tries to see if two point are within RANGE of each other
	 
	 @param p1 a point
	 @param p2 another point
	 @return the point between them that they "link" together at
	*/
	private static GPoint connects(GPoint p1, GPoint p2) {
		// (0,0) and (10,0) join at (5,0); (0,0) and (20,0) do not join, because 20 is not below
		// 20.
		if (Geometry.distance(p1,p2) < RANGE)
			return new GPoint((p1.x + p2.x)/2.0, (p1.y + p2.y)/2.0);
		return null;
	}
	
	/**
	 Checks if l is lastLine or inside lines (0 to currIndex).
	*/
	static boolean alreadyInPolygon(int currIndex, WLine[] lines, WLine lastLine, WLine l) {
		// lastLine is checked separately because it is stored in lines[currIndex] only after the
		// next joint is made.
		if (l.equals(lastLine))
			return true;
		for (int i = 0;i < currIndex;i++)
			if (l.equals(lines[i]))
				return true;
		return false;
	}		

}
