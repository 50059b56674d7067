/*
 * Represents a rod part as a named constraint fact built around a simulation rod widget. Like the
 * pulley and spring facts it matches on widget and name, and it adds tests for whether it is
 * attached to a body and whether it is anchored.
 */
package rec.annotate.facts;

import rec.simulate.widgets.WSimRod;
import rec.tms.Fact;
import rec.util.Assert;

public class Rod extends PartConstraint
{
    protected WSimRod m_rod;
    protected String m_name;

    public Rod(WSimRod rod, String name)
    {
        super(rod);

        Assert.notNull(rod, "Cannot make Rod with null rod");

        m_rod = rod;
        m_name = name;
    }

    public WSimRod getRod()
    {
        return m_rod;
    }

    public String getName() 
    {
        return m_name;
    }

    public String getFactType()
    {
        return "ROD";
    }

    public boolean sameFact(Fact fact)
    {
        if (fact instanceof Rod)
        {
            Rod rod = (Rod) fact;
            return m_rod.equals(rod.m_rod) && m_name.equals(rod.m_name);
        }

        return false;
    }

    public boolean isAttachedTo(Body body)
    {
        // A body counts as attached when its widget is the rod's head body or tail body.
        return body.getBody().equals(m_rod.getHeadBody()) || 
            body.getBody().equals(m_rod.getTailBody());
    }

    public boolean isAnchored()
    {
        // The rod counts as anchored when either end has no point, or when the body at either end
        // reports itself anchored. The checks run left to right and stop at the first true.
        return m_rod.getHeadPoint() == null || m_rod.getTailPoint() == null ||
            m_rod.getHeadBody().isAnchored() || m_rod.getTailBody().isAnchored();
    }

    public String toEnglish()
    {
        return m_name;
    }

    public String toString()
    {
        return "<Rod: [" + m_name + "]>";
    }
}
