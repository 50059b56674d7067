/*
 * Gathers the circle and rod widgets of several sketched pendulums and rearranges them on screen.
 * The constructor sorts the widgets of each pendulum set into two parallel lists, and every later
 * method pairs the i-th circle with the i-th rod, so each set is expected to hold one circle and
 * one rod. makeIdentical gives every circle the average width and every rod the average length,
 * then swings each rod to hang from the top of its circle. equallySpace and touching move each
 * circle to a center chosen by WidgetAligner and shift its rod by the same offset.
 */
package rec.multi;

import edu.mit.tools.watch.Logging;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

import rec.geo.GPoint;
import rec.simulate.widgets.WSimBody;
import rec.simulate.widgets.wm.WMSimCircle;
import rec.simulate.widgets.wm.WMSimRod;
import rec.sys.Widget;

public class ManipulatePendulum {

  private static Logger
    LOG = Logging.SPEECH;

  Set
    m_pendulums;

  /**
   * Filled in the same outer-set order as m_rods, which is what makes index i of both lists belong
   * to one pendulum.
   */
  ArrayList
    m_circles = new ArrayList();

  ArrayList
    m_rods = new ArrayList();

  public ManipulatePendulum(Set pendulums) {
    m_pendulums = pendulums;
    Iterator pendIt = m_pendulums.iterator();
    while(pendIt.hasNext()) {
      Set pend = (Set) pendIt.next();
      Iterator widgetIt = pend.iterator();
      while(widgetIt.hasNext()) {
        Widget w = (Widget) widgetIt.next();
        if (w instanceof WMSimCircle) {
          this.m_circles.add(w);
          LOG.debug("adding circle in manipulate pendulum" );
        }
	if (w instanceof WMSimRod) {
          this.m_rods.add(w);
          LOG.debug("adding rod in manipulate pendulum" );
	}
      }
    }
  }

  public void makeIdentical() {
    LOG.debug("making pendulums identical" );

    Iterator cirIt = this.m_circles.iterator();
    Iterator rodIt = this.m_rods.iterator();

    // With no circles neither loop runs and nothing changes; fewer rods than circles makes
    // rodIt.next() throw NoSuchElementException.
    double numPendulums = this.m_circles.size();

    double totalW = 0.0;
    double totalH = 0.0;
    double length = 0.0;

    while(cirIt.hasNext()) {
      WSimBody w = (WSimBody) cirIt.next();
      Rectangle bounds = w.getBounds();

      totalW += bounds.getWidth();
      totalH += bounds.getHeight();

      // calculate average rod length too
      WMSimRod r = (WMSimRod) rodIt.next();
      double l = r.size();
      LOG.debug("my length is " + l);
      length += l;
    }

    double wScale = totalW / numPendulums;
    double hScale = totalH / numPendulums;

    length = length / numPendulums;

    cirIt = this.m_circles.iterator();
    rodIt = this.m_rods.iterator();

    while(cirIt.hasNext()) {

      // scale all circle to have this average width
      WSimBody w = (WSimBody) cirIt.next();
      Rectangle bounds = w.getBounds();
      // Only width sets the factor: with widths 40 and 60, wScale is 50, so the factors are 1.25
      // and about 0.83.
      double cScaleFactor = wScale / bounds.getWidth();
      w.resize(cScaleFactor);

      // scale all rods to have this average length
      WMSimRod r = (WMSimRod) rodIt.next();
      double mySize = r.size();
      // Rods of size 80 and 120 average to 100, giving factors 1.25 and about 0.83.
      double rScaleFactor = length / mySize;
      
      LOG.debug("my size " + mySize + " scale " + rScaleFactor);

      r.resize(rScaleFactor);

      // we need to account for different swing angles as well..

      // get the rod's angle -- if negative, add PI to make positive
      double myAngle = r.angle();
      LOG.debug("my angle is " + myAngle);
      // Folds an angle between -PI and 2*PI into 0 to PI, so a rod pointing either way along the
      // same line gets the same turn.
      if (myAngle < 0.0) {
        myAngle += Math.PI;
      }
      if (myAngle > Math.PI) {
        myAngle -= Math.PI;
      }

      // calculate by how much to rotate to make the angle bottom, or 90 deg
      double rotateBy = myAngle - (Math.PI / 2);
      LOG.debug("rotate by " + rotateBy);

      GPoint rPt =
	r.getAttachmentPoint(w);

      if (rPt == null) {
	LOG.error("no attachment point -- don't have point to rotate around");
      }
      else {

        // rotate the rod around our anchor point
        // which is where the rod intersects the circle
        r.rotate(rPt,rotateBy);

        // get current position of origin of rod
        GPoint oldCenter = r.getLocation().getCenter();

        // Bounds are read again because the resize above changed the circle, and the earlier
        // bounds would misplace the rod.
        Rectangle cirBounds = w.getBounds();

        // arrange for the the rod's A y center point and 
        // the x value to match that of the center of the circle
        double rodX = 
	  cirBounds.getX() + (cirBounds.getWidth() / 2.0);
      
        double rodY = 
	  cirBounds.getY();

        // compute shift values
        double xShift = rodX - rPt.getX();
        // Circle bounds at x 100, y 200, width 40 give the target (120, 200); an attachment point
        // at (118, 205) gives a shift of (2, -5). The shift is measured from rPt, the rotation's
        // pivot.
        double yShift = rodY - rPt.getY();

        LOG.debug("shift is: " + xShift + ", " + yShift );

        // move the rod by difference
        GPoint newCenter =
	  new GPoint(oldCenter.getX()+xShift, oldCenter.getY()+yShift);
        r.move(newCenter);
      }

      w.getSurface().getScreen().repaint();

    }
    return;
		    
  }

  public void equallySpace() {

    WidgetAligner wa = new WidgetAligner(this.m_circles);
    int alignment = wa.getBestAlignmentDirection();
    double spacing = wa.getEqualSpacing(alignment);
    ArrayList centers = wa.getAlignedWidgetCenters(alignment,spacing);

    if (centers == null) {
      return;
    }

    for (int i = 0; i < this.m_circles.size(); i++) {
      WMSimCircle cir = (WMSimCircle) this.m_circles.get(i);
      WMSimRod rod = (WMSimRod) this.m_rods.get(i);

      GPoint oldCirLoc = cir.getCenter();
      GPoint oldRodLoc = rod.getLocation().getCenter();

      GPoint newCirLoc = (GPoint) centers.get(i);

      GPoint newRodLoc =
	new GPoint(newCirLoc.getX() - oldCirLoc.getX() + oldRodLoc.getX(),
		   newCirLoc.getY() - oldCirLoc.getY() + oldRodLoc.getY());

      LOG.debug("Moving circle to " + newCirLoc );      
      cir.move(newCirLoc);

      LOG.debug("Moving rod to " + newRodLoc );
      rod.move(newRodLoc);

      cir.getSurface().getScreen().repaint();
    }

    return;

  }

  public void touching() {

    WidgetAligner wa = new WidgetAligner(this.m_circles);
    int alignment = wa.getBestAlignmentDirection();
    // Same steps as equallySpace, except the aligner is given a spacing of 0 instead of its own
    // equal spacing.
    double spacing = 0.0;
    ArrayList centers = wa.getAlignedWidgetCenters(alignment,spacing);

    if (centers == null) {
      return;
    }

    for (int i = 0; i < this.m_circles.size(); i++) {
      WMSimCircle cir = (WMSimCircle) this.m_circles.get(i);
      WMSimRod rod = (WMSimRod) this.m_rods.get(i);

      GPoint oldCirLoc = cir.getCenter();
      GPoint oldRodLoc = rod.getLocation().getCenter();

      GPoint newCirLoc = (GPoint) centers.get(i);

      // The rod moves by the circle's offset, so the pair keeps its shape: a circle going from
      // (100, 100) to (150, 100) takes a rod centered at (100, 60) to (150, 60).
      GPoint newRodLoc =
	new GPoint(newCirLoc.getX() - oldCirLoc.getX() + oldRodLoc.getX(),
		   newCirLoc.getY() - oldCirLoc.getY() + oldRodLoc.getY());

      LOG.debug("Moving circle to " + newCirLoc );      
      cir.move(newCirLoc);

      LOG.debug("Moving rod to " + newRodLoc );
      rod.move(newRodLoc);

      cir.getSurface().getScreen().repaint();
     }

     return;

  }


}
