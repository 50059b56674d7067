/*
 * Links a composite event to the list of events it is made from, spanning the widest time range
 * covered by the composite and the sub-events together. Sameness requires the composite to match
 * by sameFact and the two sub-event lists to match by sameFacts.
 */
package rec.annotate.facts;

import java.util.LinkedList;
import java.util.List;

import rec.tms.Fact;

public class SubEvent extends Annotation
{
    protected Event m_composite;
    protected LinkedList m_subEvents;

    public SubEvent(Event composite, LinkedList subEvents)
    {
        super(Math.min(composite.getStartTime(), getMinTime(subEvents)),
              Math.max(composite.getEndTime(), getMaxTime(subEvents)));
        m_composite = composite;
        // The list is copied, so later changes to the caller's list do not affect this fact,
        // though getSubEvents hands out this internal copy.
        m_subEvents = new LinkedList(subEvents);
    }

    public String getFactType()
    {
        return "SUB_EVENT";
    }

    public List getSubEvents()
    {
        return m_subEvents;
    }

    public Event getEvent()
    {
        return m_composite;
    }

    public boolean sameFact(Fact fact)
    {
        if (fact instanceof SubEvent)
        {
            SubEvent f = (SubEvent) fact;
            return m_composite.sameFact(f.m_composite) && 
                   sameFacts(m_subEvents, f.m_subEvents);
        }

        return false;
    }

    public String toEnglish()
    {
        return m_composite.toEnglish() + " is composed from  " + m_subEvents;
    }

    public String toString()
    {
        return "<SubEvent: [" + m_composite + "] [" + m_subEvents + "]>";
    }
}
