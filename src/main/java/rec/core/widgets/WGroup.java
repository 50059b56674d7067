/*
 * Holds a list of visible widgets and presents them on a Surface as one selectable unit, drawn
 * only as a translucent rectangle over their combined bounds. The combined bounds are cached in a
 * field that add, move and rotate clear. getBounds then rebuilds them lazily from the children,
 * and both getLocation and drawSelection rely on that. Hit tests ask each child in turn. pack and
 * unpack swap the children and the group on a Surface. The private transition builders do the same
 * swap as undo/redo pairs, each creating the other's transition for redo.
 */
package rec.core.widgets;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Vector;

import rec.geo.GPoint;
import rec.geo.Location;
import rec.sys.AlterTransition;
import rec.sys.Colors;
import rec.sys.Registerable;
import rec.sys.Surface;
import rec.sys.Transition;
import rec.sys.VisibleWidget;
import rec.sys.Widget;

/** A group of drawable objects.

    This is for groups of visible widgets, with support for packing
    and unpacking a WGroup.

    A WGroup is a collection of sub-Widgets which can be displayed either as a single unit
    or separated into its constituent elements.
*/
public class WGroup extends VisibleWidget implements Registerable {

    /**
     * Cached union of the children's bounds; null means it must be rebuilt on the next getBounds
     * call.
     */
    Rectangle bounds;
    /**
     * Child widgets; each must be a VisibleWidget, since every loop casts them.
     */
    Vector widgets;

    public WGroup() {
	setEnglishName("Group of items");
	widgets = new Vector();
    }

    /**
     * The caller's vector is cloned, so later additions to it do not change the group, though the
     * child widgets themselves are shared; a null argument gives an empty group.
     */
    public WGroup(Vector wid) {
	setEnglishName("Group of items");

	if(wid != null) {
	    widgets = (Vector)wid.clone();
	} else {
	    widgets = new Vector();
	}
    }

    /**
     * Both size and nsize report the number of children, not a geometric size.
     */
    public double size() {
	return widgets.size();
    }

    public double nsize() {
	return widgets.size();
    }

    public void resize(double scaleFactor) {
    }

    public void add(VisibleWidget w) {
	widgets.addElement(w);
	bounds = null; // force bounds to be recomputed
    }

    /**
     * Only clears the cached bounds; the children are not shifted here, so the next getBounds
     * rebuilds from wherever they currently are.
     */
    public void move(GPoint gp) {
	bounds = null; // force bounds to be recomputed
    }

    public void rotate(GPoint gp, double angle) {
	Iterator e = widgets.iterator();
	
	while(e.hasNext()) {
	    ((VisibleWidget)e.next()).rotate(gp, angle);
	}
	
	bounds = null; // force bounds to be recomputed
    }

    /**
     * Uses the selected color with alpha 80 out of 255, so the children stay visible under the
     * overlay.
     */
    protected Color selectedColor() {
	Color selcol = Colors.getColor("selected");
	
	selcol = new Color(selcol.getRed(), selcol.getGreen(),
			   selcol.getBlue(), 80);

	return selcol;
    }

    public void draw(Graphics g) {
	drawSelection(g); // Kind of hacking...
    }

    public void drawSquiggles(Graphics g) {
	drawSelection(g);
    }

    /**
     * Restores the caller's color after filling, so later drawing with g is unaffected.
     */
    protected void drawSelection(Graphics g) {
	Color c = g.getColor();
	Rectangle r = getBounds();
	Color selCol = selectedColor();
	
	g.setColor(selCol);
	g.fillRect(r.x, r.y, r.width, r.height);
	g.setColor(c);
    }

    public Location getLocation() {
	return new Location(getBounds());
    }

    /**
     * Starts from the first child's bounds and unions each later one; e.g. children at (0,0,10,10)
     * and (20,5,10,10) give (0,0,30,15). With no children it returns null.
     */
    public Rectangle getBounds() {
	if(bounds != null)
	    return bounds;

	Iterator e = widgets.iterator();
	
	while(e.hasNext()) {
	    VisibleWidget w = (VisibleWidget)e.next();
	    
	    if(bounds == null)
		bounds = w.getBounds();
	    else
		bounds = bounds.union(w.getBounds());
	}
	
	return bounds;
    }

    /**
     * True as soon as any child reports a hit within offset; false for an empty group.
     */
    public boolean includes(GPoint gp, double offset) {
	Iterator e = widgets.iterator();

	while(e.hasNext()) {
	    if(((VisibleWidget)e.next()).includes(gp, offset))
		return true;
	}

	return false;
    }

    /**
     * Same any-child rule as includes, using each child's contains.
     */
    public boolean contains(GPoint gp) {
	Iterator e = widgets.iterator();
	
	while(e.hasNext()) {
	    if(((VisibleWidget)e.next()).contains(gp))
		return true;
	}	
	
	return false;
    }

    public Iterator iterator() {
	return widgets.iterator();
    }

    public Vector getWidgets() {
	return (Vector)widgets.clone(); // cloned just in case you want to 
	                // add or remove
    }

    /**
     * The copy gets its own vector holding the same child widgets and rebuilds its bounds lazily.
     */
    public Object clone() {
	return new WGroup(widgets);
    }

    /**
     * Builds a Transition whose undo removes the group from the surface and puts each child back;
     * its redo is the matching pack transition, so the two alternate.
     */
    private Transition getUnpack(Surface surf) {
	final WGroup g = this;

	return new Transition(surf) {
	    public void doUndo() {
		Surface s = getSurface();
		s.removeWidget(g);

		Iterator e = WGroup.this.widgets.iterator();
		
		while(e.hasNext()) {
		    s.addWidgetToSurface((VisibleWidget)e.next());
		}		    
	    }

	    public Transition makeRedoTransition() {
		return WGroup.this.getPack(getSurface());
	    }

	    public String name() {
		return "wgrouppack";
	    }
	};
    }

    /**
     * Mirror of getUnpack: undo takes each child off the surface and re-adds the group, and redo
     * yields an unpack transition.
     */
    private Transition getPack(Surface surf) {
	final WGroup g = this;

	return new Transition(surf) {
	    public void doUndo() {
		Surface s = getSurface();

		Iterator e = WGroup.this.widgets.iterator();
		
		while(e.hasNext()) {
		    s.removeWidgetFromSurface((VisibleWidget)e.next());
		}

		s.addWidget(g, false);
	    }
	    
	    public Transition makeRedoTransition() {
		return WGroup.this.getUnpack(getSurface());
            }

	    public String name() {
		return "pack";
	    }
        };
    }

    /** @arg s the Surface to use
     */
    public void pack(Surface s) {
	final WGroup g = this;

	// Children are removed before the group is added, leaving only the group on the surface.
	Iterator e = widgets.iterator();
	
	while(e.hasNext()) {
	    s.removeWidgetFromSurface((VisibleWidget)e.next());
	}

	s.addWidgetToSurface(g);
    }

    /** @arg s the Surface to use
     */
    public void unpack(Surface s) {
	final WGroup g = this;

	// Reverse of pack: the children go back on the surface first, then the group is removed.
	Iterator e = widgets.iterator();

	while(e.hasNext()) {
	    s.addWidgetToSurface((VisibleWidget)e.next());
	}

	s.removeWidgetFromSurface(g);
    }

    /** Forwards an alter transition to its component parts.
     */
    public void altered(Widget w, Transition t) {
        // t must be an AlterTransition, since it is cast for each child; the surface is fetched
        // once and each child is altered through it.
        Iterator e = widgets.iterator();
	Surface s = getSurface();

	while(e.hasNext()) {
	    VisibleWidget tw = (VisibleWidget)e.next();
	    s.alterWidget(tw, (AlterTransition)t);
	}
    }
}
