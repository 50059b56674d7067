package com.ibm.speech.synthesis;

import javax.speech.synthesis.SpeakableEvent;

import junit.framework.TestCase;

/**
 * JSML turned into the engine's text, with a bookmark for each event to report (no engine).
 */
public class ConverterTest extends TestCase
{
    public void testJsmlBecomesEngineTextWithBookmarks() throws Exception
    {
        IBMSynthesizer s = new IBMSynthesizer(new IBMSynthesizerModeDesc());
        Converter c = s.converter;
        c.apiParms = c.resetParms.copy();
        Object source = "item";
        String nat = c.jsml2nat(source,
            "<SENT MARK=\"s1\">a <EMP LEVEL=\"strong\">big one</EMP>"
            + "<BREAK MSECS=\"300\"/><PROS RATE=\"150\">fast</PROS> slow</SENT>", false);
        assertEquals("\\rst\\  \\mrk=1\\\\mrk=2\\a  `4 big `4 one\\pau=300\\\\spd=150\\fast\\spd=0\\ slow."
            + "  \\mrk=3\\ \\mrk=4\\", nat);

        assertEquals(SpeakableEvent.SPEAKABLE_STARTED, ((SpeakableEvent) s.marks.get(new Integer(1))).getId());
        SpeakableEvent open = (SpeakableEvent) s.marks.get(new Integer(2));
        assertEquals(SpeakableEvent.MARKER_REACHED, open.getId());
        assertEquals("s1", open.getText());
        assertEquals(SpeakableEvent.ELEMENT_OPEN, open.getMarkerType());
        assertEquals(SpeakableEvent.ELEMENT_CLOSE, ((SpeakableEvent) s.marks.get(new Integer(3))).getMarkerType());
        assertEquals(SpeakableEvent.SPEAKABLE_ENDED, ((SpeakableEvent) s.marks.get(new Integer(4))).getId());
        assertSame(source, open.getSource());
    }

    public void testBadJsmlIsRefused() throws Exception
    {
        IBMSynthesizer s = new IBMSynthesizer(new IBMSynthesizerModeDesc());
        s.converter.apiParms = s.converter.resetParms.copy();
        try {
            s.converter.jsml2nat("x", "<EMP>unclosed", false);
            fail();
        } catch (JSML.IBMJSMLException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("line 1"));
        }
    }
}
