/*
 * Models a spring as a simulation constraint whose shape is copied from a drawn spring, with ends
 * at the head point of the first component and the tail point of the component at index 10. Bodies
 * are bound to the ends by attach and read back through getBodies and getAttachmentPoint. The rest
 * length stays NaN until first read, then takes the current head-to-tail distance; the
 * compression, tension and reset methods rewrite it from that value or from the current length.
 */
package rec.simulate.widgets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.geo.Geometry;
import rec.meche.WMSpring;
import rec.util.Assert;
import rec.util.ClassFinder;

public abstract class WSimSpring extends WSimConstraint
{
    protected WSimBody m_headBody;
    protected WSimBody m_tailBody;
    protected double m_restLength = Double.NaN;

    public WSimSpring( final WMSpring s )
    {
	super();
        setDefaultColor( "spring", "sim_constraint" );
        setEnglishName( "Spring" );
        
        m_Components = copyComponents( s.getComponents() );
        m_Size = s.size();
        m_Angle = s.getAngle();
        m_Name = "Spring"+getId();
        m_headBody = null;
        m_tailBody = null;
    }

    public GPoint getHead()
    {
	return ((GSegment)m_Components[0]).getHeadPoint();
    }

    public GPoint getTail()
    {
	return ((GSegment)m_Components[10]).getTailPoint();
    }

    public WSimBody getHeadBody()
    {
	return m_headBody;
    }

    public WSimBody getTailBody()
    {
	return m_tailBody;
    }

    public double getLength()
    {
	return Geometry.distance( getHead(), getTail() );
    }

    public double getRestLength()
    {
        if( Double.isNaN( m_restLength ) )
            m_restLength = getLength();

        return m_restLength;
    }

    /**
     * percent is a fraction of the current length, not of the rest length: 0.5 on a spring now 40
     * long sets the rest length to 20.
     */
    public void adjustSpringRestLength( final double percent )
    {
	setRestLength( percent * getLength() );
    }

    public void setRestLength( final double restLength )
    {
	m_restLength = restLength;
    }

    public void makeInCompression()
    {
        // Scales the stored rest length, so 100 becomes 80. While it is still NaN it is first
        // taken from the current length.
        m_restLength = getRestLength() * .8;
    }

    public void makeInTension()
    {
        // Stretches the rest length to 1.2 times its value, so 100 becomes 120.
        m_restLength = getRestLength() * 1.2;
    }

    public void makeAtRest()
    {
        resetRestLength();
    }
    
    public void resetRestLength()
    {
        m_restLength = getLength();
    }
    
    public boolean attach( final WSimBody b )
    {
	boolean isConnected = false;
	
	// The head is tested first with a tolerance of 10, so a body touching both ends is bound only
	// at the head. A second body at an end that already has one fails the assertion.
	if( b.includes( getHead(), 10 ) || b.contains( getHead() ) )
	{
	    Assert.check( m_headBody==null, "Spring has two bodies at it's head" );
	    m_headBody = b;
	    isConnected = true;
	}
	else 
        if( b.includes( getTail(), 10 ) || b.contains( getTail() ) )
	{
	    Assert.check( m_tailBody==null, "Spring has two bodies at it's tail" );
	    m_tailBody = b;
	    isConnected = true;
	}
	return isConnected;
    }

    public void detach()
    {
        m_headBody = null;
        m_tailBody = null;
    }

    public int numAttached()
    {
        int count = 0;
        if( m_headBody != null )
            count++;
        if( m_tailBody != null )
            count++;
        return count;
    }

    public List getBodies()
    {
        List list = new ArrayList( numAttached() );
        if( m_headBody != null )
            list.add( m_headBody );
        if( m_tailBody != null )
            list.add( m_tailBody );
        return list;
    }

    public GPoint getAttachmentPoint( final WSimBody body ) 
    {
	// Returns null for a body that is not attached; if one body holds both ends, the head point is
	// returned.
	if( body.equals(m_headBody) )
	    return getHead();

	if( body.equals(m_tailBody) )
	    return getTail();

	return null;
    }
    
    public boolean isHeadRigid()
    {
	return isFixed( getHeadBody() );
    }

    public boolean isTailRigid()
    {
	return isFixed( getTailBody() );
    }
    
    protected boolean isFixed( final WSimBody b )
    {
        // An end with no body counts as rigid, as does an end on an anchored body.
        if( b==null )
            return true;

        return b.isAnchored();
    }

    public Collection isa()
    {
        Class c = ClassFinder.find( "rec.simulate.widgets.WSimSpring" );
        Collection types = super.isa();
        types.add( c );
        return types;
    }
    
}
