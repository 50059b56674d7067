/*
 * A HashSet of family members that acts as a single member by forwarding FamilyMember operations
 * to its elements: dying, parent tests, parent links and strength. Elements are cast to
 * FamilyMember when iterated, and to Widget in removeParent and addParent, so an element of
 * another type makes those calls throw ClassCastException.
 */
package rec.sys;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import rec.util.Console;

public class WidgetSet extends HashSet implements FamilyMember
{
  public WidgetSet(Collection c)
  {
    super(c);
  }
  
  public WidgetSet()
  {
    super();
  }
  
	public void die()
	{
    Iterator it = iterator();
    while(it.hasNext())
    {
      FamilyMember f = (FamilyMember)it.next(); 
      f.die();
    }
	}
  
  /**
   * Recurses through each member's getAllChildren, gathering the members and all their descendants
   * into one new set; the set object itself is not added.
   */
  public Collection getAllChildren()
  {
    Collection c = new HashSet();
    
    Iterator it = iterator();
    while(it.hasNext())
    {
      FamilyMember f = (FamilyMember)it.next(); 
      c.add(f);
      c.addAll(f.getAllChildren());
    }
    return c;
  }
  
  public Collection getAllChildrenAndMe()
  {
    return getAllChildren();
  }
  
  public Iterator getChildrenIterator()
  {
    return this.iterator();
  }

  public Collection getChildren()
  {
    return this; 
  }
  
  public boolean parentOf(Widget w)
  {
  	Iterator it = iterator();
    while(it.hasNext())
    {
      FamilyMember f = (FamilyMember)it.next(); 
      if(f.parentOf(w)) return true;
    }
    return false;
  }
  
  public int getStrength()
  {
  	// An empty set returns 0 here, before the division by size() below could divide by zero.
  	if(size() == 0) return 0;
  	// the strength of a set is the average strength of its members
  	Console.writeln("getting strength of widget set" +
    " with " + size() + " widgets");
  	Iterator it = this.iterator();
  	int total_strength = 0;
  	while(it.hasNext())
  	{
      FamilyMember f = (FamilyMember)it.next(); 
      total_strength += f.getStrength();
  	}
  	// Integer division truncates: members with strengths 3 and 4 give 7/2 = 3.
  	return total_strength/size();
  }
  
	public void removeParent(Widget p)
	{
    Iterator it = getChildren().iterator();
    while(it.hasNext())
    {
      Widget w = (Widget)it.next();
      w.removeParent(p);
    }
	}
	
    /* (non-Javadoc)
     * @see rec.sys.FamilyMember#addParent(rec.sys.Widget)
     */
    public void addParent(Widget p) {
        Iterator it = getChildren().iterator();
        while (it.hasNext()) {
            ((Widget) it.next()).addParent(p);
        }
    }
	
    public String toString() {
        return "Collection";
    }
    
    public void printAll()
    {
    	Iterator it = iterator();
    	while(it.hasNext()){
    		Console.writeln(((FamilyMember)it.next()) + "");
    	}
    }
}
