package rec.sys;

import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import rec.util.Assert;
import rec.util.Console;
import rec.util.Id;

/**
 * Each TableEntry keeps both sides of a link: m_Registry holds who listens to the widget, and
 * m_Registered holds the widgets it listens to. register and unregister keep both sides in step.
 */
public class WidgetRegistry implements Registry
{
  public WidgetRegistry()
  {
  }

  private Hashtable m_Table = new Hashtable();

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
    if( contains( w ) ) return;

    m_Table.put( w.getId(), new TableEntry( w ) );
  }

  public void add( Collection ws )
  {
    doAdd( ws );
  }

  private void doAdd( Collection ws )
  {
    Iterator e = ws.iterator();
    while( e.hasNext() ) doAdd( (Widget)e.next() );
  }

  public void remove( Widget w )
  {
    if( !contains( w ) ) return;

    // Fetched before doRemove drops the entry, so the listeners can still be notified afterwards.
    TableEntry te = lookup( w );

    doRemove( w );
    // notify every registerable interested in change
    notifyRemoved( w, te.m_Registry );
  }

  public void doRemove( Widget w )
  {
    Assert.check( w != null, "attempting to remove null widget" );
    Assert.check( contains( w ), "widget " + w + " not found" );

    TableEntry te = lookup( w );

    // The entry goes first, and the loops below skip w itself, because lookup(w) now returns null.
    m_Table.remove( w.getId() );

    Assert.check( te != null );
    // remove all traces of where this widget was
    if( te.listener() )
    {
      Assert.check( te.m_Registered != null );
      Iterator e = te.m_Registered.iterator();
      while( e.hasNext() )
      {
        Widget targ = (Widget)e.next();
        if( targ.equals( w ) ) continue;

        TableEntry tte = lookup( targ );
        tte.m_Registry.remove( w );
      }
    }

    Assert.check( te.m_Registry != null );
    // remove all traces of where I was (in case I'm a listener)
    Iterator e = te.m_Registry.iterator();
    while( e.hasNext() )
    {
      Registerable re = (Registerable)e.next();
      // Listeners that are not widgets have no entry and no back link to clear.
      if( !(re instanceof Widget) ) continue;
      if( re.equals( w ) ) continue;

      TableEntry tte = lookup( (Widget)re );
      tte.m_Registered.remove( w );
    }
  }

  public void replace( Widget ow, Widget nw )
  {
    replace( ow, nw, true );
  }

  public void replace( Widget ow, Widget nw, boolean notify )
  {
    HashSet notify_set = null;
    if( notify )
    {
      // copy the set of listeners to notify
      notify_set = (HashSet)lookup( ow ).m_Registry.clone();
    }

    doReplace( ow, nw );

    if( notify ) notifyReplaced( ow, nw, notify_set );
  }

  protected void doReplace( Widget ow, Widget nw )
  {
    // do the actual replace
    Assert.check( contains( ow ), "old widget " + ow + " not found" );

    lookup( ow );
    TableEntry ote = lookup( ow );

    // add a new hashtable entry w/ the new widget (kept if present), replacing the old.
    doAdd( nw );

    // registry add/removes
    // these are listeners to the ow
    // (the set shrinks while unregistering, so a fresh iterator is taken each pass)

    Iterator e = ote.m_Registry.iterator();
    // doUnregister removes re from this set, so the iterator is taken again after each pass; the
    // loop ends when the set is empty.
    while( e.hasNext() )
    {
      Registerable re = (Registerable)e.next();
      // unregister the old widget.
      doUnregister( re, ow );
      // register with the new widget.
      doRegister( re, nw );
      e = ote.m_Registry.iterator();
    }

    // register/unregister widget
    if( (nw instanceof Registerable) && (ote.listener()) )
    {
      // these are widgets registered to the ow

      e = ote.m_Registered.iterator();
      // ote.listener() is true only if ow was registered through doRegister as a Registerable, so
      // casting ow holds. Each doUnregister drains m_Registered, hence the fresh iterator.
      while( e.hasNext() )
      {
        Widget targ = (Widget)e.next();
        doUnregister( (Registerable)ow, targ );
        doRegister( (Registerable)nw, targ );
        e = ote.m_Registered.iterator();
      }
    }
    // remove the old widget
    m_Table.remove( ow.getId() );
  }

  /**
   * replaces many parents with one child
   * 
   * @param ows
   * @param nw
   */
  public void replace( HashSet ows, Widget nw )
  {
    replace( ows, nw, true );
  }

  /**
   * replaces many parents with one child
   * 
   * @param ows
   * @param nw
   * @param do_notify
   */
  public void replace( HashSet ows, Widget nw, boolean do_notify )
  {
    // get a list of everything this node was registered to
    // notify intened recipients before doing actual replace.

    HashSet notify = new HashSet();
    // Listeners of all old widgets are gathered before each doReplace drains them. A listener of
    // several old widgets is kept once, but notifyReplaced still calls it once per old widget.
    Iterator e = ows.iterator();
    while( e.hasNext() )
    {
      Widget ow = (Widget)e.next();
      notify.addAll( (Collection)lookup( ow ).m_Registry.clone() );

      // do the actual replace
      doReplace( ow, nw );
    }
    if( do_notify ) notifyReplaced( ows, nw, notify );
  }

  public void replace( Widget ow, HashSet nws )
  {
    replace( ow, nws, true );
  }

  /**
   * replaces a parent with many children
   * 
   * @param ow
   * @param nws
   * @param do_notify
   */
  public void replace( Widget ow, Collection nws, boolean do_notify )
  {
    // do the actual replace
    Assert.check( contains( ow ), "old widget " + ow + " not found" );

    // get a list of everything this node was registered to
    // notify intened recipients before doing actual replace.
    TableEntry nte = lookup( ow );
    // Copied before the loop below empties ow's registry.
    HashSet notify = (HashSet)nte.m_Registry.clone();

    TableEntry ote = lookup( ow );

    // add a new hashtable entries
    doAdd( nws );

    // Each listener of ow is moved onto every new widget. doUnregister shrinks the set, so the
    // iterator is renewed each pass.
    Iterator e = ote.m_Registry.iterator();
    while( e.hasNext() )
    {
      Registerable re = (Registerable)e.next();
      // unregister the old widget.
      doUnregister( re, ow );
      // register with the new widget.
      doRegister( re, nws );
      e = ote.m_Registry.iterator();
    }

    // register/unregister widget
    if( ote.listener() )
    {
      e = ote.m_Registered.iterator();
      while( e.hasNext() )
      {
        Widget targ = (Widget)e.next();
        // unregister the old widget.
        doUnregister( (Registerable)ow, targ );

        Iterator e2 = nws.iterator();
        while( e2.hasNext() )
        {
          // Only new widgets that are Registerable can take over ow's own registrations; the
          // others are skipped.
          Widget nw = (Widget)e2.next();
          // attach the new widget.
          if( nw instanceof Registerable )
            doRegister( (Registerable)nw, targ );
        }
        e = ote.m_Registered.iterator();
      }
    }
    // remove the old widget
    m_Table.remove( ow.getId() );

    if( do_notify ) notifyReplaced( ow, nws, notify );
  }

  /**
   * replaces mulitple parents with multiple children
   * 
   * @param ows
   * @param nws
   */
  public void replace( Collection ows, Collection nws )
  {
    replace( ows, nws, true );
  }

  /**
   * replaces multiple parents with multiple children
   * 
   * @param ows
   * @param nws
   * @param do_notify
   */
  public void replace( Collection ows, Collection nws, boolean do_notify )
  {
    Assert.check( ows != null, "OWS is null" );
    Assert.check( nws != null, "NWS is null" );
    // Each old widget is replaced by the same nws. doAdd skips widgets already present, so later
    // passes only add listeners. Notification happens per old widget.
    Iterator it = ows.iterator();
    while( it.hasNext() )
    {
      Widget ow = (Widget)it.next();
      // do all the replaces
      replace( ow, nws, do_notify );
    }
  }

  public void alter( Widget w, AlterTransition t )
  {
    alter( w, t, true );
  }

  /**
   * Only notifies listeners; the table is not changed. The membership check runs even when notify
   * is false.
   */
  public void alter( Widget w, AlterTransition t, boolean notify )
  {
    Assert.check( contains( w ), "widget not found" + w );
    if( notify )
    {
      // notify the listeners of w
      TableEntry te = lookup( w );
      notifyAltered( w, t, te.m_Registry );
    }
  }

  public Widget get( Id id )
  {
    TableEntry te = lookup( id );
    Assert.check( te != null, "widget not found" );

    return te.m_Widget;
  }

  public boolean contains( Widget w )
  {
    return contains( w.getId() );
  }

  public boolean contains( Id id )
  {
    return m_Table.containsKey( id );
  }

  protected TableEntry lookup( Widget w )
  {
    return lookup( w.getId() );
  }

  protected TableEntry lookup( Id id )
  {
    return (TableEntry)m_Table.get( id );
  }

  public boolean isRegistered( Registerable r, Widget w )
  {
    Assert.check( w != null, "widget null in isRegistered" );
    Assert.check( r != null, "Registerable object null in isRegistered" );
    TableEntry te = lookup( w );
    Assert.check( te != null, "widget " + w + " not in register." );
    Assert.check( te.m_Registry != null, "widget " + w +
        " doesn't have registry." );

    return te.m_Registry.contains( r );
  }

  public void register( Registerable r, Widget w )
  {
    doRegister( r, w );
  }

  protected void doRegister( Registerable r, Widget w )
  {
    // Registering against an unknown widget adds it first.
    if( !contains( w ) ) add( w );

    Console.writeln( "" + r + " regisistering interest in " + w );

    TableEntry te = lookup( w );
    // when w changes "r" should know
    te.m_Registry.add( r );

    // Only a widget listener gets the reverse link; other Registerables appear in m_Registry
    // alone.
    if( r instanceof Widget )
    {
      te = lookup( (Widget)r );
      if( te == null )
      {
        doAdd( (Widget)r );
        te = lookup( (Widget)r );
      }
      // "r" wishes to know changes in w. so if "w"
      // is changed r must be updated.
      if( !te.m_Registered.contains( w ) ) te.m_Registered.add( w );
    }
  }

  public void register( Registerable r, Collection ws )
  {
    doRegister( r, ws );
  }

  private void doRegister( Registerable r, Collection ws )
  {
    Iterator e = ws.iterator();
    while( e.hasNext() ) doRegister( r, (Widget)e.next() );
  }

  public void unregister( Registerable r, Widget w )
  {
    doUnregister( r, w );
  }

  private void doUnregister( Registerable r, Widget w )
  {
    Console.writeln( "" + r + " losing interest in " + w );

    // For an unknown widget there is nothing to undo, though the message is still written.
    if( !contains( w ) ) return;

    TableEntry te = lookup( w );
    // "w" will no longer notify "r" of changes
    te.m_Registry.remove( r );

    if( r instanceof Widget )
    {
      te = lookup( (Widget)r );
      if( te != null )
      {
        // since "w" no longer notifies r of changes
        // "w" will no longer notify is some change
        // occured. (i.e. r is no longer listening to w)
        te.m_Registered.remove( w );
      }
    }
  }

  // notify a set of listeners of a removal
  private void notifyRemoved( Widget w, HashSet v )
  {
    Console.writeln( "notifying removal " + v + " to " + v.size() + " folks." );

    Iterator e = v.iterator();
    // notify everybody who was listening to "w"
    while( e.hasNext() )
    {
      Registerable r = (Registerable)e.next();
      Console.writeln( "note removal to- " + r );
      Console.indent();
      r.removed( w );
      Console.outdent();
    }
  }

  private void notifyReplaced( Widget ow, Widget nw, HashSet v )
  {
    Iterator e = v.iterator();
    while( e.hasNext() )
    {
      Registerable r = (Registerable)e.next();
      r.replaced( ow, nw );
    }
  }

  private void notifyReplaced( Widget ow, Collection nws, HashSet v )
  {
    Iterator e = v.iterator();
    while( e.hasNext() )
    {
      Registerable r = (Registerable)e.next();
      r.replaced( ow, nws );
    }
  }

  private void notifyReplaced( Collection ows, Widget nw, HashSet v )
  {
    Iterator e = ows.iterator();
    while( e.hasNext() )
    {
      Widget ow = (Widget)e.next();
      notifyReplaced( ow, nw, v );
    }
  }

  // notify all the folks who are interested in this
  private void notifyAltered( Widget w, AlterTransition t, HashSet v )
  {
    // Iterates a copy, so listeners may register or unregister during altered() without upsetting
    // the loop.
    Iterator e = ((HashSet)v.clone()).iterator();
    while( e.hasNext() )
    {
      Registerable r = (Registerable)e.next();
      Console.writeln( "note alter " + w.getId() + " to- " + r );
      Console.indent();
      r.altered( w, t );
      Console.outdent();
      Console.writeln( "alter end" );
    }
  }

  protected class TableEntry implements Cloneable
  {
    public Widget m_Widget;
    public HashSet m_Registry;
    public HashSet m_Registered;

    public TableEntry( Widget w, HashSet registry )
    {
      m_Widget = w;
      // Shallow copy: later changes to the passed set do not reach the entry, but the members are
      // shared.
      m_Registry = (HashSet)registry.clone();
      m_Registered = new HashSet();
    }

    public TableEntry( Widget w )
    {
      m_Widget = w;
      m_Registry = new HashSet();
      m_Registered = new HashSet();
    }

    /**
     * Object.clone is shallow, so the copy shares both HashSets with the original.
     */
    public Object clone()
    {
      try
      {
        return super.clone();
      }
      catch( CloneNotSupportedException e )
      {
        e.printStackTrace();
      }

      // Reached only if super.clone throws.
      Assert.error( "Error Cloning a TableEntry" );
      return null;
    }

    public boolean listener()
    {
      return m_Registered.size() > 0;
    }
  }
}
