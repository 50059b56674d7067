package rec.multi;

import edu.mit.tools.watch.Logging;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

import rec.geo.GPoint;
import rec.geo.GPolygon;
import rec.geo.Geometry;
import rec.simulate.widgets.WSimPolygon;

/**
 * This class translates polygons so all of them are identical in coordinates
 * except for translation.
 * 
 */
public class PolyGroup {

	/**
	 * Log messages from this class go to the shared SPEECH logger.
	 */
	private static final Logger LOG = Logging.SPEECH;

	/**
	 * takes a list of polygon widgets and finds the average of their coordinates
	 * and then moves all the polys to the avg coordinates, effectively
	 * making them all the same polygon.
	 * @param listOfPolyWidgets list of WSimPolygon widgets to make identical
	 */
	public static void makeIdentical(ArrayList listOfPolyWidgets) {
	
		// Every element must be a WSimPolygon; any other element fails the cast. An empty list
		// leaves corners at -1, so every loop below is skipped and nothing is repainted.
		Iterator widgetIterator = listOfPolyWidgets.iterator();
		
		int corners = -1; // the number of corners this shape should have
 
		ArrayList origPolys = new ArrayList();
		ArrayList polys = new ArrayList();
		ArrayList startCorner = new ArrayList();
		ArrayList drawnClockwise = new ArrayList();

		while(widgetIterator.hasNext()) {
			
			WSimPolygon polyW = (WSimPolygon)widgetIterator.next();
			GPolygon origPoly = (GPolygon)polyW.getShape();
			// Centering and measuring work on a copy, so a polygon whose side count doesn't match
			// leaves every widget untouched.
			GPolygon poly = (GPolygon)origPoly.copy();

			int pCorners = poly.getNumberOfSides();
			if(corners == -1 ) // we haven't found the no of corners yet
				corners = pCorners;

			// All polygons must have the same number of sides, because averaging pairs corner j of
			// each one.
			if(pCorners != corners) {
				LOG.error("Not all polys had same number of sides");
				return;
			}
			
			// get the center of the polygon
			Rectangle bounds = poly.getBounds();
			double centerX =  bounds.getX() + bounds.getWidth() / 2.0;
			double centerY =  bounds.getY() + bounds.getHeight() / 2.0;

			// this moves the poly so the center is at 0,0, so we don't have to worry
			// about the polygon's offset in the screen. Then we can move it back
			// easily
			poly.translate(-centerX,-centerY);

			polys.add(poly);
			origPolys.add(origPoly);
			// Orientation is measured on the original shape; the later walks follow this direction
			// so that the same corner slot means the same corner.
			drawnClockwise.add(isDrawnClockwise(origPoly));

			// get the top left corner of the polygon
			bounds = poly.getBounds();// do it again since the polygon has moved
			GPoint topLeft = new GPoint(bounds.getX(), bounds.getY());

			// The start corner is the corner nearest the top left of the centered bounds. This
			// aligns corners across polygons whose points begin at different vertices.
			double shortestDist = Double.MAX_VALUE;
			int closestCorner = -1;
			GPoint points[] = poly.getPoints();
			for(int i=0; i<corners; i++) {
				double dist = Geometry.distance(topLeft,points[i]);	
				if (dist < shortestDist) {
					closestCorner= i;
					shortestDist = dist;
				}
			}
			
			// add the corner to a corner list so we can go through the
			// polygons again and move all their points to avg values.
			// this corner is the corner closest to the top left corner of the
			// polygons bounds
			LOG.info("closest corner is " + closestCorner);
			startCorner.add(new Integer(closestCorner));
		}

		// OK! at this point, we have the poly, its points all centered around 0,0,
		// its corner, and whether it was drawn clockwise or counter

		// now we can keep the x and y avgs of each one of those points
		ArrayList xPoints = new ArrayList();
		ArrayList yPoints = new ArrayList();

		// One running sum per corner slot. Slot j is the j-th corner counted from the start corner
		// in drawing order.
		for(int i=0; i<corners; i++) {
			xPoints.add(new Double(0.0));
			yPoints.add(new Double(0.0));
		}


		for(int i=0; i< polys.size(); i++) {

			GPoint points[] = ((GPolygon)polys.get(i)).getPoints();
			int start = ((Integer)startCorner.get(i)).intValue();

			// go thru each points of the polygon
			// and record its value in the avg list

			if( ((Boolean)drawnClockwise.get(i)).booleanValue()) { // clockwise
				for(int j=0; j< points.length; j++) {

					LOG.debug("points " + points.length);
					LOG.debug("start + j " + (start + j));
					LOG.debug("mod " +  ((start + j) % points.length)     );

					int index = (start + j) % points.length;
					GPoint pt = points[index];
					double x = pt.getX();
					double y = pt.getY();
			
					double xVal = ((Double)xPoints.get(j)).doubleValue();
					double yVal = ((Double)yPoints.get(j)).doubleValue();
	
					xPoints.set(j, new Double(xVal + x));
					yPoints.set(j, new Double(yVal + y));
	
				}
			}else { // counter clockwise

				for(int j=0; j< points.length; j++) {

					LOG.debug("points " + points.length);
					LOG.debug("start - j " + (start - j));
					LOG.debug("mod " +  ((start - j + points.length) % points.length)     );
					// A counter clockwise polygon is walked backwards so its slots match the
					// clockwise ones. Adding the length keeps the index non-negative, e.g. start
					// 0, j 1, length 4 gives 3.
					int index = (start - j + points.length) % points.length;
					GPoint pt = points[index];
					double x = pt.getX();
					double y = pt.getY();
			
					double xVal = ((Double)xPoints.get(j)).doubleValue();
					double yVal = ((Double)yPoints.get(j)).doubleValue();
	
					xPoints.set(j, new Double(xVal + x));
					yPoints.set(j, new Double(yVal + y));
				}
			}
		} // for


		// divide these by the total number and and now we have our averages
		for(int i=0; i<corners; i++) {
			// Each slot sum is divided by the polygon count. Two polygons with slot 0 at (-10,-10)
			// and (-12,-8) average to (-11,-9).
			xPoints.set(i,new Double(((Double)xPoints.get(i)).doubleValue() / polys.size()));
			yPoints.set(i,new Double(((Double)yPoints.get(i)).doubleValue() / polys.size()));
		}

       // NOW WE CAN TRANSLATE EACH POLYGON INTO THOSE AVERAGES
       // WE HAVE TO HAVE THE CENTER IN THERE TOO 
       // SO TAKE THE ORIGINAL POINTS OF THE POLYGON
       // GET THEIR CENTER
       // AND ADD IT TO THE AVERAGES TO FIND THE NEW POINTS

       for(int i=0; i< origPolys.size(); i++) {
        
            GPolygon p = ((GPolygon) origPolys.get(i));
            
            GPoint[] pts = p.getPoints();
            int start = ((Integer)startCorner.get(i)).intValue();
        
            Rectangle bounds = p.getBounds();
            
            // Each polygon keeps its own center but takes on the averaged shape. For example,
            // center (100,50) plus average (-11,-9) gives the target (89,41).
            double centerX =  bounds.getX() + bounds.getWidth() / 2.0;
            double centerY =  bounds.getY() + bounds.getHeight() / 2.0;

            LOG.debug("center: " + centerX + " " + centerY); 


			if( ((Boolean)drawnClockwise.get(i)).booleanValue()) { // clockwise
				for(int j=0; j< pts.length; j++) {
					int index = (start + j) % pts.length;
					GPoint pt = pts[index];
			
					// the averaged points
					double x_avg = ((Double)xPoints.get(j)).doubleValue(); 
					double y_avg = ((Double)yPoints.get(j)).doubleValue(); 		

					LOG.debug(" x avg " + x_avg + " y avg " + y_avg); 

					// where this point has to be moved to get to its average
					double x_new = centerX + x_avg;
				    double y_new = centerY + y_avg;
			
				   LOG.debug("  x new " + x_new + " y new " + y_new); 
				
					// the value needed to translate the current point to its new avg pont
				    double x_shift = x_new - pt.getX();
				    double y_shift = y_new - pt.getY();
					LOG.debug("   x shift " + x_shift + " y shift " + y_shift); 

					// The shift moves this point exactly onto center plus average, whatever its
					// previous place.
					pt.translate(x_shift,y_shift);
				}
			}else { // counter
				for(int j=0; j< pts.length; j++) {
				
					int index = (start - j + pts.length) % pts.length;

					GPoint pt = pts[index];
			
					// the averaged points
					double x_avg = ((Double)xPoints.get(j)).doubleValue(); 
					double y_avg = ((Double)yPoints.get(j)).doubleValue(); 		
					LOG.debug(" x avg " + x_avg + " y avg " + y_avg); 

					// where this point has to be moved to get to its average
					double x_new = centerX + x_avg;
				    double y_new = centerY + y_avg;
				
					LOG.debug("  x new " + x_new + " y new " + y_new); 

					// the value needed to translate the current point to its new avg pont
				    double x_shift = x_new - pt.getX();
				    double y_shift = y_new - pt.getY();
					LOG.debug("   x shift " + x_shift + " y shift " + y_shift); 

					pt.translate(x_shift,y_shift);
				}
			}
       }
        

		widgetIterator = listOfPolyWidgets.iterator();
		// Only the first widget's screen is repainted.
		if(widgetIterator.hasNext()) {

			WSimPolygon polyW = (WSimPolygon)widgetIterator.next();
			polyW.getSurface().getScreen().repaint();
		}
	}


	/**
	 * returns true if the polyon was drawn clockwise
	 */
	private static Boolean isDrawnClockwise(GPolygon poly) {

		// get all the angles between the center of the polygon
		// and each pair of neighbouring points
		// add together the angles
		// the total angle will be positive if clockwise
		
		GPoint pts[] = poly.getPoints();

		Rectangle bounds = poly.getBounds();
        double centerX =  bounds.getX() + bounds.getWidth() / 2.0;
        double centerY =  bounds.getY() + bounds.getHeight() / 2.0;
		GPoint center = new GPoint(centerX, centerY);

		// Each angle above pi is mapped into (-pi, 0), so a backward turn subtracts. A positive
		// total is then taken as clockwise.
		double angle = 0.0;
		for(int i=0; i< pts.length; i++) {
	
			GPoint ptA = pts[i];
			GPoint ptB = pts[(i + 1) % pts.length];

			// there is an angle between A and B around center
			// if it is less than 180, then it is clockwise
			// if it is more than 180, then subtract 360 fro it
			double a = Geometry.angleBetween(ptA, center, ptB);
			if( a > Math.PI) {
				a = a - 2*Math.PI;
			}
			angle += a;
	  	} 

		LOG.debug("angle total is " + angle);
		if( angle > 0 ) // clockwise
			return new Boolean(true);

		return new Boolean(false);

	}
}
