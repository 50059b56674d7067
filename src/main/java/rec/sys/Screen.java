package rec.sys;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JPanel;

import rec.geo.GPoint;
import rec.util.Assert;
import rec.util.Console;
import rec.util.Displayable;

/**
 * A panel that paints its Surface. It can exist without one; painting is then skipped.
 */
public class Screen extends JPanel implements Displayable
    {
    private Surface m_Surface;



    /**
     * Runs once when the class loads, so "stroke-born" defaults to the stroke color before any
     * Screen draws.
     */
    static
	{
	// Define the default surface colors
	Colors.setDefaultColor("stroke-born", "stroke");
	} // finish defining default colors



    /**
     * Creates a Screen without a Surface.  Sets the Screen size
     * and colors; drawing is handled by the Screen's connection
     * to the Surface once one is set.
     */
    public    Screen(int xsize, int ysize)
	{
	this(null, xsize, ysize);
	}
	
    public    Screen(Surface s, int xsize, int ysize)
	{
	m_Surface = s;
	setSize(xsize, ysize);	          // default widget size
	setBackground(Colors.getBackground());  // default background color
	setForeground(Colors.getColor("stroke")); // default foreground color
  	}
	

    /**
     * Allows the Screen to be drawable.
     */
    public final void display(Graphics g)
	{
	paint(g);
	}   


    /**
     * Checks if the Screen has a Surface.
     */
    public    boolean hasSurface()
	{
	return m_Surface != null;
	}
    


    /**
     * Intializes the surface that the Screen is painting.
     */
    public    void setSurface(Surface s)
	{
	m_Surface = s;
	}
    


    public    Surface getSurface()
	{
	Assert.check(hasSurface(), "Screen has no Surface.");
	// Fails the assertion when no Surface is set; check hasSurface first.
	return m_Surface;
	}
    

    
    /**
     * Returns a rectangle that bounds the drawing area.
     */
    public Rectangle getBounds()
	{
	// The bounds start one pixel left of and above the panel; a 400x300 panel gives x from -1 to
	// 400 and y from -1 to 300.
	return new Rectangle(-1, -1, getWidth() + 1, getHeight() + 1);
	}



    /**
     * Extends the swing function paintComponent to use
     * graphics2d and draw on the screen.
     */
    public void      paintComponent(Graphics graph)
	{
	super.paintComponent(graph);
	Assert.note(hasSurface(), "screen has no surface (Possible race condition)");
	// super.paintComponent has already cleared the background, so a Screen without a Surface shows
	// empty.
	if ( ! hasSurface() ) return;
	Graphics2D g = (Graphics2D)graph;

	// Colors are read again on every paint, so changes appear at the next repaint.
	setBackground(Colors.getBackground());
	setForeground(Colors.getColor("stroke"));

	Font f = g.getFont();
	// Bold is added to the current style, at 18 points.
	f = new Font( f.getName(), f.BOLD | f.getStyle(), 18 );
	if( f != null )
	    g.setFont(f);
	else
	    Console.writeln("font not found");

	Graphics2D bg = g;
	int strokeWidth = 4;
	try
	    {
	    // A missing or non-numeric "stroke-width" leaves the width at 4.
	    strokeWidth = Integer.parseInt(m_Surface.getSystemProperty("stroke-width","4"));
	    }
	catch(NumberFormatException e)
	    {}
	bg.setStroke(new BasicStroke(strokeWidth));
    
	m_Surface.display(bg);
	}




    /**
     * Draws a line of the squiggle being created on
     * the Screen of the Surface.  
     */
    public void      showSquiggle(GPoint start, GPoint end)
	{
	// Draws straight onto the panel outside the paint cycle and needs a Surface set; the next
	// repaint redraws everything from the Surface.
	Graphics2D g = (Graphics2D)getGraphics();

	int strokeWidth = 4;
	try
	    {
	    strokeWidth = Integer.parseInt(m_Surface.getSystemProperty("stroke-width","4"));
	    }
	catch(NumberFormatException e)
	    {}
	g.setStroke(new BasicStroke(strokeWidth));
    
	// Set the sketching color and display the squiggle.
	g.setColor( Colors.getColor("stroke-born"));
	g.drawLine(start.getIntX(), start.getIntY(), end.getIntX(), end.getIntY());
	g.dispose();
	}


    } // end Screen class
