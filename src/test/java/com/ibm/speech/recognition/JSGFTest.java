package com.ibm.speech.recognition;

import java.io.StringReader;
import java.util.Hashtable;

import javax.speech.recognition.RuleGrammar;
import javax.speech.recognition.RuleParse;

import junit.framework.TestCase;

/**
 * JSGF text read into an IBMRuleGrammar (as Recognizer.loadJSGF does), and a wrong text refused.
 */
public class JSGFTest extends TestCase
{
    // a recognizer with the grammar tables allocate() makes, but no engine
    static IBMRecognizer recognizer() throws Exception
    {
        IBMRecognizer r = new IBMRecognizer(null, null, null);
        r.grammarsByName = new Hashtable();
        r.grammarsByEngineName = new Hashtable();
        r.rulesByEngineName = new Hashtable();
        return r;
    }

    public void testGrammarTextBecomesRulesThatParseWithTags() throws Exception
    {
        IBMRecognizer r = recognizer();
        RuleGrammar g = r.loadJSGF(new StringReader(
            "#JSGF V1.0;\n"
            + "grammar shapes;\n"
            + "// a comment\n"
            + "public <cmd> = /2/ draw <shape> {draw} | /1/ erase [it] {erase};\n"
            + "<shape> = (circle | square)+;\n"));
        assertEquals("shapes", g.getName());
        assertSame(g, r.getRuleGrammar("shapes"));
        assertTrue(g.isRulePublic("cmd"));
        assertFalse(g.isRulePublic("shape"));
        assertEquals("(circle | square) +", g.getRule("shape").toString());

        RuleParse p = g.parse("draw circle square", "cmd");
        assertEquals("draw", p.getTags()[0]);
        assertEquals("erase", g.parse("erase", "cmd").getTags()[0]);
        assertNull(g.parse("draw triangle", "cmd"));
    }

    public void testEmptyBlockCommentKeepsTheRuleAfterIt() throws Exception
    {
        RuleGrammar g = recognizer().loadJSGF(new StringReader(
            "grammar c;\n/**/\npublic <a> = one;\n/* x */\npublic <b> = two;\n"));
        assertNotNull(g.getRule("a"));
    }

    public void testRepetitionAfterAFailedExtraOneParses() throws Exception
    {
        RuleGrammar g = recognizer().loadJSGF(new StringReader(
            "grammar rep;\npublic <r> = (a | b | a b c)+;\n"));
        assertEquals("(<r> = ( ( a b c ) ))", g.parse("a b c", "r").toString());
    }

    public void testWrongTextRaisesSyntaxError() throws Exception
    {
        try {
            recognizer().loadJSGF(new StringReader("grammar bad;\npublic <a> = one (two;\n"));
            fail();
        } catch (SyntaxError e) {
            assertEquals("unexpected end of file in line 1", e.getMessage());
        }
        try {
            recognizer().loadJSGF(new StringReader("public <a> = one;\n"));
            fail();
        } catch (SyntaxError e) {
            assertTrue(e.getMessage().startsWith("first statement must be grammar statement"));
        }
    }
}
