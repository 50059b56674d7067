package rec.core.widgets;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import rec.geo.GPoint;
import rec.geo.Location;
import rec.sys.CertainTransition;
import rec.sys.Colors;
import rec.sys.DieTransition;
import rec.sys.DoTransition;
import rec.sys.FamilyMember;
import rec.sys.LocatableWidget;
import rec.sys.SeverTransition;
import rec.sys.Surface;
import rec.sys.VisibleWidget;
import rec.sys.Widget;
import rec.util.Assert;
import rec.util.Console;

/**
 * The selection is essentially an opaque View/Controller/Model triad
 */
public class WSelection extends LocatableWidget {

  private WGroup m_Selected;
  /**
   * Maps each selected widget to its colour before selection. Widgets whose colour was null are
   * left out.
   */
  private Hashtable m_ColorTable;
  private HashSet m_Movable;
  private HashSet m_Broken;
  private HashSet m_BrokenLitter;
  private boolean m_FromLoop;
  
  
  /**
   * Constructor for the Selection object.
   * Creates a selection based on a given WGroup.
   *
   * @param vw              the WGroup from which this selection is built
   * @param fromLoop        false if the this selection was made with the selection
   *                        tool, true if it was made by a LoopGesture widget
   */
  public WSelection(WGroup vw, boolean fromLoop)
  {
      // vw must not be null. Its center becomes this widget's location.
      super(vw.getLocation().getCenter());
      setEnglishName("Selection");
      m_FromLoop = fromLoop;
      m_Selected = vw;
      // Must exist before setupSelection, which adds to it.
      m_BrokenLitter = new HashSet();
      setupSelection();
      // Created after setupSelection, which does not use it.
      m_ColorTable = new Hashtable();
  }


  /**
   * @return true if this selection was made by a loop gesture
   */
  public boolean fromLoop() {
      return m_FromLoop;
  }


  /**
   * @return the widgets that move along with the selection
   */
  public Collection getMovables() {
      // Returns the internal set itself, so changes made by callers change this selection.
      return m_Movable;
  }

  /**
   * @return the widgets whose associations are broken by the selection
   */
  public Collection getBroken() {
      return m_Broken;
  }


  /**
   * @return the selected widgets that belong to a litter
   */
  public Collection getLittersToBreak() {
      return m_BrokenLitter;
  }


  /**
   * Gets the size
   * 
   * @return the size
   * @see rec.sys.SuitcaseItem#size
   */
  public double size() {
    return m_Selected.size();
  }


  /**
   * Changes the size by a given scale
   * 
   * @param scaleFactor The new size
   */
  public void resize(double scaleFactor) {
    // A selection cannot be resized, moved or rotated directly; calling these reports an error
    // through Assert.
    Assert.error("resizing a selection has no meaning");
  }

  /**
   * Moves the selection to a new location
   *
   * @param gp A GPoint object.
   */
  public void move(GPoint gp) {
    Assert.error("cannot move a selection -- but this assert may not apply");
  }

  /**
   * Rotates a selection by a given angle from a given point
   *
   * @param gp a GPoint about which to rotate
   * @param angle The Angle of rotation
   */
  public void rotate(GPoint gp, double angle) {
    Assert.error("cannot rotate a selection -- but this assert may not apply");
  }


  /**
   * Gets the Location of a selection
   *
   * @return a Location object
   */
  public Location getLocation() {
    return m_Selected.getLocation();
  }


  /**
   * Gets the WGroup object of this selection
   *
   * @return the WGroup object
   */
  public WGroup getSelected() {
    return m_Selected;
  }


  /**
   * Gets the bounds of the selection
   *
   * @return the bounds, as a Rectangle
   */
  public Rectangle getBounds() {
    return m_Selected.getBounds();
  }


  /**
   * Determines whether the point lies within "offset" pixels of the selection.
   *
   * @param gp      the point to test
   * @param offset  the tolerance in pixels
   * @return        true if the selected group includes the point
   * @see           rec.sys.VisibleWidget#includes
   */
  public boolean includes(GPoint gp, double offset) {
    return (m_Selected.includes(gp, offset));
  }


  /**
   * Indicates whether or not a point falls within the bounds of the selection.
   *
   * @param gp The point
   * @return true if the point falls within the bounds of the selection;
   *  otherwise false
   */
  public boolean contains(GPoint gp) {
    return (m_Selected.contains(gp));
  }


  /**
   * Gets the visible widget enclosed by the selection
   *
   * @return the visible widget enclosed by the selection
   */
  public VisibleWidget getWidget() {
    return m_Selected;
  }


  /**
   * Tests to see if a specified Widget lies in the selection
   *
   * @param w a Widget object
   * @return true if the Widget is part of the selection;
   *  otherwise false
   */
  public boolean isInSelection(Widget w) {
    return (m_Selected.getWidgets().contains(w));
  }


  /**
   * Creates and returns a copy of the selection
   *
   * @return a copy of this selection
   */
  public Object clone() {
      // The copy shares the same WGroup, recomputes the movable and broken sets, and starts with
      // an empty colour table.
      return new WSelection(m_Selected, m_FromLoop);
  }


  /**
   * Draws the bounding rectangle of the selection
   *
   * @param g The graphics context
   */
  public void draw(Graphics g) {
    Rectangle r = m_Selected.getBounds();
    g.drawRect(r.x, r.y, r.width, r.height);
  }


  /**
   * Remembers the current colors of the selected widgets and paints them
   * with the selection color.
   */
  private void modifyColors() {
    // Must not run twice without restoreColors in between, or the selection colour would be stored
    // as the original.
    Iterator it = m_Selected.getWidgets().iterator();

    while (it.hasNext()) {
      VisibleWidget viswid = (VisibleWidget)it.next();
      Console.writeln("Changing the color of " + viswid);

      if (viswid.getColor() != null) {
        m_ColorTable.put(viswid, viswid.getColor());
      }

      viswid.setColor(Colors.getColor("selected"));
    }
  }

  /**
   * Gives the selected widgets back their remembered colors.
   */
  private void restoreColors() {
    Iterator it = m_Selected.getWidgets().iterator();

    while (it.hasNext()) {
      VisibleWidget vw = (VisibleWidget)it.next();

      if (m_ColorTable.containsKey(vw)) {
        Color c = (Color)m_ColorTable.get(vw);
        vw.setColor(c);
      } else {
        // A widget that had no stored colour gets null back.
        vw.setColor(null);
      }
    }
  }


  /**
   * Works out which widgets move with the selection and which
   * associations get broken.
   */
  private void setupSelection() {
    // A selected widget in a litter breaks away from its parents. Any other selected widget drags
    // all its ancestors along.
    Iterator selected_it = m_Selected.getWidgets().iterator();

    // setup new selection and broken assocs
    m_Movable = new HashSet();
    m_Broken = new HashSet();
    // build up new parent assoc
    m_Movable.add(m_Selected);

    HashSet roots = new HashSet();

    while (selected_it.hasNext()) {
      VisibleWidget base = (VisibleWidget)selected_it.next();
      Console.writeln("One of the selected widgets is: " + base);
      m_Movable.add(base);

      if (base.inLitter()) {
        roots.addAll(base.getParents());
        m_Broken.addAll(base.getParents());
        m_BrokenLitter.add(base);
      } else {
        m_Movable.addAll(base.getAncestors());
        roots.addAll(base.getRootAncestors());
      }
    }

    // Look for non-corresponding children too
    Iterator roots_it = roots.iterator();
    while (roots_it.hasNext()) {
      Widget rt = (Widget)roots_it.next();
      Vector control = new Vector(rt.getChildren());

      // Walks the descendants of every root breadth first. A child moves only if all its parents
      // move. Otherwise it is broken, unless it is a litter member.
      while (!control.isEmpty()) {
        FamilyMember child = (FamilyMember)control.remove(0);
        if (child instanceof Widget) {
          Collection parents = ((Widget)child).getParents();
          // Duplicates reached by several paths are absorbed by the sets. Members that are not
          // widgets are not classified, but their children are still walked.
          if (m_Movable.containsAll(parents))
            m_Movable.add(child);
          else if (!((Widget)child).inLitter())
            m_Broken.add(child);
          else if (!m_Movable.contains(child)) {
            // no need to examine child's descendants, since they can't be movable
            continue;
          }
        }
        control.addAll(child.getChildren());
      }
    }
  }
  
  
  /**
   * Puts the selected group on the surface and enters selection edit mode.
   */
  public void makeSelection(Surface s) {
    HashSet temp = new HashSet(m_Selected.getWidgets());
    // The group is added to the surface only when it holds more than one widget. unhookSelection
    // and removeSelection use the same test to remove it, so all three must stay in step.
    s.replaceWidget(temp, m_Selected, false);

    if (m_Selected.size() > 1) {
      s.addWidgetToSurface(m_Selected);
    }

    modifyColors();
    s.enterEditMode("Selection", this);
  }


  /**
   * Severs the selected group from the surface and returns it.
   */
  public WGroup unhookSelection(Surface s) {
    // Colours are restored before severing so the group leaves with its original colours.
    restoreColors();

    DoTransition dt2 = new SeverTransition(s, Collections.singleton(m_Selected));
    dt2.doDo();
    s.addTransition(dt2);
    if (m_Selected.size() > 1) {
      s.removeWidgetFromSurface(m_Selected);
    }
    return m_Selected;
  }

  /**
   * Hooks the selection back onto the surface, adopting the given group
   * if it is not empty.
   */
  public void rehookSelection(WGroup g, Surface s) {
    // An empty group keeps the current selection.
    if (g.size() > 0) {
      m_Selected = g;
    }
    HashSet temp = new HashSet(m_Selected.getWidgets());
    s.replaceWidget(temp, m_Selected, false);

    modifyColors();
  }


  /**
   * Leaves selection edit mode and removes the selected group from the surface.
   */
  public void removeSelection(Surface s) {
    s.leaveEditMode("Selection");
    restoreColors();

    // Each transition is done and then recorded on the surface. Sever runs before die.
    DoTransition dt2 = new SeverTransition(s, Collections.singleton(m_Selected));
    dt2.doDo();
    s.addTransition(dt2);
    DoTransition dt = new DieTransition(s, m_Selected);
    dt.doDo();
    s.addTransition(dt);
    
    if (m_Selected.size() > 1) {
      s.removeWidgetFromSurface(m_Selected);
    }
  }
  
  
  /**
   * Fills the suitcase with the transitions that make this selection.
   */
  public void makeDefaultSuitcase(Surface s) {
    addToSuitcase(new CertainTransition(s, this));

    // Undoing the selection removes it again.
    DoTransition dt = new DoTransition(s) {
               public void doDo() {
                  makeSelection(m_Surface);
               }
               public void doUndo() {
                  removeSelection(m_Surface);
               }
          public String getAction() { return "select widget " + m_Selected; }
    };
    addToSuitcase(dt);
  }
}
