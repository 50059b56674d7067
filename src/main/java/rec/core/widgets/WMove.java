package rec.core.widgets;

import java.awt.Rectangle;
import java.util.Collection;
import java.util.Iterator;

import rec.core.MoveTransition;
import rec.geo.GPoint;
import rec.geo.Location;
import rec.sys.CertainTransition;
import rec.sys.DieTransition;
import rec.sys.LocatableWidget;
import rec.sys.Surface;
import rec.sys.VisibleWidget;
import rec.util.Assert;

/** A command to move a widget by an arbitrary amount
  */
public class WMove extends LocatableWidget {
    private VisibleWidget m_Widget;
    private GPoint m_Dest;
    
    /**
      * @arg vw the VisibleWidget to be moved
      * @arg dest the destination of vw
      */
    public WMove(VisibleWidget vw, GPoint dest) {
        // The location is fixed at the widget's center when this is constructed.
        super(vw.getLocation().getCenter());
        m_Widget = vw;
        m_Dest = dest;
    }
    
    /**
      * As the size is undefined for Move, I just wrap a widgget's size method
      */
    public double size() {
        return m_Widget.size();
    }
    
    public void resize(double scaleFactor) {
        m_Widget.resize(scaleFactor);
    }
    
    /**
      * A WMove shouldn't get moved
      */
    public void move(GPoint gp) {
        // Moving a WMove is reported as an assertion error.
        Assert.error("cannot move a move -- but this assert may not apply");
    }
    /**
      * A WMove shouldn't get rotated
      */
    public void rotate(GPoint gp, double angle) {
        Assert.error("cannot rotate a move -- but this assert may not apply");
    }
    
    /**
      * @returns the location of WMoved's VisibleWidget
      */
    public Location getLocation() {
        return m_Widget.getLocation();
    }
    
    /**
      * @returns the widget to be moved
      */
    public VisibleWidget getDeleted() {
        return m_Widget;
    }
    
    /**
      * @returns the widgets bounds
      */
    public Rectangle getBounds() {
        return m_Widget.getBounds();
    }
    
    /**
      * Delegates to widget's includes method
      */
    public boolean includes(GPoint gp, double offset) {
        return m_Widget.includes(gp, offset);
    }
    
    /**
      * @returns the widget to be moved
      */
    public VisibleWidget getWidget() {
        return m_Widget;
    }
    
    
    /**
      * Return a new widget that matches this one exactly.
      */
    public Object clone() {
        // The clone shares the same widget and destination objects.
        return new WMove(m_Widget, m_Dest);
    }
    
    /**
      * Creates a CertainTransition for this widget, then a
      * MoveTransition for the widget to be moved and each of its
      * visible ancestors, and then a DieTransition for this widget.
      */
    protected void makeDefaultSuitcase(Surface s) {

        // Order matters: the certain transition comes first, then one move per visible ancestor
        // and the widget, and the die transition last.
        addToSuitcase(new CertainTransition(s, this));

        // the widget to be moved together with its ancestors
        Collection anc_and_me = m_Widget.getAncestors();
        // This adds to the collection returned by getAncestors. Ancestors that are not
        // VisibleWidgets get no MoveTransition.
        anc_and_me.add(m_Widget);

        Iterator it = anc_and_me.iterator();
        while(it.hasNext()) {
            Object o = it.next();
            if (o instanceof VisibleWidget) {
                addToSuitcase
                    (new MoveTransition(s, (VisibleWidget)o, m_Dest));
            }
        }
        addToSuitcase(new DieTransition(s, this));
    }
}
