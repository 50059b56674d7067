package rec.core;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import rec.sys.PoolBuilder;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.sys.WidgetPool;

/**
 *
 *  There are different ways to build interpretation pools from the
 *  surface pool.
 *
 *  Some Builders will use any number of measures: time, GPoint
 *  proximity, etc.  This one builds a pool based on "elected" widgets.
 *  It really doesn't use the surface or the spark widget at all.
 */
public class ElectedPoolBuilder extends PoolBuilder {

  /**
   *   look through the widgets and find just the elected ones.
   */
  protected Collection findRelevantWidgets(Surface s, WidgetPool wp,
					   Widget sw) {
    // A HashSet, so each elected widget appears once; the surface and spark widget are ignored,
    // and an empty pool gives an empty collection.
    Collection relevant = new HashSet();
    Iterator it = wp.iterator();
    while (it.hasNext()) {
      Widget w = (Widget) it.next();
      if (w.isElected()) {
	relevant.add(w);
      }
    }
    return (relevant);
  }
}
