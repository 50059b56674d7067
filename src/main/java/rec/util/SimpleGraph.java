package rec.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Simple implementation of a graph data structure.  Each node in the
 * graph is a particular object, and there are explicit nodes for each
 * object in a graph.  Every added object, and each member of an added
 * collection, is also recorded as a "loose" item.
 * It is not necessarily efficient.
 *
 */
public class SimpleGraph implements Cloneable
{
  public SimpleGraph()
  {
    // no nodes at start
    m_Nodes = new Hashtable();

    // no loose objects at start
    m_LooseObjects = new Hashtable();
  }

  protected Object clone()
  {
    SimpleGraph sg = null; 
    try
    {
      sg = (SimpleGraph)super.clone();
    }
    catch( Exception e )
    {
      System.err.println( e );
      Assert.error( "Error in SimpleGraph" );
    }
    // super.clone copies only the field references. Without fresh tables the copy would share, and
    // change, this graph's nodes.
    sg.m_Nodes = new Hashtable();
    sg.m_LooseObjects = new Hashtable();
        
    // add all the nodes
    Iterator it = objects();
    // Every node must exist before any edge is added, because addEdge checks that both ends are
    // present.
    while( it.hasNext() )
    {
      Object o = it.next();
      sg.addNode( o );
    }

    // add all the edges
    it = objects();
    while( it.hasNext() )
    {
      Object o = it.next();
      // These targets are keys of m_Nodes, so addEdge below uses them directly and never redirects
      // through the loose table.
      Collection reach = getReachable( o );
      Iterator it2 = reach.iterator();

      // don't worry about whether this graph is directed or not
      // that will be taken care of in addEdge as both
      // to and from operations occur when adding an edge
      //
      while( it2.hasNext() )
        sg.addEdge( o, it2.next() );
    }
    
    return sg;
  }

  /**
   * Add a node to this graph.  If you add a collection to the
   * graph, then each thing in the collection is added as a "loose" object.
   * To tell if something is loose, check the collection
   * of loose objects.
   * @param n is the thing to add to the graph
   */
  public void addNode( Object n )
  {
    // Hashtable.contains compares against values, not keys. The stored values are collection nodes
    // and one empty HashSet per plain node, so this returns early only when n is already a node.
    if( m_LooseObjects.contains( n ) && m_Nodes.containsKey( n ) )
      return;

    // Adding an existing node again is ignored, so its edges are kept.
    if( m_Nodes.containsKey( n ) )
      return;

    SimpleNode nn = new SimpleNode( n );
    m_Nodes.put( n, nn );

    // if its a collection, add all of them as loose
    // otherwise, just add this as a loose
    if( n instanceof Collection )
    {
      // Each member maps to its collection, which lets addEdge and removeEdge redirect a member to
      // that collection's node. A member of two collections maps to the one added last.
      Iterator it = ((Collection)n).iterator();
      while( it.hasNext() )
        m_LooseObjects.put( it.next(), n );
    }
    else
      m_LooseObjects.put( n, new HashSet() ); // fixme: is this wrong?
  }

  /**remove a node from the graph.  This will remove
   * any edge references that may exist as well as
   * clean up the database of objects.
   * @param n is the object to remove as a node. */
  public void removeNode( Object n )
  {
    // reject the remove if not there
    if( !m_Nodes.containsKey( n ) )
    {
      // Removing an unknown object only produces a note and changes nothing.
      Assert.note( "Attempt to remove " + n + " failed.  Not in graph" );
      return;
    }

    // remove references to node and destructively
    // remove the node
    if( n instanceof Collection ) 
    {
      Iterator it = ((Collection)n).iterator();
      while( it.hasNext() )
        m_LooseObjects.remove( it.next() );
    }
    else
      m_LooseObjects.remove( n );

    // Both edge directions are unlinked from the neighbours. Otherwise their sets would keep the
    // removed node, and getReachable would still return its object.
    SimpleNode nn = (SimpleNode)m_Nodes.remove( n );
        
    Collection back = nn.getBackEdgeNodes();
    for( Iterator back_it = back.iterator(); back_it.hasNext(); )
      ((SimpleNode)back_it.next()).removeToEdge( nn );
        
    for( Iterator forward_it = nn.getForwardEdgeNodes().iterator(); forward_it.hasNext(); )
      ((SimpleNode)forward_it.next()).removeFromEdge( nn );
  }

  /**
   * Yields SimpleNode values, unlike objects(), which yields the user objects.
   */
  protected Iterator nodes()
  {
    return m_Nodes.values().iterator();
  }

  public int size()
  {
    return m_Nodes.size();
  }

  /**Get all of the objects represented in this graph
   * @return an iterator which can step through all the objects
   * in the graph.
   *
   */
  public Iterator objects()
  {
    // Backed by the live key set, so changing the graph during iteration makes the iterator fail.
    return m_Nodes.keySet().iterator();
  }

  /** get the objects that are added but not in relationships
   * with other objects.
   * @return objects that are loose in the data structure.
   */
  public Iterator looseObjects()
  {
    return m_LooseObjects.keySet().iterator();
  }

  /**get the objects that are reachable from a given object
   * @param o is the objects whose forward reachable objects
   * are sought.
   * @return a collection of the objects
   */
  public Collection getReachable( Object o )
  {
    // get the node
    SimpleNode node = (SimpleNode)m_Nodes.get( o );

    // get all the nodes from this one
    Collection reach = node.getForwardEdgeNodes();

    // convert from the nodes to the objects
    Collection reach_obj = new HashSet();
    // o must have its own node; for a loose member, get returns null and the lookup above throws.
    // The result is a fresh set of user objects.
    for( Iterator reach_it = reach.iterator(); reach_it.hasNext(); )
      reach_obj.add( ((SimpleNode)reach_it.next()).getObject() );

    return reach_obj;
  }

  /**add an edge from one object to the other.  If either of the
   * objects is a "loose object" without a node of its own, the node
   * of the collection holding it is used, since the edge cannot
   * refer to it otherwise.
   * @param from_obj 
   * @param to_obj 
   */
  public void addEdge( Object from_obj, Object to_obj )
  {
    // Either end may be a node or a loose member. A member is replaced by the collection it was
    // last registered under.
    Assert.check( m_Nodes.containsKey( from_obj ) || m_LooseObjects.containsKey( from_obj ), "AddEdge: Graph does not contain object " + from_obj );
    Assert.check( m_Nodes.containsKey( to_obj ) || m_LooseObjects.containsKey( to_obj ), "AddEdge: Graph does not contain object " + to_obj );

    // if one of the objects is a loose object, use the node that holds it
    if( !m_Nodes.containsKey( to_obj ) )
      to_obj = m_LooseObjects.get( to_obj );
    if( !m_Nodes.containsKey( from_obj ) )
      from_obj = m_LooseObjects.get( from_obj );

    // get the two nodes
    SimpleNode from_node = (SimpleNode)m_Nodes.get( from_obj );
    SimpleNode to_node = (SimpleNode)m_Nodes.get( to_obj );
        
    // make a link here
    from_node.addToEdge( to_node );
    // Both sides record the link so back edges stay in step for removeNode and transpose. HashSet
    // makes repeating an edge a no-op.
    to_node.addFromEdge( from_node );
  }

  /** remove the edge from one node to another.  This does not
   * remove the two objects from the graph.  All loose nodes remain loose.
   * @param from_obj is the object where this link originates
   * @param to_obj is the object where the link terminates
   */
  public void removeEdge( Object from_obj, Object to_obj )
  {
    Assert.check( m_Nodes.containsKey( from_obj ) || m_LooseObjects.containsKey( from_obj ), "RemoveEdge: Graph does not contain object " + from_obj );
    Assert.check( m_Nodes.containsKey( to_obj ) || m_LooseObjects.containsKey( to_obj ), "RemoveEdge: Graph does not contain object " + to_obj );

    // if one of the objects is a loose object, use the node that holds it
    if( !m_Nodes.containsKey( to_obj ) )
      to_obj = m_LooseObjects.get( to_obj );
    if( !m_Nodes.containsKey( from_obj ) )
      from_obj = m_LooseObjects.get( from_obj );

    // get the two nodes
    SimpleNode from_node = (SimpleNode)m_Nodes.get( from_obj );
    SimpleNode to_node = (SimpleNode)m_Nodes.get( to_obj );
        
    // remove the link
    from_node.removeToEdge( to_node );
    // Removing an edge that is not there leaves both sets unchanged.
    to_node.removeFromEdge( from_node );
  }

  /**
   * reverse all of the edges (destructively)
   */
  public void transpose()
  {
    // Swapping each node's to and from sets reverses every edge at once. This stays consistent
    // because addEdge and removeEdge always update both sides together.
    for( Iterator it = nodes(); it.hasNext(); )
    {
      SimpleNode nsn = (SimpleNode)it.next();
      nsn.reverse();
    }
  }

  /** perform a depth-first search.
   * @return a hash table of object -> DFSInfo pairs which gives
   * information about each object after the DFS
   */
  public Hashtable dfs()
  {
    // Roots are tried in whatever order the key set yields.
    Vector nodes = new Vector( m_Nodes.keySet() );
    return dfs( nodes );
  }


  /** perform a depth-first search given an order to all the nodes
   * in the graph.  This allows a search to start in a particular 
   * order.  Every node in the desired order must be specified, but
   * any nodes that are not reachable from those initial nodes (that is,
   * they are not forward-reachable through only outgoing edges) will be
   * searched anyway.
   * @param orderedNodes is an ordered collection of the objects in this graph.
   * @return a hash-table of object -> DFSInfo pairs which describes
   * each one of the objects at the end of the depth-first search.
   */
  public Hashtable dfs( List orderedNodes )
  {
    Console.indent();

    // Every object reachable from the listed ones must be listed too. dfsVisit looks up each
    // neighbour's DFSInfo and fails on a missing entry.
    Hashtable searchInfo = new Hashtable();

    // initialize all of the search information
    for( Iterator node_it = orderedNodes.iterator(); node_it.hasNext(); )
    {
      Object o = node_it.next();
      DFSInfo dfsi = new DFSInfo();
      searchInfo.put( o, dfsi );
    }

    // The clock goes up by one at each discovery and each finish, so n nodes use times 0 through
    // 2n-1.
    Integer time = new Integer(0);

    // now, do the depth-first search
    for( Iterator node_it = orderedNodes.iterator(); node_it.hasNext(); )
    {
      Object o = node_it.next();
      DFSInfo dfsi = (DFSInfo)searchInfo.get( o );
      // Only still-white objects start a new tree. Objects already reached from an earlier root
      // are skipped.
      if( dfsi.getColor().equals( "white" ) )
        time = dfsVisit( o, searchInfo, time );
    }

    // Pairs with the indent above, keeping Console nesting balanced.
    Console.outdent();

    return searchInfo;
  }

  //
  // the recursive depth-first search routine
  //
  private Integer dfsVisit( Object o, Hashtable searchInfo, Integer time )
  {
    // Gray marks an object on the current path; black marks one that is finished. Integer is
    // immutable, so the advanced time is returned and passed on rather than updated in place.
    DFSInfo info = (DFSInfo)searchInfo.get( o );
    info.setColor( "gray" );
    info.setStartTime( time );

    int new_time = time.intValue()+1;
    time = new Integer( new_time );

    // visit the reachable parts of the graph
    Iterator reachable_it = getReachable( o ).iterator();
    while( reachable_it.hasNext() )
    {
      Object next = reachable_it.next();
      DFSInfo next_info = (DFSInfo)searchInfo.get( next );

      // update the DFS info if haven't been to a node yet
      if( next_info.getColor().equals( "white" ) )
      {
        // The parent in the search tree. Roots keep a null source.
        next_info.setSource( o );
        time = dfsVisit( next, searchInfo, time );
      }
    }

    info.setColor( "black" );
    // For a single edge a->b starting at a: a starts 0, b starts 1, b finishes 2, a finishes 3,
    // and 4 is returned.
    info.setFinishTime( time );

    // make the time like a new Object copy
    new_time = time.intValue()+1;
    time = new Integer( new_time );

    return time;
  }

  //
  // sort by the decreasing finish time from a dfs
  //
  protected List sortByFinishTime( Hashtable dfsInfos )
  {
    // The keys must be exactly the objects that have DFSInfo in dfsInfos, or the comparator fails.
    Object[] array = dfsInfos.keySet().toArray();

    // make the comparator that does the sort
    Comparator comp = new FTimeDecreaseComparator( dfsInfos );

    Arrays.sort( array, comp );

    // Arrays.asList gives a fixed-size list backed by the array. On an acyclic graph, decreasing
    // finish time is a topological order.
    List sorted_infos = Arrays.asList( array );

    return sorted_infos;
  }

  /**
   * pretty prints the thing so that you can see what it's like
   */
  public void print()
  {
    Iterator print_it = objects();
    Console.writeln( "The nodes in graph " + this + " are: " );
    Console.indent();
    while( print_it.hasNext() )
    {
      Object o = print_it.next();

      Console.writeln( "Node: " + o.toString() + " has edges to nodes: " );

      Console.indent();
      for( Iterator it = getReachable( o ).iterator(); it.hasNext(); )
      {
        Object o2 = it.next();
        Console.writeln( o2.toString() );
      }
      Console.outdent();
    }
    Console.outdent();
    Console.writeln( );
  }

  /**
   * A class shared by all the simple graph classes that
   * provides fast color changing.
   */
  protected class ColorInfo
  {
    ColorInfo()
    {
      // White means not yet visited. Colours are compared with equals on these strings.
      m_Color = "white";
    }

    void setColor( String color )
    {
      m_Color = color;
    }

    String getColor()
    {
      return m_Color;
    }

    private String m_Color;
  }

  /**
   * collects reachable objects from an object
   */
  protected class ReachInfo extends ColorInfo
  {
    ReachInfo()
    {
      super();
      m_Reachable = new HashSet();
    }

    void setReachable( Collection reach )
    {
      // Copies the argument, so later changes to it do not affect this info.
      m_Reachable = new HashSet( reach );
    }

    Collection getReachable()
    {
      return m_Reachable;
    }

    private Collection m_Reachable;
  }

  /**
   * used to store information regarding the state of the
   * depth-first search
   */
  protected class DFSInfo extends ColorInfo
  {
    DFSInfo()
    {
      super();
    }

    int getStartTime()
    {
      return m_Start;
    }

    int getFinishTime()
    {
      return m_Finish;
    }

    void setStartTime( int start )
    {
      m_Start = start;
    }

    void setFinishTime( int finish )
    {
      m_Finish = finish;
    }

    void setSource( Object source )
    {
      m_Source = source;
    }

    Object getSource()
    {
      return m_Source;
    }

    /**
     * Both times stay 0 until the search sets them.
     */
    private int m_Start;
    private int m_Finish;
    private Object m_Source;
  }

  /**
   * represents one node in the graph.  Each node is a
   * collection of edges that go in either direction.  That is,
   * there is a collection of objects where this object represented
   * by the node has borrowed something from.  And there 
   * is a collection of SimpleNodes where those objects have
   * had something borrowed from them.
   */
  protected class SimpleNode
  {
    SimpleNode( Object center )
    {
      m_ToNodes = new HashSet();
      m_FromNodes = new HashSet();
      m_Center = center;
    }

    // get all of the nodes from this object
    Collection getForwardEdgeNodes() 
    {
      // Returns a copy, so callers may change the graph while iterating it.
      return new HashSet( m_ToNodes );
    }
        
    // get all of the nodes that go to this object
    Collection getBackEdgeNodes()
    {
      return new HashSet( m_FromNodes );
    }
        
    // remove the edge from this node to the given
    // out-edge source node
    void removeToEdge( SimpleNode n )
    {
      m_ToNodes.remove( n );
    }
        
    // remove the edge from this node to the given
    // source node
    void removeFromEdge( SimpleNode n )
    {
      m_FromNodes.remove( n );
    }
        
    // add the edge from this node to the given
    // out-edge source node
    void addToEdge( SimpleNode n )
    {
      m_ToNodes.add( n );
    }
        
    // add the edge from this node to the given
    // source node
    void addFromEdge( SimpleNode n )
    {
      m_FromNodes.add( n );
    }

    /**
     * Only correct if every node is reversed together, as transpose does. Reversing one node alone
     * breaks the pairing with its neighbours.
     */
    void reverse()
    {
      HashSet temp = m_ToNodes;
      m_ToNodes = m_FromNodes;
      m_FromNodes = temp;
    }
        
    Object getObject()
    {
      return m_Center;
    }
      
    /**
     * SimpleNode does not override equals, so these sets hold exact node instances.
     */
    private HashSet m_ToNodes;
    private HashSet m_FromNodes;
    Object m_Center;
  }

  protected class FTimeDecreaseComparator implements Comparator
  {
    FTimeDecreaseComparator( Hashtable table )
    {
      m_DFSInfos = table;
    }

    public int compare( Object o1, Object o2 )
    {
      int ftime1 = ((DFSInfo)m_DFSInfos.get( o1 )).getFinishTime();
      int ftime2 = ((DFSInfo)m_DFSInfos.get( o2 )).getFinishTime();

      // A larger finish time sorts first, e.g. 7 before 3.
      if( ftime1 > ftime2 )
        return -1;
      else if( ftime1 == ftime2 )
        return 0;
      else
        return 1;
    }

    private Hashtable m_DFSInfos;
  }

  // represents all of the nodes in the graph (one node for each object)
  protected Hashtable m_Nodes;

  // represents all of the objects that are more-or-less free floating. 
  protected Hashtable m_LooseObjects;
}
