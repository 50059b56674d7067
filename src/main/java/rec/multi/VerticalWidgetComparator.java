/*
 * Orders WSimObject widgets by the y of each bounding rectangle's top edge, so a sort puts smaller
 * y first; passing any other type fails the cast.
 */
package rec.multi;

import java.awt.Rectangle;
import java.util.Comparator;

import rec.simulate.widgets.WSimObject;

/**
 * simple Comparator class to sort WSimObjects from top to bottom
 */
public class VerticalWidgetComparator implements Comparator {

  public int compare(Object o1, Object o2) {
    WSimObject wso1 = (WSimObject)o1;
    WSimObject wso2 = (WSimObject)o2;

    Rectangle r1 = wso1.getBounds();
    Rectangle r2 = wso2.getBounds();

    // Double.compareTo gives a negative result for y 10 against 40, so the widget at 10 sorts
    // first.
    Double y1 = new Double(r1.getY());
    Double y2 = new Double(r2.getY());

    return y1.compareTo(y2);
  }


}
