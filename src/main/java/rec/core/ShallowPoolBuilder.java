package rec.core;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import rec.sys.PoolBuilder;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.sys.WidgetPool;
import rec.sys.WidgetSet;

/**
 *
 *  There are different ways to build interpretation pools from the
 *  surface pool.  This one takes the surface pool widgets and follows
 *  their single-parent and single-child chains, adding the widgets
 *  found there that are in the given pool.
 *
 *  Rather than using "time" or "proximity", we'll actually look at
 *  the graph and just look these guys up.
 */

public class ShallowPoolBuilder extends PoolBuilder {

  /**
   *   the surface pool widgets plus their single-line ancestors and
   *   descendants
   */
  protected Collection findRelevantWidgets(Surface s, WidgetPool wp,
					   Widget sw) {
    Collection relevant = new HashSet();

    // will just put in all the widgets from the surface
    relevant.addAll(s.getSurfacePool().getWidgets());

    // add all the surface pool parents
    Iterator it = s.getSurfacePool().iterator();
    while (it.hasNext()) {
      Widget w = (Widget) it.next();
      Collection parents = w.getParents();
      Collection children = w.getChildren();
      
      Widget next_p;
      // Walks up only while there is exactly one parent; a branch or a root stops it. Ancestors
      // outside the given pool are not added but are still walked through.
      while (parents.size() == 1) {
	next_p = (Widget) (parents.iterator()).next();
	if (wp.contains(next_p)) {
	  relevant.add(next_p);
	}
	parents = next_p.getParents();
      }
      // A single child that is a WidgetSet is stepped into without being added; the walk continues
      // with its children.
      while (children.size() == 1) {
	if ((children.iterator()).next() instanceof WidgetSet ) {
	  children = ((WidgetSet)(children.iterator()).next()).getChildren();
	} else {
	  Widget next_c = (Widget) (children.iterator()).next();
	  if (wp.contains(next_c)) {
	    relevant.add(next_c);
	  }
	  children = next_c.getChildren();
	}
      }

    }
    return (relevant);
  }
}
