package rec.multi;

import java.awt.Rectangle;
import java.util.Comparator;

import rec.simulate.widgets.WSimObject;

/**
 * Create this object to compare widgets in a horizontal row to sort them by x
 * position.
 */
public class HorizontalWidgetComparator implements Comparator {
    /**
     * compare(Object o1, Object o2) returns a negative integer, zero, or a
     * positive integer as the first argument is less than, equal to, or greater
     * than the second.
     */
    public int compare(Object o1, Object o2) {
        WSimObject wso1 = (WSimObject) o1;
        WSimObject wso2 = (WSimObject) o2;

        Rectangle r1 = wso1.getBounds();
        Rectangle r2 = wso2.getBounds();

        Double x1 = new Double(r1.getX());
        Double x2 = new Double(r2.getX());

        // Only the x of the bounds is compared. Widgets at the same x compare equal, so a sorted
        // set keeps just one of them.
        return x1.compareTo(x2);
    }
}
