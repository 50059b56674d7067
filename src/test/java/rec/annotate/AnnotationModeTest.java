package rec.annotate;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.speech.Central;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import junit.framework.TestCase;

import rec.annotate.facts.Sentence;
import rec.annotate.lisp.Lisp;
import rec.annotate.lisp.LispTMS;
import rec.annotate.rules.Notebook;
import rec.annotate.widgets.WSentence;
import rec.speech.RecGrammar;
import rec.speech.Tag;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.ui.RecIniFile;
import rec.ui.SketchWindow;

/**
 * The annotation jobs in the main window built from annotate.ini as RecSystem builds it: two
 * rectangles joined by a zig-zag are drawn, sentences are typed into the toolbar's field, and the
 * notes are looked up in the Lisp stand-in's TMS.
 */
public class AnnotationModeTest extends TestCase
{
    private SketchWindow m_window;
    private Surface m_surface;
    private ByteArrayOutputStream m_said = new ByteArrayOutputStream();
    private PrintStream m_err = System.err;

    protected void setUp() throws Exception
    {
        Central.registerEngineCentral("com.ibm.speech.recognition.IBMEngineCentral");
        Central.registerEngineCentral("com.ibm.speech.synthesis.IBMEngineCentral");
        // Say echoes what it speaks on System.err
        System.setErr(new PrintStream(m_said, true));
        m_window = new SketchWindow("annotate.ini");
        m_surface = m_window.m_Surface;
        m_window.stroke(200, 150, 400, 150, 400, 250, 200, 250, 200, 150);
        m_window.stroke(700, 150, 900, 150, 900, 250, 700, 250, 700, 150);
        m_window.stroke(405, 200, 420, 170, 440, 230, 460, 170, 480, 230, 500, 170, 520, 230,
                        540, 170, 560, 230, 580, 170, 600, 230, 620, 170, 640, 230, 660, 170,
                        680, 230, 695, 200);
        assertEquals(2, m_window.elected("WMRectangle"));
        assertEquals(1, m_window.elected("WMSimSpring"));
    }

    protected void tearDown() throws Exception
    {
        System.setErr(m_err);
        RecGrammar.getRecGrammar("rec.annotate.recognizers.TopLevel").removeTagsListener(m_surface);
        File magic = new File(notebook().getTMS().makeFile("lisp-to-java-magic-file.trp"));
        m_window.close();
        // the Lisp this window started withdraws its advertisement as it exits
        for (int i = 0; i < 100 && magic.exists(); i++) Thread.sleep(50);
    }

    public void testEnterAnnotationModeNamesPartsAssertsDesignAndShowsButtons() throws Exception
    {
        final int buttons = buttons("run rules");
        enterAnnotationMode();
        waitFor(new Callable() {
            public Object call() { return buttons("run rules") > buttons ? "" : null; }
        });
        assertEquals(buttons + 1, buttons("show labels"));
        LispTMS tms = notebook().getTMS();
        assertTrue(tms.isIn("(name \"body 1\" BODY-1)"));
        assertTrue(tms.isIn("(body BODY-2)"));
        assertTrue(tms.isIn("(name \"Spring 1\" SPRING-1)"));
        assertTrue(tms.isIn("(attaches SPRING-1 BODY-1)"));
        assertTrue(tms.isIn("(attaches SPRING-1 BODY-2)"));
        // Lisp finds a body by its name
        assertEquals("body 1", notebook().findBody("body 1").getBody().getEnglishName());
    }

    public void testArrowFromBodyIsMotionArrowOnIt() throws Exception
    {
        enterAnnotationMode();
        m_window.stroke(300, 220, 285, 260, 282, 300, 300, 335, 350, 350);
        m_window.stroke(336, 330, 350, 350);
        m_window.stroke(328, 357, 350, 350);
        Widget arrow = widget("WMotionArrow");
        assertNotNull(arrow);
        String a = notebook().getSymbol(arrow);
        assertTrue(notebook().getTMS().isIn("(arrow-referent " + a + " BODY-1)"));
        assertTrue(notebook().getTMS().isIn("(arrow " + a + ")"));
    }

    public void testClickOnBodyIsPointOnIt() throws Exception
    {
        enterAnnotationMode();
        m_window.stroke(800, 205, 802, 206);
        Widget point = widget("WPoint");
        assertNotNull(point);
        assertTrue(notebook().getTMS().isIn("(point-referent " + notebook().getSymbol(point) + " BODY-2)"));
    }

    public void testSentenceGivesItsFactsAndUndoRetractsIt() throws Exception
    {
        enterAnnotationMode();
        type("body 1 moves to the right");
        final WSentence sentence = (WSentence) waitFor(new Callable() {
            public Object call() { return widget("WSentence"); }
        });
        Tag tags = ((Sentence) sentence.getAnnotationFact()).getTags();
        String s = notebook().getSymbol(sentence);
        // the sentence fact, asserted last, names the symbol of every tag of the parse
        Set symbols = new HashSet();
        LinkedList remaining = new LinkedList();
        remaining.add(tags);
        while (!remaining.isEmpty()) {
            Tag tag = (Tag) remaining.removeFirst();
            symbols.add(notebook().getSymbol(tag));
            remaining.addAll(tag.getSubTags());
        }
        final String fact = Lisp.list(new String[] {"sentence", s, Lisp.list(symbols)});
        final LispTMS tms = notebook().getTMS();
        waitFor(new Callable() {
            public Object call() { return tms.isIn(fact) ? "" : null; }
        });
        assertTrue(tms.isIn("(u-noun \"body 1\" (" + s + " " + notebook().getSymbol(tags) + ") "
                            + notebook().getSymbol(tags.getTag("noun")) + ")"));
        assertTrue(tms.isIn("(u-object_of_prep \"right\" (" + s + " " + notebook().getSymbol(tags) + " "
                            + notebook().getSymbol(tags.getTag("moves")) + " "
                            + notebook().getSymbol(tags.getTag("prep_phrase")) + ") "
                            + notebook().getSymbol(tags.getTag("object_of_prep")) + ")"));

        SketchWindow.onEventThread(new Runnable() {
            public void run() { m_surface.undo(); }
        });
        assertTrue(tms.isOut(fact));
        assertNull(widget("WSentence"));
    }

    public void testQuestionIsAnsweredAndANounNotABodyGetsTheApology() throws Exception
    {
        enterAnnotationMode();
        type("why does body 2 move");
        waitFor(said("body 2"));
        assertEquals(-1, said().indexOf("I'm sorry"));   // the Lisp's answer, not the apology
        type("why does spring 1 move");
        waitFor(said("I'm sorry I don't understand constraints like spring 1.  I only talk about bodies."));
    }

    public void testAnnotationBrowserOpensOnTheCausalStructure() throws Exception
    {
        enterAnnotationMode();
        SketchWindow.onEventThread(new Runnable() {
            public void run() { notebook().displayBrowser(); }   // as Lisp calls it
        });
        JFrame browser = null;
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++)
            if (frames[i].isVisible() && frames[i].getTitle().equals("Annotation Browser"))
                browser = (JFrame) frames[i];
        assertNotNull(browser);
        JTabbedPane tabs = (JTabbedPane) SketchWindow.find(browser, JTabbedPane.class, null);
        assertEquals("Causal", tabs.getTitleAt(0));
        browser.dispose();
    }

    public void testLeaveAnnotationModeReturnsToStandard() throws Exception
    {
        enterAnnotationMode();
        type("leave annotation mode");
        waitFor(new Callable() {
            public Object call() throws Exception { return annotationModule().isEnabled() ? null : ""; }
        });
        // a rectangle is a body again
        m_window.stroke(200, 350, 350, 350, 350, 450, 200, 450, 200, 350);
        assertEquals(3, m_window.elected("WMRectangle"));
    }

    public void testEnteringAgainKeepsTheNamesAndButtons() throws Exception
    {
        enterAnnotationMode();
        type("leave annotation mode");
        waitFor(new Callable() {
            public Object call() throws Exception { return annotationModule().isEnabled() ? null : ""; }
        });
        final int buttons = buttons("run rules");
        enterAnnotationMode();
        Set names = new HashSet();
        for (Iterator it = m_surface.getSurfaceWidgets().iterator(); it.hasNext(); )
            names.add(((Widget) it.next()).getEnglishName());
        assertTrue(names.toString(), names.containsAll(Arrays.asList(new String[] {"body 1", "body 2", "Spring 1"})));
        assertEquals(buttons, buttons("run rules"));
    }

    ////////////////////////////////////////////////////////////

    private Notebook notebook()
    {
        return m_surface.getNotebook();
    }

    private rec.sys.Module annotationModule() throws Exception
    {
        return m_surface.getModule(RecIniFile.grabFile("annotate.mod").getFile());
    }

    private void enterAnnotationMode() throws Exception
    {
        type("enter annotation mode");
        waitFor(new Callable() {
            public Object call() throws Exception { return annotationModule().isEnabled() ? "" : null; }
        });
    }

    /** Types the text into the toolbar's field and presses Enter. */
    private void type(final String text) throws Exception
    {
        SketchWindow.onEventThread(new Runnable() {
            public void run() {
                JTextField field = (JTextField) SketchWindow.find(m_window.m_Frame, JTextField.class, null);
                field.setText(text);
                field.postActionEvent();
            }
        });
    }

    /** The first elected widget of the class (by simple name), or null. */
    private Widget widget(String simpleName)
    {
        // under the surface's lock: a typed sentence is recognized under it on another thread
        synchronized (m_surface) {
            for (Iterator it = m_surface.getTimeOrderedElectedWidgets().iterator(); it.hasNext(); ) {
                Widget w = (Widget) it.next();
                if (w.getClass().getSimpleName().equals(simpleName)) return w;
            }
        }
        return null;
    }

    /** What Say has spoken: it echoes it on System.err after "SAYING *", in lines that begin "       * ". */
    private String said()
    {
        String s = m_said.toString();
        int i = s.indexOf("SAYING *");
        return i < 0 ? "" : s.substring(i).replaceAll("\n       \\* ", " ").replaceAll("\\s+", " ");
    }

    private Callable said(final String text)
    {
        return new Callable() {
            public Object call() {
                return said().indexOf(text.replaceAll("\\s+", " ")) >= 0 ? "" : null;
            }
        };
    }

    /** How many buttons with this text the windows hold. */
    private static int buttons(String text)
    {
        int n = 0;
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++)
            n += count(frames[i], text);
        return n;
    }

    private static int count(Container c, String text)
    {
        int n = 0;
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (cs[i] instanceof AbstractButton && text.equals(((AbstractButton) cs[i]).getText())) n++;
            if (cs[i] instanceof Container) n += count((Container) cs[i], text);
        }
        return n;
    }

    /** Waits up to 10 seconds for a non-null answer. */
    private static Object waitFor(Callable c) throws Exception
    {
        for (int i = 0; i < 100; i++) {
            Object o = c.call();
            if (o != null) return o;
            Thread.sleep(100);
        }
        fail("not done within 10 seconds");
        return null;
    }
}
