package rec.tms;

import java.util.Arrays;
import java.util.Collections;

import junit.framework.TestCase;

/**
 * The JTRE job as JTRETest.main runs it, and the JTMS rules it rests on.
 */
public class TmsTest extends TestCase
{
    public void testRuleFiresAndRetractionTakesConsequenceOut()
    {
        JTRE jtre = new JTRE("test");
        TestFact assumed = new TestFact(1, 4);
        int first = TestRule.count;
        jtre.insertRule(new TestRule(1));
        jtre.assume(assumed, "User");
        jtre.runRules();
        TestFact derived = new TestFact(first, first + 1);
        assertTrue(jtre.isIn(assumed));
        assertTrue(jtre.isIn(derived));

        jtre.retract(assumed, "Someone else");
        assertTrue(jtre.isIn(derived));
        jtre.retract(assumed, "User");
        assertTrue(jtre.isOut(assumed));
        assertTrue(jtre.isOut(derived));
    }

    public void testInnessAndOutnessPropagateThroughChains()
    {
        JTMS jtms = new JTMS("chain");
        Node a = new Node(jtms, null, true, false);
        Node b = new Node(jtms, null);
        Node c = new Node(jtms, null);
        b.justify("a->b", Collections.singletonList(a));
        c.justify("b->c", Collections.singletonList(b));
        assertTrue(c.isOut());

        a.assume();
        assertTrue(b.isIn() && c.isIn());
        assertEquals(Collections.singletonList(a), c.getAssumptions());

        a.retractAssumption();
        assertTrue(a.isOut() && b.isOut() && c.isOut());
        assertNull(c.getSupport());
    }

    public void testRetractionFindsAlternativeSupport()
    {
        JTMS jtms = new JTMS("alternatives");
        Node a = new Node(jtms, null, true, false);
        Node b = new Node(jtms, null, true, false);
        Node both = new Node(jtms, null);
        Node c = new Node(jtms, null);
        both.justify("a&b", Arrays.asList(new Node[] {a, b}));
        c.justify("from a", Collections.singletonList(a));
        c.justify("from b", Collections.singletonList(b));
        a.assume();
        b.assume();
        assertTrue(both.isIn());

        a.retractAssumption();
        assertTrue(both.isOut());
        assertTrue(c.isIn());
        assertEquals("from b", c.getSupport().getInformant());
    }

    public void testContradictionIsAnErrorUnlessDefaulting()
    {
        JTMS jtms = new JTMS("contradictions");
        Node a = new Node(jtms, null, true, false);
        Node bad = new Node(jtms, null, false, true);
        bad.justify("a is impossible", Collections.singletonList(a));
        try {
            a.assume();
            fail("an IN contradiction must be an error");
        } catch (Error e) {
            assertTrue(e.getMessage().startsWith("Contradiction found"));
        }

        JTMS quiet = new JTMS("contradiction later");
        Node x = new Node(quiet, null, true, false);
        x.assume();
        Node y = new Node(quiet, null);
        y.justify("x->y", Collections.singletonList(x));
        try {
            y.makeContradiction();
            fail("making an IN node a contradiction must be an error");
        } catch (Error e) {
            assertTrue(y.isContradictory());
        }
    }
}
