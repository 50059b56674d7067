package rec.core.widgets;

import java.awt.Color;
import java.awt.Graphics;

import rec.geo.GPoint;
import rec.sys.DieTransition;
import rec.sys.LocatableWidget;
import rec.sys.Surface;
import rec.sys.TransitionSuitcase;

//-------------------------------------------------------------------------------
/**
    This class is like WSketchClick, except the class that is using it
    will need to have an explicit Recognizer in order to find it and
    do something with it.
*/
public class WClick extends LocatableWidget {

    //---------------------------------------------------------------------------
    public WClick(GPoint gp) {
        super(gp);
	setEnglishName("Mouse Click");
    }

    //---------------------------------------------------------------------------
    public void draw(Graphics g) {
        int x = (int)m_Point.x;
        int y = (int)m_Point.y;
		
        // Draws a 30-pixel cross centered on the click, then a yellow "C" up and to the right.
        // Yellow is left set on g afterwards.
        g.drawLine(x, y-15, x, y+15);
        g.drawLine(x-15, y, x+15, y);

	g.setColor(Color.yellow);
	g.drawString("C", x+3, y-5);
    }

    //---------------------------------------------------------------------------
    public void makeDefaultSuitcase(Surface s) {
        // Starts a fresh suitcase holding only a die transition, so by default the click just
        // removes itself. Subclasses add their transitions after calling this.
        m_Suitcase = new TransitionSuitcase();
        m_Suitcase.addTransition(new DieTransition(s, this));
    }
    
    
  
}
