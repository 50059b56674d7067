package rec.annotate.rules;

import java.awt.Rectangle;
import java.util.Iterator;

import rec.core.widgets.WSquiggleArrow;
import rec.geo.Geometry;
import rec.geo.Radian;
import rec.simulate.widgets.WSimBody;
import rec.simulate.widgets.WSimConstraint;
import rec.simulate.widgets.WSimSpring;
import rec.sys.Widget;
import rec.util.Assert;
import rec.util.DebugWindow;

/**
 * Any of the modifications performed on the WSimBody when it is moved as a part of a Spring are
 * done here.
 * @todo This name sucks. Rename to SpringRoutine if all it does is act as a spring information global.
 */
public class SpringAdjuster
{
    public SpringAdjuster ()
    {
        super();
    }
    
    
    /**
     * Based on the position of the Spring and the position of the WSquiggleArrow, determines
     * whether the spring was compressed or stretched and determines the rest length of the moved
     * spring.
     * 
     * @param spring
     *            - the spring that was moved.
     * @param mover
     *            - the body that was attached to the spring that was moved.
     * @param movee
     *            - the body that was the target of application of the force arrow.
     * @param arrow
     *            - the WSquiggleArrow that indicates the moveTo point of the force.
     */
    protected static double getRestLength( WSimSpring spring, WSimBody mover, WSimBody movee, WSquiggleArrow arrow )
    {
        // safety check
        if ( !( mover.getConstraints().contains( spring ) ) )
            Assert.error( "Spring not connected to body: " + spring + " " + mover );

        double restLength;

        // Determine whether the arrow compresses (1), stretches (-1) or does neither (0) to the spring.
        double arrowAngle = SpringAdjuster.getCompression( spring, mover, arrow );

        Rectangle movee_bounds = movee.getBounds();
        Rectangle mover_bounds = mover.getBounds();

        if (movee_bounds.intersects( mover_bounds ))
        {
            // compensate restLength for the fact that the behaviour of "stretching" requires a
            // shortening to be done to the rest length of the spring instead of a lengthening.
            restLength = spring.getLength() * arrowAngle;
        } else
        {
            // get the length between the centers of the mover and the movee.
            double length = Geometry.distance( movee.getLocation().getCenter(), mover.getLocation()
                            .getCenter() );

            if (arrowAngle > 0)
            {
                restLength = spring.getLength() + length;
            } else
            {
                restLength = spring.getLength() - length;
            }
        }

        return restLength;
    }


    
    /**
     * Compares the direction of the given arrow with the direction of the given spring, seen from
     * the given body. Returns 1 if they point roughly the same way, -1 if roughly opposite,
     * and 0 otherwise.
     * 
     * @param spring - the spring to compare with the squiggle arrow.
     * @param body - the body of the spring the arrow acts on (head or tail body).
     * @param arrow - the arrow to compare with the spring.
     * @todo move this to spring's only (this will mean changing clients).
     */
    public static int getCompression( WSimSpring spring, WSimBody body, WSquiggleArrow arrow )
    {
    	DebugWindow.addLine("Java", "getCompression( " + spring + " " + body + " " + arrow + ");");
        double springAngle = 0;

        // Calculate based on whether the moved body is the head or the tail of the spring.
        // Calculate the angle between the two points.
        if ( body.equals( spring.getHeadBody() ) )
        {
            springAngle = Geometry.angle( spring.getTail(), spring.getHead() );
        } else if ( body.equals( spring.getTailBody() ) )
        {
            springAngle = Geometry.angle( spring.getHead(), spring.getTail() );
        } else
        {
            Assert.error( "Calling setCompression with bad body" );
        }

        // Check whether the spring is being compressed or stretched.
        // We don't need to check an out of bounds condition. If we get one it'll just have
        // compression equal to 0.
        double difference = Math.abs(( springAngle - arrow.getTailAngle() ));
        if ( Radian.isBetween( -Math.PI / 4, Math.PI / 4, difference  ))
        {
        	return 1;
        }
        else if ( Radian.isBetween( 3 * Math.PI / 4, 5 * Math.PI / 4, difference ))
        {
            return -1;
        }
        else
        {
        	return 0;
        }       
    }
    
    
    
    /**
     * From the given component, tries to find any one of the spring constraints it is currently attached to.
     * Note: There should only be one active spring per body.
     * @param o - the component it is attached to.
     */
    public static WSimSpring findSpringAttachedTo( Widget o ){
        
        // This gives null for null, for a non-body, or when no spring is attached. Otherwise it
        // gives the first spring in the body's constraint order.
        if( o == null || !(o instanceof WSimBody)) return null;
        Iterator i = ((WSimBody)o).getConstraints().iterator();
        while( i.hasNext() ){
            WSimConstraint constraint = (WSimConstraint)i.next();
            if( constraint instanceof WSimSpring )
                return (WSimSpring)constraint;
        }
        return null;
    }
    
    
    
}
