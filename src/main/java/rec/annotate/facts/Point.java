/*
 * Wraps a point widget as an annotation fact whose start and end time are both the widget's time,
 * so it covers a single instant. Two points are the same fact when their widgets are equal, and
 * the English and debug texts show the center of the widget's location.
 */
package rec.annotate.facts;

import rec.annotate.widgets.WPoint;
import rec.sys.Surface;
import rec.tms.Fact;
import rec.util.Assert;

public class Point extends Annotation
{
    protected Surface m_surface;
    protected WPoint m_point;

    public Point(Surface surface, WPoint point)
    {
        super(point.getTime(), point.getTime());

        Assert.notNull(point, "Cannot make Point with null WPoint");

        m_surface = surface;
        m_point = point;
    }

    public WPoint getPoint()
    {
        return m_point;
    }

    public String getFactType()
    {
        return "POINT";
    }

    public boolean sameFact(Fact fact)
    {
        if (fact instanceof Point)
        {
            Point point = (Point) fact;
            return m_point.equals(point.m_point);
        }

        return false;
    }

    public String toEnglish()
    {
        return "point " + m_point.getLocation().getCenter();
    }

    public String toString()
    {
        return "<Point: [" + m_point.getLocation().getCenter() + "]>";
    }
}
