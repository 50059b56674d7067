/*
 * Represents a pulley part as a named constraint fact built around a simulation pulley widget. It
 * is the same fact as another pulley only when both the widget (by equals) and the name match, and
 * the name serves as both its English and its debug text.
 */
package rec.annotate.facts;

import rec.simulate.widgets.WSimPulley;
import rec.tms.Fact;
import rec.util.Assert;

public class Pulley extends PartConstraint
{
    protected WSimPulley m_pulley;
    protected String m_name;

    public Pulley(WSimPulley pulley, String name)
    {
        super(pulley);

        Assert.notNull(pulley, "Cannot make Pulley with null pulley");

        m_pulley = pulley;
        m_name = name;
    }

    public WSimPulley getPulley()
    {
        return m_pulley;
    }

    public String getName() 
    {
        return m_name;
    }

    public String getFactType()
    {
        return "PULLEY";
    }

    public boolean sameFact(Fact fact)
    {
        if (fact instanceof Pulley)
        {
            Pulley pulley = (Pulley) fact;
            // Two pulleys over the same widget but with different names are different facts.
            return m_pulley.equals(pulley.m_pulley) && 
                m_name.equals(pulley.m_name);
        }

        return false;
    }

    public boolean isAttachedTo(Body body)
    {
        // Attachment is decided by the pulley widget's own body list, which holds body widgets.
        return m_pulley.getBodies().contains(body.getBody());
    }

    public String toEnglish()
    {
        return m_name;
    }

    public String toString()
    {
        return "<Pulley: [" + m_name + "]>";
    }
}
