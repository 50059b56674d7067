package rec.annotate.lisp;

import java.io.File;

import junit.framework.TestCase;

/**
 * Lisp (the Test program and the read-eval-print dialog) and LispTMS as Notebook uses it, over
 * the link to the Lisp that lisp-exe starts.
 */
public class LispTest extends TestCase
{
    private Lisp m_lisp;

    protected void tearDown() throws Exception
    {
        File magic = new File(m_lisp.makeFile("lisp-to-java-magic-file.trp"));
        m_lisp.shutdown();
        // a Lisp started by this test withdraws its advertisement as it exits
        for (int i = 0; i < 100 && magic.exists(); i++) Thread.sleep(50);
    }

    public void testEvaluatesFormsAndAnUnreadableFormGivesNull()
    {
        m_lisp = new Lisp();
        assertNull(m_lisp.readEval("(+ 1 2)"));   // not connected yet
        assertTrue(m_lisp.connectToLisp());
        assertEquals("A", m_lisp.readEvalPrint("(find 'a '(a b c))"));
        assertEquals("3.5", m_lisp.readEval("(+ 1 2.5)").toString());
        assertNull(m_lisp.readEval("(find 'a"));
    }

    public void testAssumedFactIsInUntilRetracted()
    {
        LispTMS tms = new LispTMS();
        m_lisp = tms;
        tms.assume(new String[] {"body", "BODY-1"}, ":REC-SYSTEM");
        assertTrue(tms.isIn("(body BODY-1)"));
        tms.retract("(body BODY-1)", ":REC-SYSTEM");
        assertTrue(tms.isOut("(body BODY-1)"));
        assertFalse(tms.isIn("(body BODY-1)"));
    }
}
