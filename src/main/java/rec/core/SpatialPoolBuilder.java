package rec.core;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import rec.geo.GPoint;
import rec.geo.Geometry;
import rec.geo.Location;
import rec.sys.PoolBuilder;
import rec.sys.Surface;
import rec.sys.VisibleWidget;
import rec.sys.Widget;
import rec.sys.WidgetPool;

/**
 *
 *  There are different ways to build interpretation pools from the
 *  surface pool.
 *
 *  Some Builders will use any number of measures: time, GPoint
 *  proximity, whimsy etc.  What they're designed to build is a list
 *  of potential interpretation points.  These are constrained by 1)
 *  the spark, and 2) the surface pool.  This class illustrates
 *  building a list that's constrained spatially 
 */

public class SpatialPoolBuilder extends PoolBuilder {

  /**
   *   look through the widgets and find the ones that are spatially
   *   close to the spark widget
   */
  protected Collection findRelevantWidgets(Surface s, WidgetPool wp,
					   Widget sw) {

    Collection relevant = new HashSet();

	// Only a visible spark has a location; any other spark gives an empty collection, without even
	// the surface pool widgets.
	if (sw instanceof rec.sys.VisibleWidget) {

		// so what we're going to do here is find all the widgets on the
		// surface that are "close" to the spark widget
		VisibleWidget spark = (VisibleWidget)sw;

		// add all the widgets from the surface pool
		relevant.addAll(s.getSurfacePool().getWidgets());

		Location spark_l = spark.getLocation();
		GPoint spark_c = spark_l.getCenter();
		double spark_r = spark_l.getRadius();

		Iterator it = wp.iterator();
		while (it.hasNext()) {
			Widget w = (Widget) it.next();

			// in the event that the widgets aren't in a group
			if (w.isRoot() && (w instanceof rec.sys.VisibleWidget)) {

				// Only root visible widgets are tested; a hit also brings in all of its
				// descendants.
				Location l = ((rec.sys.VisibleWidget)w).getLocation();
				GPoint c = l.getCenter();
				double r = l.getRadius();

				// the bounding circles overlap
				if (Geometry.distance(spark_c, c) < (r+spark_r))  {
					// Bounding circles overlap when the center distance is below the radius sum:
					// radii 2 and 3 with centers 4 apart overlap.
					relevant.add(w);
					Collection allCh = w.getAllChildren();
					relevant.addAll(allCh);
				}
			} 
		}
    }
	return (relevant);
  }
}
