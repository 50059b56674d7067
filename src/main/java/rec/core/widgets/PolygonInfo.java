/*
 * Holds a polygon's corner points and edge lines as two parallel arrays, which must be the same
 * length and at least three long.
 */
package rec.core.widgets;

import rec.geo.GPoint;
import rec.util.Assert;

/**
 * This class stores information about a particular polygon, ensuring that it's correct.
 */
public class PolygonInfo {
    private GPoint[] m_Points;
    private WLine[] m_Lines;
    private int m_Size;

    public PolygonInfo(GPoint[] points, WLine[] lines) {
        Assert.check(points.length >= 3 && lines.length >= 3 && points.length == lines.length, "not a valid polygon");
        m_Size = 0;
        // The side count is the leading run of non-null points: five slots with a null at index 3
        // give 3 sides. The arrays are stored as given, without copying.
        while (m_Size < points.length && points[m_Size] != null) {
            m_Size++;
        }
        m_Points = points;
        m_Lines = lines;
    }
    
    public int getNumberOfSides() { return m_Size; }

    public GPoint getPointAt(int index) { return m_Points[index]; }

    public WLine getLineAt(int index) { return m_Lines[index]; }
}
