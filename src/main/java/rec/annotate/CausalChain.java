package rec.annotate;

import java.util.LinkedList;

import rec.annotate.rules.CanonicalEvent;

public class CausalChain implements Interval
{
  private LinkedList m_events = new LinkedList();
  /**
   * Starting at the extremes lets the first add set both bounds. An empty chain reports MAX start
   * and MIN end.
   */
  private long m_startTime = Long.MAX_VALUE;
  private long m_endTime = Long.MIN_VALUE;
  
  public LinkedList getEvents() { return m_events;  }
  public long getStartTime() { return m_startTime; }
  public long getEndTime() { return m_endTime; }

  /** Whether the chain holds the event */
  public boolean contains( CanonicalEvent event ) {
    return m_events.contains(event);
  }
  
  public void add( CanonicalEvent event ) {
    // Duplicates are not checked, so the same event can appear twice.
    m_events.addLast(event);

    if ( event.getStartTime() < m_startTime )
    {
      m_startTime = event.getStartTime();
    }
    if ( event.getEndTime() > m_endTime )
    {
      m_endTime = event.getEndTime();
    }
  }
}
