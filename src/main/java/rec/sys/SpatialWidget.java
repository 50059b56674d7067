package rec.sys;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Collection;
import java.util.Iterator;

import rec.geo.GPoint;
import rec.geo.Geometry;
import rec.geo.Locatable;
import rec.geo.Location;
import rec.util.Assert;

/** A spatial widget. */
public abstract class SpatialWidget extends Widget implements Locatable
    {   
    // PRIVATE ATTRIBUTES

    private String m_defaultColor = "stroke";
    // The default color for the Spatial Widget.
    
    private Color m_Color;
    // The color which this widget should always display in.
    
    
    // PUBLIC METHODS
    
    /**
     * A simple constructor.
     * Leaves the color unset so the default color "stroke" is used.
     */
    public   SpatialWidget()
	{
	super();
	// A null color makes getColor fall back to the default color name.
	m_Color = null; // use the default color of a widget.
	}
    

    /** The size of this widget. */
    public abstract double size();


    /** Resizes the widget according to some scale factor. */
    public abstract void   resize(double scaleFactor);


    /** Makes a copy of this widget. 
     *  @param GPoint where to put the centre of the new SpatialWidget
     */
    public final SpatialWidget copy(GPoint p)
	{
	// The clone is moved and this widget stays where it is.
	SpatialWidget w = (SpatialWidget)clone();
	w.move(p);
	return w;
	}




    /**
     * Returns whether the circles around w and this widget,
     * given by the center and radius of their locations,
     * overlap.  This operation is a lot cheaper than the real
     * api command intersects.
     **/
    public boolean overlaps(SpatialWidget w)
	{
	GPoint w_center = w.getLocation().getCenter();
	double w_radius = w.getLocation().getRadius();
	GPoint center = this.getLocation().getCenter();
	double radius = this.getLocation().getRadius();

	// Circles that just touch count as overlapping: centers 10 apart with radii 4 and 6 give true.
	// This test can report overlap for shapes that do not actually intersect.
	if (Geometry.distance(w_center, center) <= (w_radius + radius))
	    {
	    return true;
	    }

	return false;
	}


    /** Moves the center of this widget to a given GPoint. */
    public abstract void   move(GPoint p);


    /** Rotates the widget about the given point through a certain angle.  */
    public abstract void   rotate(GPoint p, double angle);


    /**
     * Gets the location of the SpatialWidget.
     * @see rec.geo.Location
     * @see rec.geo.GBounds
     * @see rec.geo.GCircle
     * @see rec.geo.GPath
     */
    public abstract Location  getLocation();


    /** Get the bounding rectangle of this widget */
    public abstract Rectangle getBounds();


    /**
     * Check if the point is inside the Widget.  
     * @param the point that we want to check if the widget includes
     * @param the offset such that we can draw an inner rectangle.
     * @see rec.geo.Location
     * @see rec.geo.GBounds
     * @see rec.geo.GCircle
     * @see rec.geo.GPath
    */
    public abstract boolean     includes(GPoint p, double offset);


    /**
     * Checks if the point is inside the widget
     * @see rec.geo.Location
     * @see rec.geo.GBounds
     * @see rec.geo.GCircle
     * @see rec.geo.GPath
    */
    public abstract boolean     contains(GPoint p);




    /**
     * Displays this widget in its color, optionally showing its
     * squiggles and its name depending on the Surface settings.
     */

    public void display(Graphics g)
	{
	// The caller's color is saved and restored on every path.
	Color oldColor = g.getColor();
	g.setColor(getColor());
	Surface s = getSurface();

   	// Without a Surface there are no squiggle or name options; the widget is drawn plainly.
   	if ( s == null ) 
	    {
	    draw(g);
	    g.setColor(oldColor);
	    return;
	    }
	// Draw this spatial widget. Will delegate that work
	// to draw(Graphics) in subclass.

	if ( s.isWidgetSquiggleShown() )
	    {
	    // In squiggle mode the squiggles are drawn instead of the widget, not in addition to it.
	    drawSquiggles(g);
	    }
	else
	    {
	    draw(g);
	    }

	if (s.isWidgetNameShown() && 
	    (getEnglishName() != null))
	    {
	    Font f = g.getFont();
	    // This 14-point bold font stays set on g after return; only the color is restored.
	    f = new Font( f.getName(), f.BOLD, 14 );
	    g.setFont(f);
	    GPoint loc = this.getLocation().getCenter();
	    g.setColor(Color.black);
	    // The name is always drawn in black at the center, whatever the widget's color.
	    g.drawString( getEnglishName(), loc.getIntX(), loc.getIntY() );
	    }

	g.setColor(oldColor);
	}




    /**
     * Draws the squiggles behind the representation of the SpatialWidget
     */

    public void drawSquiggles(Graphics g)
	{
	Iterator it = getAncestors().iterator();
	// A Squiggle draws itself first, then every Squiggle among its ancestors is drawn.
	if ( this instanceof Squiggle ) ((Squiggle)this).drawPlain(g);

	while ( it.hasNext() )
	    {
	    Widget w = (Widget)it.next();
	    if ( w instanceof Squiggle) ((Squiggle)w).drawPlain(g);
	    }
	
	}





    /**
     * Sets the color of the widget, null if want default color.
     *
     */
    public final void       setColor( Color c )
        {
	m_Color = c;
	}




    /**
     * Sets the default color of the widget specifying a name e.g. "stroke"
     *
     */
    public void       setDefaultColor( String name )
	{
	m_defaultColor = name;
	}



    /**
     * Sets the default color of the widget and defines that color in Colors
     * using name and color.
     *
     */
    public void       setDefaultColor( String name, String color )
	{
	m_defaultColor = name;
	// The name is defined in the shared Colors table, so other widgets using the same name are
	// affected too.
	Colors.setDefaultColor(name,color);
	}




    /**
     * Returns the color of the widget.
     *
     */
    public final Color getColor()
	{
	if ( m_Color == null )
	    {
	    // The lookup order is the explicit color, then the default color name, then "stroke".
	    Color c = Colors.getColor(m_defaultColor);
	    if ( c == null )
		return Colors.getColor("stroke");
	    return c;
	    }
	return m_Color;
	}



    /**
     * Resets an individual widget's color to the default for that Surface.
     **/

    public final void unsetColor()
	{
	m_Color = null;
	}


    public abstract void draw(Graphics g);

    public Collection isa()
	{
 	Class c=null;
 	try {c = Class.forName("rec.sys.SpatialWidget");}
	catch (ClassNotFoundException e) {Assert.error("bad/unrecognized widget class name");}

 	// SpatialWidget is added to the collection returned by Widget.isa(), so the result lists the
 	// parent types as well.
 	Collection types = super.isa(); 
 	types.add(c);

 	return types;
	}



    }
