package rec.simulate.widgets;

import rec.core.widgets.WTriangle;
import rec.geo.GShape;

/**
 *  This abstract class is used to represent a triangle's attributes in
 *  simulation.
 */
public abstract class WSimTriangle extends WSimBody 
{
    public WSimTriangle( final WTriangle t )
    {
        // The body's shape is the triangle's polygon, and getShape returns it as is.
        setEnglishName("Trianglar body");
        
        m_Polygon = t.getPolygon();

        m_Name = "Triangle" + getId();
    }

    public GShape getShape()
    {
        return m_Polygon;
    }
}
