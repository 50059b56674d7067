package rec.annotate.answers;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import rec.annotate.rules.CanonicalEvent;
import rec.annotate.rules.Notebook;
import rec.speech.Say;

/**
 * Generates a causal story from a set of events.
 */
public class TalkAboutCausality
{
  private Notebook m_notes;

  public TalkAboutCausality( Notebook notes )
  {
    m_notes = notes;
  }

  /**
   * Returns true at the first element of list found in set, and false for an empty list.
   */
  private static boolean containsAny( Collection list, Collection set )
  {
    for ( Iterator i = list.iterator(); i.hasNext(); )
    {
      Object o = i.next();
      if ( set.contains( o ) )
        return true;
    }
    return false;
  }

  public void answer( Collection effects )
  {
    // Flatten list so that any subevent is preceeded by its parents.
    // Then those parents can be labeled as causes (if appropriate)
    LinkedList eSet = new LinkedList();
    // addAll at index 0 puts parents ahead of everything collected so far, including earlier
    // effects.
    for ( Iterator i = effects.iterator(); i.hasNext(); )
    {
      CanonicalEvent event = (CanonicalEvent)i.next();
      if ( event.isSubEvent() )
        eSet.addAll(0,event.getParentEvents());
      eSet.addLast(event);
    }

    List sentences = new LinkedList();
    HashSet mentioned = new HashSet();
    for ( Iterator i = eSet.iterator(); i.hasNext(); )
    {
      CanonicalEvent event = (CanonicalEvent)i.next();
      // mentioned is shared across events, so later sentences skip events already spoken. An empty
      // string means nothing new.
      String sentence = answer( event, mentioned );
      if ( sentence.length() > 0 )
        sentences.add( sentence );
    }

    for ( Iterator i = sentences.iterator(); i.hasNext(); )
    {
      Say.say( (String)i.next() );
      // "also" goes between sentences, never after the last one.
      if ( i.hasNext() )
      {
        Say.say( "also" );
      }
    }
  }

  public String answer( CanonicalEvent event, Set mentioned )
  {
    // The sets are copied so removeAll does not touch the event's own collections.
    Set causes = new HashSet( event.getCauses() );
    Set effects = new HashSet( event.getEffects() );
    causes.removeAll( mentioned );
    effects.removeAll( mentioned );

    StringBuffer sb = new StringBuffer();

    // An event already mentioned, with no unmentioned causes or effects, gives no sentence.
    if ( causes.isEmpty() && effects.isEmpty() && mentioned.contains( event ) )
    {
      return "";
    }
    else if ( causes.isEmpty() && effects.isEmpty() )
    {
      sb.append( event.toEnglish() );
      mentioned.add( event );
      mentioned.addAll( event.getSubEvents() );
    }
    else if ( ( !causes.isEmpty() ) && ( !effects.isEmpty() ) )
    {
      // listEvents adds the listed events to mentioned.
      sb.append( "When " + listEvents( causes, mentioned ) + " then " );
      sb.append( event.toEnglish() );
      sb.append( " and in turn " + listEvents( effects, mentioned ) );
      mentioned.add( event );
      mentioned.addAll( event.getSubEvents() );
    }
    else if ( !effects.isEmpty() )
    {
      sb.append( "When " + event.toEnglish() + " then " );
      sb.append( listEvents( effects, mentioned ) );
      mentioned.add( event );
      mentioned.addAll( event.getSubEvents() );
    }
    else // Causes only
    {
      sb.append( "When " + listEvents( causes, mentioned ) + " then " );
      sb.append( event.toEnglish() );
      mentioned.add( event );
      mentioned.addAll( event.getSubEvents() );
    }
    return sb.toString();
  }

  /**
   * Subevents are replaced by their parents. Listing an event also marks its subevents as listed.
   */
  private String listEvents( Collection events, Set mentioned )
  {
    // Now we have a set of events at the same level.  Many may be parents
    // of others.  We only want to talk about the top most parents
    HashSet eSet = new HashSet();
    LinkedList eList = new LinkedList(); // Hold in order received
    for ( Iterator i = events.iterator(); i.hasNext(); )
    {
      CanonicalEvent event = (CanonicalEvent)i.next();
      if ( event.isSubEvent() )
      {
        // Say its parents instead
        Set parents = new HashSet( event.getParentEvents() );
        // A parent already listed, or a subevent of one already listed, is not repeated.
        parents.removeAll( eSet ); // Remove already listed parents
        for ( Iterator j = parents.iterator(); j.hasNext(); )
        {
          CanonicalEvent parent = (CanonicalEvent)j.next();
          eList.addLast( parent );
          eSet.add( parent );
          eSet.addAll( parent.getSubEvents() );
        }
      }
      else
      {
        eList.addLast( event );
        eSet.add( event );
        eSet.addAll( event.getSubEvents() );
      }
    }
    mentioned.addAll( eSet );  // Don't mention these later

    StringBuffer sb = new StringBuffer();
    while ( !eList.isEmpty() )
    {
      CanonicalEvent event = (CanonicalEvent)eList.removeFirst();
      // An event that occurs again later is skipped here and spoken at its last position.
      if ( !eList.contains( event ) )
      {
        sb.append( event.toEnglish() );
        if ( !eList.isEmpty() )
          sb.append( " and " );
      }
    }
    return sb.toString();
  }

  /**
   * Removes the subevents of any event whose subevents are all present. The input collection is
   * not changed.
   */
  private Collection eliminateSubEvents( Collection events )
  {
    Collection evs = new HashSet( events );
    for ( Iterator i = events.iterator(); i.hasNext(); )
    {
      CanonicalEvent event = (CanonicalEvent)i.next();
      Collection subevents = event.getSubEvents();
      if ( ( !subevents.isEmpty() ) &&
            events.containsAll( subevents ) )
      {
        evs.removeAll( subevents );
      }
    }
    return evs;
  }
}
