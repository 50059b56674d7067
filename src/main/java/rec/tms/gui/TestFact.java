/*
 * A two-coordinate event fact for the browser test; two instances are the same fact only when both
 * are TestFact objects with equal x and equal y.
 */
package rec.tms.gui;

import rec.tms.Fact;

class TestFact implements Fact
{
    int m_x;
    int m_y;

    public TestFact(int x, int y)
    {
        m_x = x;
        m_y = y;
    }

    public String getFactType()
    {
        return Type.EVENT;
    }
    
    /**
     * Matching is by value: (1,2) equals another (1,2) but not (2,2).
     */
    public boolean sameFact(Fact fact)
    {
        return (fact instanceof TestFact) &&
        m_x == ((TestFact)fact).m_x && m_y == ((TestFact)fact).m_y;
    }
    
    public String toEnglish() 
    {
        return "Event at (" + m_x + ", " + m_y + ")";
    }
    
    public String toString() 
    {
        return "<Fact: (EVENT " + m_x + " " + m_y + ")>";
    }
}
