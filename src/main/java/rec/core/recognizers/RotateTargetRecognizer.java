package rec.core.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.RotateTransition;
import rec.geo.GPoint;
import rec.geo.Geometry;
import rec.sys.AlterTransition;
import rec.sys.Squiggle;
import rec.sys.Surface;
import rec.sys.Transition;
import rec.sys.VisibleWidget;
import rec.sys.Widget;

/**
 * Rotate the target widget around its center using a curved squiggle.<br>
 * In: a squiggle<br>
 * Out: nothing; the target widget is rotated<br> 
 *
 */
public class RotateTargetRecognizer extends TargetRecognizer {
  public boolean recognize(Surface s, Widget w) {
    Squiggle st = (Squiggle)w;
	// Only curved strokes rotate the target; any other squiggle returns false and nothing changes.
	if (!CurveParser.isCurve(st)) return false;
	// The target comes from setModeArg and must be a VisibleWidget, or this cast fails.
	VisibleWidget sw = (VisibleWidget)getTarget();
	GPoint center = sw.getLocation().getCenter();
	// The angle is measured at the target's center, from the stroke's first point to its last.
	double angle = Geometry.angleBetween(st.getFirstPoint(),
										 center,
										 st.getLastPoint());

	// change the drawing
	s.removeWidget(st);
	// Both the drawing and the model must turn by the same angle about the same center, or they
	// fall out of step.
	sw.rotate(center, angle);

	// change the model
	Transition t = new RotateTransition(s, sw, center, angle);
	s.alterWidget(sw, (AlterTransition) t);

	return true;
  }
  public Iterator getInputTypes() {
	Vector v = new Vector();
	v.addElement("rec.sys.Squiggle");
	return v.iterator();
  }
  public Iterator getOutputTypes() {
	return null;
  }

}
