/*
 * Records a widget move that can be done and undone: doDo moves the target to the new point, and
 * doUndo moves it back to the old one. The three-argument constructor takes the old point from the
 * widget's current center, so it must be built before the widget moves.
 */
package rec.core;

import rec.geo.GPoint;
import rec.sys.AlterTransition;
import rec.sys.Surface;
import rec.sys.VisibleWidget;

public class MoveTransition extends AlterTransition {

  private GPoint m_NewLocation;
  private GPoint m_OldLocation;

  public MoveTransition(Surface s, VisibleWidget w,
			GPoint old_loc, GPoint new_loc) {
    super(s,w);
    m_TargetWidget = w;
    m_NewLocation = new_loc;
    m_OldLocation = old_loc;
    }

  public MoveTransition(Surface s, VisibleWidget w,
			GPoint new_loc) {
    super(s,w);
    m_TargetWidget = w;
    m_NewLocation = new_loc;
    m_OldLocation = new GPoint(m_TargetWidget.getLocation().getCenter());
  }

  public void doDo() {
    m_TargetWidget.move(m_NewLocation);
  }

  public void doUndo() {
    m_TargetWidget.move(m_OldLocation);
  }

  public String getAction() {
    return ("move widget "+m_TargetWidget+" from "+m_OldLocation+
	    " to "+m_NewLocation);
  }

  // in case you want to use this info...
  public GPoint getChange() {
    // New minus old on each axis: a move from (3,4) to (10,6) gives (7,2).
    return (new GPoint(m_NewLocation.x - m_OldLocation.x,
		       m_NewLocation.y - m_OldLocation.y));
  }

  public GPoint getOldLocation() {
    return (m_OldLocation);
  }

}
