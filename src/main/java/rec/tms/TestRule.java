/*
 * A test rule fed pairs of EVENT facts; a pair passes match when both facts share this rule's x
 * value, and running it asserts a fresh event fact justified by that pair.
 */
package rec.tms;

import java.util.LinkedList;

class TestRule implements Rule
{
    /**
     * Shared by every TestRule; each run takes two values from it, so the first run builds a fact
     * from 1435 and 1436 and leaves it at 1437.
     */
    static int count = 1435;
    int m_x;

    public TestRule(int x)
    {
        m_x = x;
    }

    public LinkedList getTriggers()
    {
        LinkedList triggers = new LinkedList();
        triggers.add(TestType.EVENT);
        triggers.add(TestType.EVENT);

        return triggers;
    }
    
    public boolean match(LinkedList parms)
    {
        if(parms.size() < 2) 
            return true; // trigger is only ONE event (not a tuple)
        
        boolean result;
        
        TestFact e1 = (TestFact)parms.get(0);
        TestFact e2 = (TestFact)parms.get(1);
        
        // With m_x 1, facts (1,2) and (1,4) match, while (1,2) and (2,4) do not.
        result = e1.m_x == e2.m_x && e2.m_x == m_x;
        
        return result;
    }
    
    
    public void run(JTRE jtre, LinkedList parms)
    {
        TestFact e1 = (TestFact)parms.get(0);
        TestFact e2 = (TestFact)parms.get(1);
        TestFact e = new TestFact(count++, count++);
        
        jtre.myassert(e, "same x's", parms);
    }
    
    public String toString() {
        return "<Rule: TestRule " + m_x + ">";
    }
}
