/*
 * Base for drawable parts made of GShape components that are placed and turned as one unit. The
 * constructor takes the components from the subclass's create, clones the optional data, picks a
 * pivot center, then calls move and rotateTo to reach the requested center and angle. move, rotate
 * and rotateTo change the shapes and the stored center or angle together; bounds, drawing and hit
 * tests loop over the components.
 */
package rec.meche;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.lang.reflect.Method;

import rec.geo.GPoint;
import rec.geo.GShape;
import rec.geo.Location;
import rec.geo.Radian;
import rec.sys.VisibleWidget;
import rec.util.Assert;

public abstract class WPart extends VisibleWidget
{
    private GShape[] m_Components;

    private GPoint m_Center = null;
    //** Angle in radians; components are built pointing at angle pi/2
    private double m_Angle = .5d*Math.PI;
    private double m_Size;
    private Cloneable m_Data;

    public WPart(GPoint center, double angle,
		 double size, Cloneable data)
    {
	// create runs here before any subclass field initializers, so a subclass's create must work
	// from its arguments alone; getBounds reads component 0, hence the check for at least one.
	GShape[] ws = create(size, data);
	Assert.check((ws != null) && (ws.length >= 1),
		     "parts must have at least one component");

	m_Components = ws;
	m_Size = size;

	if (data == null)
	    m_Data = null;
	else
	{
	    // clone data if possible
	    Class c = data.getClass();
	    Method m = null;
	    try
	    {
		// getMethod finds only public methods, so data whose class does not make clone public ends
		// in Assert.fatal.
		m = c.getMethod("clone", null);
		m_Data = (Cloneable)m.invoke(data, null);
	    }
	    catch (Exception e)
	    {
		Assert.fatal("data was not cloneable");
	    }
	}

	// m_Center is still null unless create called setCenter, which lets a subclass choose its own
	// pivot; otherwise the middle of the component bounds is used.
	if (m_Center == null)
	    m_Center = getLocation().getCenter();

	// move and rotate the part into place
	move(center);

	// m_Angle still holds pi/2 here, so the components turn by angle minus pi/2; asking for pi
	// turns them a quarter turn about the center.
	rotateTo(angle);
    }

    protected abstract GShape[] create(double size, Cloneable data);

    protected void setCenter(GPoint p)
    {
	m_Center = p;
    }

    public GShape[] getComponents()
    {
	return m_Components;
    }

    public GPoint getCenter()
    {
	return m_Center;
    }

    public double getAngle()
    {
	return m_Angle;
    }

    public Cloneable getData()
    {
	return m_Data;
    }

    public double size()
    {
	return m_Size;
    }

    public void resize(double scaleFactor)
    {
	// Don't allow this for now
    }

    public void move(GPoint p)
    {
	for (int i=0; i<m_Components.length; i++)
	    m_Components[i].translate(m_Center, p);
	// The stored center follows the components, so a later rotateTo pivots about the new position.
	m_Center = new GPoint(p);
    }

    public void rotate(GPoint p, double angle)
    {
	for (int i=0; i<m_Components.length; i++)
	    m_Components[i].rotate(p, Radian.reduce(angle));
	m_Angle = Radian.reduce(m_Angle + angle);
    }

    public void rotateTo(double angle)
    {
	// Turn by the difference between the target angle and the current angle.
	for (int i=0; i<m_Components.length; i++)
	    m_Components[i].rotate(m_Center, Radian.reduce(angle-m_Angle));
	m_Angle = Radian.reduce(angle);
    }

    public Location getLocation()
    {
	return new Location(getBounds());
    }

    public Rectangle getBounds()
    {
	Rectangle r = m_Components[0].getBounds();
	int tlx = r.x;
	int tly = r.y;
	int brx = r.x+r.width;
	int bry = r.y+r.height;

	// Starts from component 0's rectangle and widens to the union; rectangles (0,0,10,5) and
	// (8,2,4,10) give corners (0,0) and (12,12), so width 12 and height 12.
	for (int i=1; i<m_Components.length; i++)
	{
	    r = m_Components[i].getBounds();
	    tlx = Math.min(tlx, r.x);
	    tly = Math.min(tly, r.y);
	    brx = Math.max(brx, r.x+r.width);
	    bry = Math.max(bry, r.y+r.height);
	}

	return new Rectangle(tlx, tly, brx-tlx, bry-tly);
    }

    public void draw(Graphics g)
    {
	for (int i=0; i<m_Components.length; i++)
	    m_Components[i].display(g);
    }

    public boolean includes(GPoint p, double offset)
    {
	for (int i=0; i<m_Components.length; i++)
	{
	    if (m_Components[i].includes(p, offset))
		return true;
	}
	return false;
    }

    public boolean contains(GPoint p)
    {
	for (int i=0; i<m_Components.length; i++)
	{
	    if (m_Components[i].contains(p))
		return true;
	}
	return false;
    }

    public abstract Object clone();
}
