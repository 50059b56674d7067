/*
 * A deletion gesture that records a group of widgets to remove. The constructor takes a snapshot
 * of the group's members. The default suitcase holds a DieTransition for each saved member, then a
 * CertainTransition and a DieTransition for this widget. Size, bounds, location and hit tests are
 * the group's, drawing is the group's bounding rectangle, and move and rotate call Assert.error.
 */
package rec.core.widgets;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import rec.geo.GPoint;
import rec.geo.Location;
import rec.sys.CertainTransition;
import rec.sys.DieTransition;
import rec.sys.LocatableWidget;
import rec.sys.Surface;
import rec.sys.VisibleWidget;
import rec.sys.Widget;
import rec.util.Assert;

/** This widget represents a deletion. It is initialized with another
 * widget, which it uses to get its other information.
 */
public class WDeletion extends LocatableWidget {
    private WGroup m_Deleted;
    /**
     * A HashSet copy taken at construction. Members added to the group later are not deleted, and
     * equal members appear only once.
     */
    private Collection m_DeletedSaved;

    //---------------------------------------------------------------------
    public WDeletion(WGroup vw) {
      // The point handed to the superclass is the group's centre at construction time.
      super(vw.getLocation().getCenter());
      setEnglishName("Deletion");
      m_Deleted=vw;
      m_DeletedSaved=new HashSet(m_Deleted.getWidgets());
    }

    //---------------------------------------------------------------------
    public double size() { return m_Deleted.size(); }

    //---------------------------------------------------------------------
    public void resize(double scaleFactor) { m_Deleted.resize(scaleFactor); }

    //---------------------------------------------------------------------
    public void move(GPoint gp) { 
	// you cannot move a deletion
        Assert.error("cannot move a deletion -- but this assert may not apply");
    }

    //---------------------------------------------------------------------
    public void rotate(GPoint gp, double angle) {
	// you cannot rotate a deletion
        Assert.error("cannot rotate a deletion -- but this assert may not apply");
    }

    //---------------------------------------------------------------------
    public Location getLocation() {
        return m_Deleted.getLocation();
    }

    //---------------------------------------------------------------------
    public VisibleWidget getDeleted() { return m_Deleted; }
    
    //---------------------------------------------------------------------
    public Rectangle getBounds() { return m_Deleted.getBounds(); }

    //---------------------------------------------------------------------
    public boolean includes(GPoint gp, double offset) { return m_Deleted.includes(gp, offset); }

    //---------------------------------------------------------------------
    public VisibleWidget getWidget() { return m_Deleted; }
    
    public Object clone() {
      // The clone takes a new snapshot from the group's current members, which can differ from
      // this deletion's saved set.
      return new WDeletion(m_Deleted);
    }
    //---------------------------------------------------------------------
    public void draw(Graphics g) {
	// TODO: use color
	
	Rectangle r = m_Deleted.getBounds();
	// The outline is drawn in whatever colour the Graphics currently has.
	g.drawRect(r.x, r.y, r.width, r.height);	
      
    }

    public void makeDefaultSuitcase(Surface s) {
      // HashSet iteration order is unspecified, so the members' DieTransitions are added in no
      // fixed order.
      Iterator it=m_DeletedSaved.iterator();
      while(it.hasNext()) {
        Widget w=(Widget)it.next();
        addToSuitcase(new DieTransition(s,w));
      }
      // These two transitions for the deletion itself are added after every member's
      // DieTransition.
      addToSuitcase(new CertainTransition(s,this));
      addToSuitcase(new DieTransition(s, this));
          
    }
    // end of class
}
