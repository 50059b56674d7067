/*
 * Records that a body rotates around a pin joint, derived from a motion event whose start and end
 * times it takes. Whether it rests on an annotation is answered by that motion event. Sameness
 * needs the body, the pivot and the motion all to match by sameFact. Combining is looser and never
 * compares the other event's motion.
 */
package rec.annotate.facts;

import rec.sys.Surface;
import rec.tms.Fact;

public class RotationEvent extends Event
{
    protected MotionEvent m_motion;
    protected Body m_body;
    protected PinJoint m_pivot;

    public RotationEvent(Surface surface, MotionEvent motion, 
                         Body body, PinJoint pivot)
    {
        super(surface, motion.getStartTime(), motion.getEndTime());

        m_motion = motion;
        m_body = body;
        m_pivot = pivot;
    }

    public Body getSubject()
    {
        return getBody();
    }

    public boolean isBasedOn(Annotation a)
    {
        // A null annotation is answered here, so the motion is never asked about null.
        if (a == null)
        {
            return false;
        }
        else
        {
            return m_motion.isBasedOn(a);
        }
    }

    public Body getBody()
    {
        return m_body;
    }

    public String getFactType()
    {
        return "ROTATION_EVENT";
    }

    public boolean sameFact(Fact fact)
    {
        if (fact instanceof RotationEvent)
        {
            RotationEvent f = (RotationEvent) fact;
            if (m_body.sameFact(f.m_body) && m_pivot.sameFact(f.m_pivot) &&
                m_motion.sameFact(f.m_motion))
            {
                return true;
            }
            else
            {
                return false;
            }
        }

        return false;
    }

    public Event combineWith(Event event)
    {
        if (event instanceof MotionEvent)
        {
            // A motion event of the same body merges into this rotation. The result is a new
            // rotation with this event's motion, body and pivot, so the other event's times are
            // dropped.
            MotionEvent motion = (MotionEvent)event;
            if (m_body.sameFact(motion.m_body))
            {
                return new RotationEvent(getSurface(), m_motion, m_body, m_pivot);
            }
        }
        else if (event instanceof RotationEvent)
        { 
            // Another rotation merges only when both body and pivot match; its underlying motion
            // is not compared.
            RotationEvent motion = (RotationEvent) event;
            if (m_body.sameFact(motion.m_body) && m_pivot.sameFact(motion.m_pivot))
            {
                return new RotationEvent(getSurface(), m_motion, m_body, m_pivot);
            }
        }
        return null;
    }

    public String toString()
    {
        return "<Rotation: of " + m_body.getName() + " around " + 
            m_pivot.getName() + ">";
    }

    public String toEnglish()
    {
        return m_body.toEnglish() + " rotates around " + m_pivot.toEnglish();
    }
}
