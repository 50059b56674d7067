package rec.util;

import java.awt.Graphics;

/**
 * an interface for displaying a class to a Graphics class.
 */
public interface Displayable {
    /**
     * display to the Graphics object.
     *
     * @param g the graphics object.
     */    
    public void display(Graphics g);
}
