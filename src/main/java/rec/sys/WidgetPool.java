/*
 * Keeps widgets in two structures that must stay in step: a Hashtable keyed by widget id for
 * lookup and membership, and a TreeSet ordered by the comparator built in the constructor for
 * ordered iteration. Add, remove, expunge and replace each update both structures. The replace
 * overloads wrap single widgets in sets and funnel into replace(Set, Set), which stores each new
 * widget, gives it the old widgets as parents, then gives each old widget the new ones as
 * children. replaceAndGetTransition does the same while collecting undoable transitions in a
 * group.
 */
package rec.sys;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import rec.util.Assert;
import rec.util.Console;
import rec.util.Id;
import rec.util.WidgetTimeComparator;

public class WidgetPool 
{
  protected Hashtable m_Table;
  protected TreeSet m_SortedSet;

  public WidgetPool()
  {
    Comparator comp = new WidgetTimeComparator();

    m_Table = new Hashtable();
    m_SortedSet = new TreeSet( comp );
  }
  
  public int getSize()
  {
    return m_Table.size();
  }

  public void add( Widget w )
  {
    doAdd( w );
  }

  protected void doAdd( Widget w )
  {
    // A widget whose id is already present is ignored, so a duplicate neither replaces the stored
    // instance nor enters the sorted set twice.
    if( contains( w ) ) return;

    m_Table.put( w.getId(), w );

    m_SortedSet.add(w);
  }

  public void add( Collection ws )
  {
    doAdd( ws );
  }

  private void doAdd( Collection ws )
  {
    Iterator e = ws.iterator();
    while( e.hasNext() )
    {
      Object o = e.next();
      doAdd( (Widget)o );
    }
  }

  public void remove( Widget w )
  {
    m_Table.remove( w.getId() );
    m_SortedSet.remove( w );
  }

  public Iterator iterator()
  {
    return m_SortedSet.iterator();
  }

  public Collection getWidgets()
  {
    // Returns the internal sorted set itself, so changes made through it reach the TreeSet but not
    // the id table.
    return m_SortedSet;
  }

  public Collection expunge()
  {
    Collection dead_ones = new Vector();

    // Walks the table rather than the sorted set so the iterator's remove can drop the entry
    // mid-loop; the matching TreeSet entry is removed by hand.
    Iterator it = m_Table.values().iterator();
    while( it.hasNext() )
    {
      Widget w = (Widget)it.next();
      if( !w.alive() )
      {
        it.remove();
        m_SortedSet.remove( w );
        dead_ones.add( w );
      }
    }

    return dead_ones;
  }
  public void replace( Widget ow, Widget nw )
  {
    HashSet ows = new HashSet();
    ows.add( ow );

    HashSet nws = new HashSet();
    nws.add( nw );

    replace( ows, nws );
  }

  /**
   * Replaces a one parent with many children
   * 
   * @param ow
   * @param nws
   */
  public void replace( Widget ow, HashSet nws )
  {
    HashSet ows = new HashSet();
    ows.add( ow );
    replace( ows, nws );
  }

  /**
   * Replaces many parents with one child
   * 
   * @param ows
   * @param nw
   */
  public void replace( HashSet ows, Widget nw )
  {
    HashSet nws = new HashSet();
    nws.add( nw );
    replace( ows, nws );
  }

  public void replace( Set ows, Set nws )
  {
    // Unlike doAdd there is no contains check, so a new widget with an id already present
    // overwrites that table entry.
    Iterator it = nws.iterator();
    while( it.hasNext() )
    {
      Widget w = ((Widget)it.next());
      w.setParents(ows);
      
      m_Table.put( w.getId(), w );
      m_SortedSet.add( w );
    }
    
    // Old widgets are linked only after every new widget is in the pool, and each one receives the
    // whole new set as children.
    it = ows.iterator();
    while( it.hasNext() )
    {
      Widget w = ((Widget)it.next());
      w.addChildren(nws);
    }
  }
  
  /**
   * Same as replace(Set, Set), but it also returns a group holding a re-link (a disinherit's flip)
   * and a pool-add transition per new widget, so the change can be undone.
   */
  public DoTransition replaceAndGetTransition(Surface surf, Set ows, Set nws )
  {
    GroupTransition gt = new GroupTransition(surf);

    Iterator it = nws.iterator();
    while( it.hasNext() )
    {
      Widget w = ((Widget)it.next());
      w.setParents(ows);
      
      Console.writeln("Adding " +w + " to widget pool");
           
      m_Table.put( w.getId(), w );
      m_SortedSet.add( w );
      
			// Each new widget contributes two entries: the flip of a DisinheritTransition over its
			// parents, and a PoolAddTransition whose undo takes it back out of both structures.
			gt.addTransition((FlipTransition) new DisinheritTransition(surf, w, ows).getFlip());
      gt.addTransition(new PoolAddTransition(surf, w));
    }
    
    it = ows.iterator();
    while( it.hasNext() )
    {
      Widget w = ((Widget)it.next());
      w.addChildren(nws);
    }
		return gt;
  }
  /**
   * Undoable insertion into the enclosing pool: doDo puts the widget into both the table and the
   * sorted set, and doUndo removes it from both.
   */
  class PoolAddTransition extends DoTransition
  {
    private Widget w;
    public PoolAddTransition(Surface surf, Widget w)
    {
      super(surf);
      this.w = w;
    }
    public void doDo()
    {
			m_Table.put( w.getId(), w );
			m_SortedSet.add( w );
    }
    public void doUndo()
    {
       m_Table.remove(w.getId());
       m_SortedSet.remove(w);
    }

  	public String getAction()
  	{
  		return "remove widget from widgetpool";
  	}
  	
  }
  public Widget get( Id id )
  {
    Widget w = (Widget)m_Table.get( id );
    
    Assert.check( w != null, "widget not found" );
    
    return w;
  }

  public boolean contains( Widget w )
  {
    return contains( w.getId() );
  }

  public boolean contains( Id id )
  {
    return m_Table.containsKey( id );
  }
  
  public void print()
  {
  	// Starts at zero, so the first widget's reported gap equals its own time; with times 100 and
  	// 150 the gaps print as 100 and 50.
  	long lastTime = 0;
  	
  	Console.writeln("All the widgets in " + this );
    Console.indent();
    
  	Iterator it = iterator();
  	while ( it.hasNext() )
  	{
  		Widget w = (Widget)it.next();
  		long thisTime = w.getTime();
  		long timeDiff = (thisTime -lastTime);
  		 	 
  		Console.writeln(w.toString());
  		Console.writeln( " -- Timestamp: " + w.getTime() );
  		Console.writeln( "Time since last stroke: \t\t\t" + timeDiff );
  		lastTime = thisTime;
  	}
  	
    Console.outdent();
    
  	Console.writeln("The distance between their times are: ");
  }
}
