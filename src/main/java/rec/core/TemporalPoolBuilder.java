package rec.core;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import rec.sys.PoolBuilder;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.sys.WidgetPool;
import rec.util.Console;

/**
 *
 *  There are different ways to build interpretation pools from the
 *  surface pool.
 *
 *  Some Builders will use any number of measures: time, proximity,
 *  whimsy etc.  What they're designed to build is a list of potential
 *  interpretation points.  These are constrained by 1) the spark, and
 *  2) the surface pool.  This class illustrates building a list
 *  that's constrained temporally 
 *
 *  NOTE!!
 *  This will find the APPROPRIATE widgets but for now, it will NOT
 *  try and collapse widgets into their containing groups.  That is,
 *  this does NOT traverse the ancestor tree of each widget examined.
 */

public class TemporalPoolBuilder extends PoolBuilder {

	// an instance of this temporal builder has a time step associated
	// with it.  anything that occurred less than one step apart
	// should be related
	private long m_TimeStep;

	/**
	 * Two widgets are related when their times differ by less than this step.
	 */
	public TemporalPoolBuilder(long timestep) {
	super();
	m_TimeStep = timestep;
	}

  /**
   *   look through the widgets and find the ones that are temporally
   *   close to the spark widget
   */
  protected Collection findRelevantWidgets(Surface s, WidgetPool wp,
					   Widget sw) {
    Collection relevant = new HashSet();

    long time_diff, curr_time = sw.getTime();
    Iterator it = wp.iterator();
    while (it.hasNext()) {
      Widget w = (Widget) it.next();
      time_diff = curr_time - w.getTime();

      // The reference time moves to each accepted widget, so relevance chains: with step 5, times
      // 20, 17 and 13 all qualify though 20 and 13 differ by 7. A later widget gives a negative
      // difference and always qualifies. The first gap of a full step ends the scan, so pool order
      // matters.
      if ((curr_time - w.getTime()) < m_TimeStep ){ 
	Console.writeln(w+" is relevant. Time diff is "+time_diff);
	relevant.add(w);
	curr_time = w.getTime();
      } else {
	Console.writeln(w+" is not relevant.  Time diff is "+time_diff);
	  break;
      }
    }

    return (relevant);
  }
}
