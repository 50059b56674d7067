/*
 * Records that one body propels another, taking its start and end times from a base annotation the
 * event rests on. Two such events are the same fact only when the first bodies, the second bodies
 * and the bases each match by sameFact, so body order matters. Combining two matching events
 * yields a new event with this event's surface, base and bodies.
 */
package rec.annotate.facts;

import rec.sys.Surface;
import rec.tms.Fact;

public class PropelsEvent extends Event
{
    protected Body m_body1;
    protected Body m_body2;
    protected Annotation m_base;

    public PropelsEvent(Surface surface, Annotation base, Body body1, 
                        Body body2)
    {
        super(surface, base.getStartTime(), base.getEndTime());

        m_base = base;
        m_body1 = body1;
        m_body2 = body2;
    }

    public Body getBody1()
    {
        return m_body1;
    }

    public Body getBody2()
    {
        return m_body2;
    }

    public String getFactType()
    {
        return "PROPELS_EVENT";
    }

    public Body getSubject()
    {
        return getBody1();
    }

    /**
     * Delegates to the base's sameFact, so an annotation with matching content counts, not only
     * the very same object.
     */
    public boolean isBasedOn(Annotation a)
    {
        return m_base.sameFact(a);
    }

    public boolean sameFact(Fact fact)
    {
        if (fact instanceof PropelsEvent)
        {
            PropelsEvent f = (PropelsEvent) fact;
            return m_body1.sameFact(f.m_body1) &&
                   m_body2.sameFact(f.m_body2) &&
                   m_base.sameFact(f.m_base);
        }

        return false;
    }

    public Event combineWith(Event event)
    {
        if (event instanceof PropelsEvent)
        {
            PropelsEvent propel = (PropelsEvent) event;
            if (m_body1.sameFact(propel.m_body1) && 
                m_body2.sameFact(propel.m_body2) &&
                m_base.sameFact(propel.m_base))
            {
                // The result takes its times from this event's base, which already matches the
                // other event's base.
                return new PropelsEvent(getSurface(), m_base, m_body1, m_body2);
            }
        }

        return null;
    }

    public String toString()
    {
        return "<PropelsEvent: [" + m_body1.getName() + "] [" +
            m_body2.getName() + "]>";
    }

    public String toEnglish()
    {
        return m_body1.toEnglish() + " propels " + m_body2.toEnglish();
    }
}
