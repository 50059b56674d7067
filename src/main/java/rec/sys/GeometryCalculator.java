package rec.sys;

import java.util.Collection;
import java.util.Iterator;

import rec.geo.GPoint;
import rec.geo.Geometry;
import rec.loc.Region;
import rec.util.Assert;

/*
 * many geometric calculations for surface widgets
 *
 */
public class GeometryCalculator {
  private Surface m_Surface;

  public GeometryCalculator(Surface s) {
    m_Surface = s;
  }

  public Collection getVisibleWidgets() {
    return m_Surface.getVisibleWidgets();
  }
  
  public Collection getSurfaceWidgets() {
    return m_Surface.getSurfaceWidgets();
  }

  public Iterator findInRegion( Region r ) {
    return r.filter( getVisibleWidgets().iterator() );
  }

  /**
   * Returns the widget whose centre is nearest gp within distance, inclusive, or null. Ties keep
   * the first found, since only a strictly closer widget replaces it.
   */
  public VisibleWidget findClosestWidgets(GPoint gp, final double distance) {
    
    Assert.check(distance >= 0.0, "distance cannot be negative");
    Iterator e = getVisibleWidgets().iterator();
    if (e==null)
      return null;
    VisibleWidget ret = null;
    // The -1 is never compared, because sd is only read once ret is set.
    double sd = -1.0d;
    while (e.hasNext()) {
      VisibleWidget vw = (VisibleWidget) e.next();
      double d = Geometry.distance(gp, vw.getLocation().getCenter());
      if (d<=distance) {
	if (ret == null) {
	  ret = vw;
	  sd = d;
	} else if (d < sd){
	  ret = vw;
	  sd = d;
	}
      }
    }
    return ret;
  }

  /**
   * Like findClosestWidgets, but with no distance limit. Only widgets that pass gf are considered.
   */
  public VisibleWidget findClosestWithCheck(GPoint gp, GeoFunction gf) {
    
    Iterator e = getVisibleWidgets().iterator();
    if (e==null)
      return null;
    VisibleWidget ret = null;
    double sd = -1.0d;
    while (e.hasNext()) {
      VisibleWidget vw = (VisibleWidget) e.next();
      if (!gf.check(vw))
	continue;
      double d = Geometry.distance(gp, vw.getLocation().getCenter());
      if (ret == null) {
	ret = vw;
	sd = d;
      } else if (d < sd){
	ret = vw;
	sd = d;
      }
    }
    return ret;
  }

  /**
   * The same search as findClosestWithCheck, over surface widgets instead of visible widgets.
   */
  public VisibleWidget findClosestSurfaceWidgetWithCheck(GPoint gp, GeoFunction gf) {
    
    Iterator e = getSurfaceWidgets().iterator();
    if (e==null)
      return null;
    VisibleWidget ret = null;
    double sd = -1.0d;
    while (e.hasNext()) {
      VisibleWidget vw = (VisibleWidget) e.next();
      if (!gf.check(vw))
	continue;
      double d = Geometry.distance(gp, vw.getLocation().getCenter());
      if (ret == null) {
	ret = vw;
	sd = d;
      } else if (d < sd){
	ret = vw;
	sd = d;
      }
    }
    return ret;
  }

  /**
   * Find the most highly recognizable visible widget contains a
   * particular point
   * @param gp coordinates of the point of interest
   */
  public VisibleWidget findSelectedWidgets(GPoint gp) {
    final GPoint pf = gp;


    VisibleWidget ret = findWidget(new GeoFunction() {
      public boolean check(VisibleWidget vw) {
	// A point counts as selected within a tolerance of 5.0 passed to includes.
	return (vw instanceof VisibleWidget && vw.includes(pf, 5.0));
      }
    });

    Assert.check(ret == null || ret instanceof VisibleWidget, ret + " is not a visible widget");
    return ret;
  }


  /**
   * Find the most highly surface widget that a
   * particular point is near
   * @param gp coordinates of the point of interest
   */
  public VisibleWidget findSelectedOnSurface(GPoint gp) {
    final GPoint pf = gp;

    VisibleWidget ret = findOnSurface(new GeoFunction() {
      public boolean check(VisibleWidget vw) {
	return vw.includes(pf, 5.0);
      }
    });
    return ret;
  }

  /**
   * Find the most highly recognizable visible widget contains a
   * particular point and passes a particular geofunction
   * @param gp coordinates of the point of interest
   * @param gf function test that must be passed
   */
  public VisibleWidget findSelectedWithCheck(GPoint gp, GeoFunction gf) {
    final GPoint pf = gp;
    GeoFunction gg = new GeoFunction() {
      public boolean check(VisibleWidget vw) {
	return (vw instanceof VisibleWidget && vw.includes(pf, 5.0));
      }
    };

    VisibleWidget ret = findWidget(new SetFilter(gf, gg));
    Assert.check(ret == null || ret instanceof VisibleWidget, ret + " is not a visible widget");
    return ret;
    
  }


  /**
   * Find the most highly recognizable visible widget on the
   * surface passes a particular geofunction
   * @param f function test that must be passed
   */
  public VisibleWidget findWidget(GeoFunction f) {
    Collection c = getVisibleWidgets();
     return findWidgetInCollection(f, c);
  }

  /**
   * Find the most highly recognizable widget in a collection 
   */
  protected VisibleWidget findWidgetInCollection(GeoFunction f, Collection c) {
    Iterator e = c.iterator();
    if (e == null)
      return null;
    while (e.hasNext()) {
      VisibleWidget vw = (VisibleWidget) e.next();
      if (f.check(vw)) {
	return vw;
      }
    }
    return null;
  }

  /**
   * Find a most highly recognizable widget on a surface
   * passes a particular geofunction
   * @param f function test that must be passed
   */
  public VisibleWidget findOnSurface(GeoFunction f) {
    Collection c = m_Surface.getSurfacePool().getWidgets();
    return findWidgetInCollection(f, c);
  }

  /**
   * Rerecognize all visible widgets that pass a check function.
   * @param f function test that affected widgets must pass
   * @return the number of widgets rerecognized
   */
  public int recheck(GeoFunction f) {
    // Each widget that passes f is rerecognized once and counted once.
    int found = 0;
    Iterator e = getVisibleWidgets().iterator();
    if (e==null)
      return 0;
    while (e.hasNext()) {
      VisibleWidget vw = (VisibleWidget) e.next();
      if (f.check(vw)) {
	m_Surface.rerecognizeWidget(vw);
	found++;
      }
    }
    return found;
  }
  
}
