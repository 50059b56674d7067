/*
 * Resizes the circles of several sketched wheels to their average width and moves each one onto a
 * pin joint. The constructor sorts each wheel set's widgets into a circle list and a pin-joint
 * list in the same order. makeIdentical pairs the two lists by position, so each set is expected
 * to hold one of each.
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
import rec.simulate.widgets.WSimPinJoint;
import rec.simulate.widgets.wm.WMSimCircle;
import rec.simulate.widgets.wm.WMSimPinJoint;
import rec.sys.Widget;

public class ManipulateWheel {

  private static Logger
    LOG = Logging.SPEECH;

  Set
    m_wheels;

  ArrayList
    m_circles = new ArrayList();

  ArrayList
    m_pinJoints = new ArrayList();

  public ManipulateWheel(Set wheels) {
    m_wheels = wheels;
    Iterator wheelIt = m_wheels.iterator();
    while(wheelIt.hasNext()) {
      Set wheel = (Set) wheelIt.next();
      Iterator widgetIt = wheel.iterator();
      while(widgetIt.hasNext()) {
        Widget widget = (Widget) widgetIt.next();
        if (widget instanceof WMSimCircle) {
          this.m_circles.add(widget);
          LOG.debug("adding circle in manipulate wheel" );
        }
	if (widget instanceof WMSimPinJoint) {
          this.m_pinJoints.add(widget);
          LOG.debug("adding pin joint in manipulate wheel" );
	}	
      }
    }
  }

  public void makeIdentical() {
    LOG.debug("making wheels identical" );

    Iterator cirIt = this.m_circles.iterator();

    // With no circles nothing changes; fewer pin joints than circles makes pinIt.next() throw
    // NoSuchElementException.
    double numWheels = this.m_circles.size();

    double totalW = 0.0;
    double totalH = 0.0;

    while(cirIt.hasNext()) {
      WSimBody w = (WSimBody) cirIt.next();
      Rectangle bounds = w.getBounds();
      totalW += bounds.getWidth();
      totalH += bounds.getHeight();
    }

    double wScale = totalW / numWheels;
    double hScale = totalH / numWheels;

    cirIt = this.m_circles.iterator();
    Iterator pinIt = this.m_pinJoints.iterator();

    while(cirIt.hasNext()) {
      WSimBody w = (WSimBody) cirIt.next();
      Rectangle bounds = w.getBounds();
      // Widths 30 and 50 average to 40, giving factors of about 1.33 and 0.8.
      double cScaleFactor = wScale / bounds.getWidth();
      w.resize(cScaleFactor);

      WSimPinJoint pin = (WSimPinJoint) pinIt.next();
      GPoint pinCenter = pin.getLocation().getCenter();
      // Moving after the resize places the circle at its final size on the center of its pin
      // joint's location.
      w.move(pinCenter);

      w.getSurface().getScreen().repaint();
    }
    return;
  }
}
