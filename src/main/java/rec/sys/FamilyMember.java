package rec.sys;

import java.util.Collection;
import java.util.Iterator;

/**
 * The Family Member can be a parent and a child.
 *
 */
public interface FamilyMember {

  public void die();

  public Collection getAllChildren();

  public Collection getAllChildrenAndMe();

  public Iterator getChildrenIterator();

  public Collection getChildren();

  public boolean parentOf( Widget w );

  public int getStrength();

  public void removeParent( Widget parent );

  /**
   * Parent links always point to Widgets, so every parent of a family member is a widget.
   */
  public void addParent( Widget parent );

}
