package rec.sys;

import java.io.Serializable;
import java.util.Collection;
import java.util.Vector;

import rec.util.Id;
import rec.util.OrderGraph;

/**
 * Disambiguates Squiggles.
 **/

public abstract class Resolver implements Serializable
    {
    //PRIVATE ATTRIBUTES

    private Id m_Id;



    // PUBLIC METHODS

    /**
     * Resolves a Widget without retrying.
     */
    
    public Collection resolve(Surface s, Widget w, OrderGraph g)
	{
	// Retry defaults to false.
	return resolve(s,w,false,g);
	}

    /**
     * Resolves a Widget with an empty context.
     */
    
    public Collection resolve(Surface s, Widget w, boolean retry,
			      OrderGraph order)
	{
	// Each call gets its own new empty context, so no context is shared between calls.
	return resolve(s,w,retry,order,new Vector());
	}

    /**
     * Returns representatives of the Widget w interpreted appropriately
     * for the surface s.
     */
    public abstract Collection resolve(Surface s, Widget w, boolean retry,
				       OrderGraph order, Vector context);

    /**
     * Returns a Collection of representative Squiggles of Widget w.
     */
    public abstract Collection findRepresentatives(Widget w);



    /**
     * Gets last constituent Widgets elected.
     * Maybe this ought to be done differently (put into resolve),
     * but let's try doing this for now.
     **/
    public Collection getLastElects()
        {
        // This base version always returns null, so callers must handle null unless a subclass
        // overrides it.
        return null;
        }


    /**
     * In the case of a recursive pool, it is desirable to
     * re-elect the same widget when elected widgets are related in the
     * art work because you want to use the old recognition in recursive 
     * recognition. In case, that for example, pools gets recursive, with
     * a base level of squares and a super level of triangles.
     **/

    public abstract Collection getLastRelatedElects(Widget w);



    /**
     * Resolver name.
     */
    public final String toString()
        {
        // Only the runtime class name is used, so every instance of one subclass prints the same.
        return getClass().getName();
        }

    
    public final Id getId()
	{
	return m_Id;
	}
    
    public final boolean equals(Resolver r)
	{
	// Two resolvers are equal only when they hold equal Ids; a null argument throws
	// NullPointerException.
	return m_Id.equals(r.m_Id);
	}


    
    /**
     * Generates a unique Id. 
     */
    public Resolver()
	{
	// Every construction creates a new Id, so two separately built resolvers are not equal under
	// equals(Resolver).
	m_Id = new Id();
	}



    } // end Resolver class.
