/*
 * Records a rotation of a visible widget about a pivot point. Undo turns the widget by the negated
 * angle and reports the change to the surface, while doDo works by undoing the redo transition.
 */
package rec.core;

import rec.geo.GPoint;
import rec.sys.AlterTransition;
import rec.sys.Surface;
import rec.sys.Transition;
import rec.sys.VisibleWidget;

public class RotateTransition extends AlterTransition {

  private GPoint m_PointOfRotation;
  private double m_AngleRotated;


  public RotateTransition(Surface s, VisibleWidget w,
			  GPoint p, double ang) {
    super(s,w);
    // The pivot is copied here and in the getter, so callers can't shift the stored pivot.
    m_PointOfRotation = new GPoint(p);
    m_AngleRotated = ang;
  }

  public GPoint getPointOfRotation() {
    return (new GPoint(m_PointOfRotation));
  }

  public double getAngleRotated() {
    return (m_AngleRotated);
  }

  public void doUndo() {
    ((VisibleWidget)getTargetWidget()).rotate(m_PointOfRotation,
					      -1.0*m_AngleRotated);
    getSurface().alterWidget(getTargetWidget(),
			     (AlterTransition)getRedoTransition());
  }

  /**
   * With an angle of 30 this builds a -30 transition, whose doUndo then turns the widget by +30.
   */
  public Transition makeRedoTransition() {
    return (new RotateTransition(getSurface(), (VisibleWidget)getTargetWidget(),
				 m_PointOfRotation, -1.0*m_AngleRotated));
  }

  public void doDo() {
    getRedoTransition().undo();
  }

  public String name() {
    return ("rotate");
  }

  public String getAction() {
    return ("rotates object " + m_TargetWidget + 
	   " by " + m_AngleRotated);
  }
}
