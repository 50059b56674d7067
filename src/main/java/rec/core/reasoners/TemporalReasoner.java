package rec.core.reasoners;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import rec.sys.Reasoner;
import rec.sys.Surface;
import rec.sys.WUtterance;
import rec.sys.Widget;
import rec.util.WidgetTimeComparator;

/**
 *
 *  The basic reasoner.  This one doesn't do very much at all.
 */

public class TemporalReasoner extends Reasoner {



  /**
   * Any widget may be either side, so every pair of widgets reaches match.
   */
  public Iterator getStrongerTypes() {
    Vector v = new Vector();
    // this reasoner will match any widgets that have been drawn
    // only ONE of them will be called "stronger", the other "weaker"
    v.addElement("rec.sys.Widget");
    return (v.iterator());
  }

  public Iterator getWeakerTypes() {
    Vector v = new Vector();
    v.addElement("rec.sys.Widget");
    return (v.iterator());
  }


  /**
   *
   *  Looks for gaps between the earliest and latest roots of each
   *  widget: no match if either widget's roots have a gap.
   *  Utterances in between are ignored.
   *
   */
  public boolean match(Surface s, Widget stronger, Widget weaker) {

    boolean str_gap = false;
    boolean wea_gap = false;

    // Each side needs at least one root ancestor, because the first and last sorted roots are read
    // below.
    Object str_temp[] = (stronger.getRootAncestors()).toArray();
    Object wea_temp[] = (weaker.getRootAncestors()).toArray();

    Comparator comp = new WidgetTimeComparator();

    // sort the two lists by time
    Arrays.sort(str_temp, comp);
    Arrays.sort(wea_temp, comp);

    List str_roots = Arrays.asList(str_temp);
    List wea_roots = Arrays.asList(wea_temp);

    // a list of all the widgets from the surface -- those already
    // looked at and the ones that have never been looked at before.
    // we want to look at the points between the the earliest and
    // latest roots from the stronger guys and see if any of those
    // weren't screened before.

    Vector all_wids = new Vector(s.getAllWidgets());

    Widget first = (Widget)str_roots.get(0);
    Widget last = (Widget)str_roots.get(str_roots.size()-1);

    // The scan covers surface widgets after the earliest root, up to and including the latest one.
    int start = all_wids.indexOf(first) + 1;
    int finish = all_wids.indexOf(last);

    // now look from the two indices looking for widgets that
    // have not been considered before.
    Widget w;
    // Any non-utterance widget in that range unrelated to all the stronger roots is a gap, and a
    // stronger gap rejects the match.
    while (start <= finish) {
		w = (Widget)all_wids.get(start);

		// just look for something that hasn't been featured yet....
		// has to match ALL the roots or it's bunk because it should have
		// gotten pushed up the tree.  one exception is that there can
		// be utterances in that middle which are to be ignored.
		if (!(w instanceof WUtterance)) {
			if (!w.relatedToOneOf(str_roots)) {
				str_gap = true;
				break;
			}
		}
		start++;
    }

	if (str_gap) {
		return (false);
	}

	// now get the weaker guys
	first = (Widget)wea_roots.get(0);
	last = (Widget)wea_roots.get(wea_roots.size()-1);

	start = all_wids.indexOf(first) + 1;
	finish = all_wids.indexOf(last);

	while (start <= finish) {
		w = (Widget)all_wids.get(start);
		if (!(w instanceof WUtterance)) {
			// everything we're looking at should have been featured yet....
			// has to match ALL the roots or it's bunk
			if (!w.relatedToOneOf(wea_roots)) {
				wea_gap = true;
				break;
			}
		}
		start++;
    }

	// A weaker gap rejects the pair too: weaker roots at positions 2 and 5 with an unrelated
	// widget at 4 fail.
	if (wea_gap) {
		return (false);
	}

    return (true);
  }
}
