/*
 * Represents a spring part as a named constraint fact built around a simulation spring widget. It
 * matches on widget and name, and it adds tests for whether it is attached to a body and whether
 * it is anchored.
 */
package rec.annotate.facts;

import rec.simulate.widgets.WSimSpring;
import rec.tms.Fact;
import rec.util.Assert;

public class Spring extends PartConstraint
{
    protected WSimSpring m_spring;
    protected String m_name;

    public Spring(WSimSpring spring, String name)
    {
        super(spring);

        Assert.notNull(spring, "Cannot make Spring with null spring");

        m_spring = spring;
        m_name = name;
    }

    public WSimSpring getSpring()
    {
        return m_spring;
    }

    public String getName() 
    {
        return m_name;
    }

    public String getFactType()
    {
        return "SPRING";
    }

    public boolean sameFact(Fact fact)
    {
        if (fact instanceof Spring)
        {
            Spring spring = (Spring) fact;
            return m_spring.equals(spring.m_spring) && 
                m_name.equals(spring.m_name);
        }

        return false;
    }

    public boolean isAttachedTo(Body body)
    {
        // A body counts as attached when its widget equals the spring's head body or tail body
        // widget.
        return body.getBody().equals(m_spring.getHeadBody()) || 
            body.getBody().equals(m_spring.getTailBody());
    }

    public boolean isAnchored()
    {
        // A missing body at either end counts as anchored. The null checks come first, so
        // isAnchored is called only once both end bodies are known to exist.
        return m_spring.getHeadBody() == null || m_spring.getTailBody() == null ||
            m_spring.getHeadBody().isAnchored() || 
            m_spring.getTailBody().isAnchored();
    }

    public String toEnglish()
    {
        return m_name;
    }

    public String toString()
    {
        return "<Spring: [" + m_name + "]>";
    }
}
