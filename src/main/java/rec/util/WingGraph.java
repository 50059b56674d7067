package rec.util;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

/**
 *Graph data structure that supports O(1)
 * point addition, deletion and edge addition, deletion.
 * Each object represents one point or one edge.  To look up
 * either a point or an edge quickly, HashTables are used.
 * Edges must be defined as heads-to-tails edges to make the 
 * structure more useful.  In this data structure, we also 
 * store information in the edge itself, with the help of inner
 * classes.
 *
 * That is, each pointer between a point and an edge, or between an edge
 * and a point can be found with a pointer, and given that edge, you can
 * find the other edge.
 */
public class WingGraph
{
  /**
   * pts maps each user point to its WingPoint. edges maps each user edge to its WingEdge.
   */
  public WingGraph()
  {
    pts = new Hashtable();
    edges = new Hashtable();
  }

  /**
   * get rid of a point, remove it from the hash table of
   * objects
   */
  public void removePoint( Object p )
  {
    // Edges touching p are not removed here. Their WingEdge still refers to the old WingPoint.
    pts.remove( p );
  }

  public void addPoint( Object p )
  {
    WingPoint ep = new WingPoint( p );
    // Adding an existing point replaces its WingPoint with one that has no edge records.
    pts.put( p, ep );
  }

  public Iterator points()
  {
    return pts.keySet().iterator();
  }

  public Iterator edges()
  {
    return edges.keySet().iterator();
  }

  public void removeEdge( Object w )
  {
    WingEdge pp = (WingEdge)edges.get( w );

    Assert.check( pp != null, "removing nonexistant edge." );

    // The WingEdge is needed to reach both end points, so it is unlinked from them before the
    // table entry goes.
    removeEdge( pp, pp.head );
    if( pp.tail != pp.head )
      removeEdge( pp, pp.tail );

    // get rid of the edge from the edges table
    edges.remove( w );
  }

  public void replaceEdge( Object old_edge, Object new_edge )
  {
    // old_edge must be in the graph. Its WingEdge is reused and keeps the same head and tail.
    WingEdge pp = (WingEdge)edges.get( old_edge );

    // get rid of the edge from the edges table
    edges.remove( old_edge );

    Assert.check( new_edge != null, "Replacing good edge with null." );
    removeEdge( pp, pp.head );
    if( pp.tail != pp.head )
      removeEdge( pp, pp.tail );
    pp.edge = new_edge;
    pp.head.addEdge( pp, true );
    pp.tail.addEdge( pp, false );

    // put the new one in the table
    edges.put( new_edge, pp );
  }

  //
  // removes edges from the point it is added to
  //
  protected void removeEdge( WingEdge ed, WingPoint pp )
  {
    // Internal overload taking the WingEdge. The public one takes the user edge object.
    pp.removeEdge( ed );
  }

  //
  // add an edge between the head and tail
  //
  public void addEdge( Object edge, Object head, Object tail )
  {
    // head and tail must already be added points.
    WingPoint hp = (WingPoint)pts.get( head );
    WingPoint tp = (WingPoint)pts.get( tail );

    // make sure everything exists
    Assert.check( head != null, "Connecting head to null point" );
    Assert.check( tail != null, "Connecting tail to null point" );
    Assert.check( hp != null, "Connecting to nonexistant head point " + head );
    Assert.check( tp != null, "Connecting to nonexistant point " + tail );
        
    WingEdge pp = new WingEdge( edge );
    pp.head = hp;
    // true marks the head end. neighbors() uses this flag to pick the opposite end.
    hp.addEdge( pp, true );
    pp.tail = tp;
    tp.addEdge( pp, false );
    // The user edge object is the key for later lookups by removeEdge, getEnds, getHead and
    // getTail.
    edges.put( edge, pp );
  }

  /**
   * return true if this graph contains this edge
   * @param edge is the edge to look for
   * @return true if this edge is in this graph
   */
  public boolean hasEdge( Object edge )
  {
    return edges.containsKey( edge );
  }    

  /**
   * get the neighbors of a point, which are the same
   * as the adjacent verticies.
   */
  public HashSet neighbors( Object point )
  {
    // The point must exist. The result is a fresh set with duplicates merged.
    WingPoint pp = (WingPoint)pts.get( point );

    return pp.neighbors();    
  }

  /**
   * get the degree of this point, which is the number of its
   * incident edges.
   */
  public int degree( Object point )
  {
    WingPoint pt = (WingPoint)pts.get( point );

    // An unknown point raises a RuntimeException that names it.
    if( pt==null )
      throw new RuntimeException( "point " + point + " not in graph." );

    return pt.size();
  }
  
  /**
   * returns the user edge objects for this vertex point
   */
  public Object[] getEdges( Object point )
  {
    WingPoint pt = (WingPoint)pts.get( point );
 
    // The array is sized from the record count, so each record fills exactly one slot.
    Object[] ed = new Object[pt.size()];
    int i=0;
    Console.writeln( "pulling out " + ed.length + " edges" );
    for( Iterator it = pt.edges(); it.hasNext(); )
      ed[i++] = ((WingEdge)it.next()).edge;

    return ed;
  }

  /**
   * get the head,tail points of this object.  the head will
   * be the first in the array, the tail will be the second.
   */
  public Object[] getEnds( Object edge )
  {
    // The edge must exist. The head goes in slot 0 and the tail in slot 1.
    WingEdge we = (WingEdge)edges.get( edge );

    Object[] ob = new Object[2];
    ob[0] = we.head.center;
    ob[1] = we.tail.center;
    
    return ob;
  }

  public Object getHead( Object edge )
  {
    WingEdge we = (WingEdge)edges.get( edge );

    return we.head.center;
  }

  public Object getTail( Object edge )
  {
    WingEdge we = (WingEdge)edges.get( edge );

    return we.tail.center;
  }

  /**
   * each point has a reference to all its edges.  Each
   * edge is kept with a record that has a reference to the actual edge,
   * and has one bit that records whether this point is the
   * head of the edge.
   */
  protected class WingPoint
  {
    WingPoint( Object center )
    {
      edges = new Hashtable();
      this.center = center;
    }

    void removeEdge( WingEdge w )
    {
      // Records are keyed by WingEdge. The EdgeRec value carries the head flag.
      Object o = edges.remove( w );

      Console.writeln( "removing " + w + " and going to " + size() );
      Assert.check( o != null, "Failed to remove key." );
    }

    void addEdge( WingEdge w, boolean h )
    {
      // put replaces any earlier record for the same edge, so each edge appears at most once per
      // point.
      edges.put( w, new EdgeRec( w, h ) );
    }

    /**
     * return the neighbors of this point.  Note that 
     * there could be duplicates in the list, given the desired
     * collection (a set) gets rid of these extra edges.
     */
    public HashSet neighbors()
    {
      Enumeration e = edges.elements();
      
      HashSet s = new HashSet();
      while( e.hasMoreElements() )
      {
        EdgeRec er = (EdgeRec)e.nextElement();
        // If this point is the head, the neighbour is the tail, and the other way round. A
        // self-loop keeps only the tail record, so it yields this point itself.
        s.add( er.head ? er.w.tail.center : er.w.head.center );
      }
      return s;
    }

    /**
     * return the WingEdge objects attached to this point.
     */
    public Iterator edges()
    {
      return edges.keySet().iterator();
    }

    /**
     * return the number of edges associated with this point
     */
    public int size()
    {
      return edges.size();
    }

    /**
     * Equality and hashing follow center and compare against o directly, so a WingPoint matches
     * the raw user object.
     */
    public boolean equals( Object o )
    {
      return center.equals( o );
    }

    public int hashCode()
    {
      return center.hashCode();
    }

    public String toString()
    {
      return "wingPoint[" + center.toString() + "]";
    }

    protected class EdgeRec
    {
      public EdgeRec( WingEdge w, boolean head )
      {
        this.w = w;
        this.head = head;
      }

      public int hashCode()
      {
        return w.hashCode();
      }

      /**
       * Hashing and equality follow the WingEdge this record belongs to.
       */
      public boolean equals( Object o )
      {
        return w.equals( o );
      }

      WingEdge w;
      boolean head;
    }

    private Hashtable edges;

    // note that this class shouldn't do nasty things
    // to the inner class of edges, etc, but in
    // reality, it can
    Object center;
  }

  /**
   * the inner class that keeps track of the WingPoint pointers.
   * This allows edges only once instead of two separate times.
   * Also note that the equals requirements may clash with 
   * clients different ideas of equality.
   */
  protected class WingEdge
  {
    public WingEdge( Object edge )
    {
      this.edge = edge;
      // edge must not be null, because equals and hashCode dereference it.
      Assert.check( edge != null, "Making WingEdge with null internal object." );
    }

    public boolean equals( Object o )
    {
      // Equal to another WingEdge with an equal user object, or to the user object itself.
      // hashCode agrees in both cases.
      if( o instanceof WingEdge )
        return edge.equals( ((WingEdge)o).edge );

      return edge.equals( o );
    }

    public int hashCode()
    {
      return edge.hashCode();
    }

    public String toString()
    {
      return "wingEdge[" + edge.toString() + "]";
    }

    /**
     * Set by addEdge when the edge is linked to its points.
     */
    WingPoint head, tail;
    Object edge;
  }

  // hash table storage
  Hashtable pts, edges;    
}
