package rec.simulate.widgets;

import edu.mit.sketch.geom.Arc;
import edu.mit.sketch.geom.Point;

import java.util.ArrayList;
import java.util.List;

import rec.core.widgets.WLine;
import rec.core.widgets.WToolkitArc;
import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.geo.GShape;
import rec.geo.GToolkitArc;
import rec.util.Console;

/**
 * Torque drawn as an arc plus two lines. It binds at most one body.
 */
public abstract class WSimTorque extends WSimConstraint
{
    protected WSimBody m_body1;
    
    protected boolean m_clockwise;
    protected double m_radius;
    protected GPoint m_center;

    public WSimTorque( final WToolkitArc arc, final WLine l1, final WLine l2, final boolean clockwise )
	{
		super();
		m_clockwise = clockwise;
		m_radius = arc.getArc().getToolkitArc().getRadius();
		Point center = arc.getArc().getToolkitArc().getCenter();
		m_center = new GPoint( center.x, center.y );
		setDefaultColor( "torque", "sim_constraint" );
		m_body1 = null;

		setEnglishName( "Torque" );

		m_Components = new GShape[3];

		Arc temparc = arc.getArc().getToolkitArc();
		m_Components[0]=new GToolkitArc( (Arc) temparc.copy() );
		m_Components[1]=new GSegment( l1.getHead(), l1.getTail() );
		m_Components[2]=new GSegment( l2.getHead(), l2.getTail() );

		m_Name = "Torque" + getId();
	}

	/**
	 * Returns the center of the torque as a GPoint
	 */
	public GPoint getCenter()
	{
		// The center is read from the arc in component 0 on every call.
		Point center = ((GToolkitArc)m_Components[0]).getToolkitArc().getCenter();
		return new GPoint(center.x,center.y); 
	}

	/**
	 * Attaches the torque to a body, only attaches if the center of the torque is
	 * inside the body (b)
	 */
	public boolean attach( final WSimBody b )
	{
		if ( m_body1 != null )
		{
			Console.writeln(
				"Torque already attached to a body.  Cannot attach to body " + b.getName());
			return false;
		}

		// The torque center must lie inside the body with zero tolerance. Otherwise nothing is
		// bound.
		if ( b.contains( getCenter(), 0.) )
		{
			m_body1 = b;
			return true;
		}
		else
		{
			return false;
		}
	}

    /**
     * Removes all links to bodies by setting internal variables to null
     */
    public void detach()
    {
        m_body1 = null;
    }

    /**
     * Returns the number of bodies that the torque is attached to (0 or 1)
     */
    public int numAttached()
    {
        if( m_body1 == null )
            return 0;
        return 1;
    }

    /**
     * Returns a list of the Bodies that the torqe is attached to.  Either 0 or 1
     * bodies are returned.
     */
    public List getBodies()
    {
        List list = new ArrayList( numAttached() );
        if( m_body1 != null )
            list.add( m_body1 );
        return list;
    }
    
	public GPoint getAttachmentPoint( final WSimBody body )
    {
        // body must be non-null. The point returned is the center of getLocation().
        if( body.equals(m_body1) )
		    return getLocation().getCenter();
        return null;
    }
}
