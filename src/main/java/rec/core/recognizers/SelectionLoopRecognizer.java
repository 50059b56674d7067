package rec.core.recognizers;

import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WCircleGroup;
import rec.core.widgets.WGroup;
import rec.core.widgets.WSelection;
import rec.geo.GPolySegment;
import rec.geo.Geometry;
import rec.sys.Recognizer;
import rec.sys.Squiggle;
import rec.sys.Surface;
import rec.sys.VisibleWidget;
import rec.sys.Widget;

/**
 * Recognize a WSelection from a Squiggle.<br>
 * In: a Squiggle<br>
 * Out: a WSelection<br> 
 *
 */
public class SelectionLoopRecognizer extends Recognizer {
  /**
   * Returns true if the last point of a squiggle comes back close to one of its early points.
   */
  public static boolean isBigLoop(Squiggle st) {
	int pv = st.getNumberOfPoints();
	// Strokes under 30 points are never treated as loops.
	if (pv < 30) return false;

    // Only a sample of the first tenth of the points is checked
    // against the last point, to avoid too many checks.
	int trials = pv / 10;
    // For 200 points: trials = 20 and step = 2, so points 0, 2, ..., 18 are checked. Below 100
    // points step is 0 and is raised to 1.
    int step = trials / 10;
    if (step == 0) step = 1;

	// The closing distance is a tenth of the stroke length, capped at 50.
	double vk = Math.min(st.getLength() / 10, 50);

	for (int i=0; i<trials; i+=step) {
	  if (Geometry.distance(st.getPointAt(i),
							st.getLastPoint()) < vk) return true;
	}
	return false;
  }

  /**
   * Returns true if a squiggle appears to be a circle stroke.
   */
  public static boolean isCircle(Squiggle st) {
	if (st.getNumberOfPoints() < 4) return false;
	// A circle must end within the same distance of its start that isBigLoop uses.
	if (!(Geometry.distance(st.getFirstPoint(),
							st.getLastPoint()) < Math.min(st.getLength()/10, 50)))
	  return false;
	return true;
  }

  public boolean recognize(Surface s, Widget w) {
    Squiggle st = (Squiggle)w;
	WGroup grp = null; // group of widgets to be selected

	if (!isCircle(st) && !isBigLoop(st)) return false;

	grp = findGroup(s, st);
	if (grp == null) return false;

	WSelection sl = new WSelection(grp, true);
 	s.replaceWidget(w, sl);
	return true;
  }
  /**
   * If any widgets are contained within a search loop, then return the group of those widgets.
   *
   */
  protected WGroup findGroup(Surface s, Squiggle st) {
	GPolySegment poly = st.getPolygon();
	Rectangle r = poly.getBounds();
	WGroup grp = null;
	for (Iterator e = s.getSurfacePoolIterator(); e.hasNext();) {
	  VisibleWidget vw = (VisibleWidget)e.next();
	  // The stroke itself is skipped so it never selects itself.
	  if (vw.equals(st)) continue;
	  // The cheap bounds test runs first; only widgets wholly inside the loop's bounds get the
	  // polygon test on their center.
	  if (r.contains(vw.getBounds())) {
		if (poly.contains(vw.getLocation().getCenter())) {
		  // The group is created only on the first hit, so an empty loop returns null rather than
		  // an empty group.
		  if (grp == null) grp = new WCircleGroup(st);
		  grp.add(vw);
		}
	  }
	}
	return grp;
  }
  public Iterator getInputTypes() {
	Vector v = new Vector();
	v.addElement("rec.sys.Squiggle");
	return v.iterator();
  }
  public Iterator getOutputTypes() {
	Vector v = new Vector();
	v.addElement("rec.core.widgets.WSelection");
	return v.iterator();
  }
}
