/*
 * Builds a spring and a damper side by side between two leads as one constraint. They are laid out
 * around the origin in units of the base segment's size, then rotated and moved onto the base
 * segment. The constructor fixes the component order that getTailPoint and getHeadPoint depend on:
 * the two leads first, then two cross bars, then every spring component, then every damper
 * component. Bodies join through attach, which fills only a free end, tail before head.
 */
package rec.simulate.widgets;

import java.util.ArrayList;
import java.util.List;

import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.geo.GShape;
import rec.meche.WMSpring;
import rec.simulate.widgets.wm.WMSimDamper;
import rec.simulate.widgets.wm.WMSimSpring;
import rec.util.Console;

public abstract class WSimSpringDamper extends WSimConstraint
{
    protected WSimBody m_tailBody;
    protected WSimBody m_headBody;

    public WSimSpringDamper( final GSegment base, final boolean damperUp  )
    {
	super();
        setDefaultColor( "springdamper", "sim_constraint" );
        
        setEnglishName( "SpringDamper" );

        m_tailBody = null;
        m_headBody = null;

        m_Size = base.size();

        GPoint damperEndOne;
	GPoint damperEndTwo;

	GPoint springCenter;

	// Picks the damper's side: damperUp with the tail left of the head, or not damperUp with the
	// tail right of it, puts the damper at +0.1 size and the spring at -0.1; any other case,
	// including a vertical base, swaps them. With size 100 the first branch gives a damper from
	// (-30,10) to (30,10) and a spring centred at (0,-10).
	if ( (  damperUp && base.getTailPoint().getX() < base.getHeadPoint().getX() ) 
             || ( !damperUp && base.getTailPoint().getX() > base.getHeadPoint().getX() ) )
        {
	  damperEndOne = new GPoint( -.3*m_Size,  .1*m_Size );
	  damperEndTwo = new GPoint(  .3*m_Size,  .1*m_Size );
	  springCenter = new GPoint( 0, -.1*m_Size );
        }
	else
        {
	  damperEndOne = new GPoint( -.3*m_Size,  -.1*m_Size );
	  damperEndTwo = new GPoint(  .3*m_Size,  -.1*m_Size );
	  springCenter = new GPoint( 0,  .1*m_Size);
        }

        WMSimSpring  spring =  new WMSimSpring( new WMSpring( springCenter, 0., .6*m_Size, null ) );
        WMSimDamper  damper =  new WMSimDamper( new GSegment( damperEndOne, damperEndTwo ) );

        GShape[] SpringComponents = spring.m_Components;
        GShape[] DamperComponents = damper.m_Components;

        // Four slots are added for the leads and for the cross bars at x = ±0.3 size, which join
        // the ends of the spring and the damper.
        int numComponents = SpringComponents.length + DamperComponents.length + 4;
        m_Components = new GShape[ numComponents ];

        m_Components[0] = new GSegment( new GPoint( -.3*m_Size, 0 ), new GPoint( -.5*m_Size, 0 ) );
        m_Components[1] = new GSegment( new GPoint(  .5*m_Size, 0 ), new GPoint(  .3*m_Size, 0 ) );
        m_Components[2] = new GSegment( new GPoint( -.3*m_Size,  .1*m_Size ),
                                        new GPoint( -.3*m_Size, -.1*m_Size ) );
        m_Components[3] = new GSegment( new GPoint(  .3*m_Size,  .1*m_Size ),
                                        new GPoint(  .3*m_Size, -.1*m_Size ) );
        int i = 4;
        int j;
        for( j=0; j<SpringComponents.length; j++ )
        {
            m_Components[i] = SpringComponents[j];
            i++;
        }
        for( j=0; j<DamperComponents.length; j++ )
        {
            m_Components[i] = DamperComponents[j];
            i++;
        }
        // Rotation is about the origin and comes before the move, so the drawing turns in its own
        // frame and then lands centred on the base midpoint.
        rotate( new GPoint(0,0), -1.*base.getAngle() );
        move( base.getMidpoint() );

        m_Name = "SpringDamper"+getId();
    }

    public boolean attach( final WSimBody b ) 
    {
	// With both ends taken, the call logs and fails without testing any geometry.
	if ( ( m_tailBody != null && m_headBody != null  ) )
        {
	    Console.writeln( "Cannot attach to body" + b.getName() );
	    return false;
        }

	if( m_tailBody == null && ( b.includes( getTailPoint(), 10. ) || b.contains( getTailPoint(),0.0 ) ) )
        {
	    m_tailBody = b;
	    return true;
        }
	else
	if( m_headBody == null && ( b.includes( getHeadPoint(), 10. ) || b.contains( getHeadPoint(),0.0 ) ) )
        {

	    m_headBody = b;
	    return true;
        }
	else
            return false;
    }

    public GPoint getHeadPoint()
    {
	return ((GSegment)m_Components[1]).getHeadPoint();	
    }

    public GPoint getTailPoint()
    {
	return  ((GSegment)m_Components[0]).getTailPoint();	
    }
    
    public GPoint getAttachmentPoint( final WSimBody b ) 
    {
	if( b.equals( m_tailBody ) )
	    return getTailPoint();

	if( b.equals( m_headBody ) )
	    return getHeadPoint();
	
	return null;
    }

    public void detach()
    {
        m_tailBody = null;
        m_headBody = null;
    }

    public int numAttached()
    {
        int count = 0;
        if( m_tailBody != null )
            count++;
        if( m_headBody != null )
            count++;
        return count;
    }

    public List getBodies()
    {
        List list = new ArrayList( numAttached() );
        if( m_tailBody != null )
            list.add( m_tailBody );
        if( m_headBody != null )
            list.add( m_headBody );
        return list;
    }


}
