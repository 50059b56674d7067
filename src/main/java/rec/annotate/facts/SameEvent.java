/*
 * States that two events describe the same occurrence, spanning from the earlier start to the
 * later end of the two. Matching uses sameFact on each event by position, so the same pair in
 * swapped order is a different fact.
 */
package rec.annotate.facts;

import rec.tms.Fact;

public class SameEvent extends Annotation
{
    protected Event m_event1;
    protected Event m_event2;

    public SameEvent(Event event1, Event event2)
    {
        // For example, events spanning 2 to 5 and 4 to 9 give a span of 2 to 9.
        super(Math.min(event1.getStartTime(), event2.getStartTime()),
              Math.max(event1.getEndTime(),   event2.getEndTime()));

        m_event1 = event1;
        m_event2 = event2;
    }

    public Event getEvent1()
    {
        return m_event1;
    }

    public Event getEvent2()
    {
        return m_event2;
    }

    public String getFactType()
    {
        return "SAME_EVENT";
    }

    public boolean sameFact(Fact fact)
    {
        if (fact instanceof SameEvent)
        {
            SameEvent f = (SameEvent) fact;
            return m_event1.sameFact(f.m_event1) && m_event2.sameFact(f.m_event2);
        }

        return false;
    }

    public String toEnglish()
    {
        return m_event1.toEnglish() + " and " + m_event2.toEnglish() +
            " describe the same event";
    }

    public String toString()
    {
        return "<SameEvent: [" + m_event1 + "] [" + m_event2 + "]>";
    }
}
