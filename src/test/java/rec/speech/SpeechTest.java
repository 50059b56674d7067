package rec.speech;

import java.io.File;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import javax.speech.Central;
import javax.speech.EngineModeDesc;
import javax.speech.recognition.DictationGrammar;
import javax.speech.recognition.Recognizer;
import javax.speech.recognition.Result;
import javax.speech.recognition.ResultAdapter;
import javax.speech.recognition.ResultEvent;

import com.ibm.speech.recognition.RecoHost;

import junit.framework.TestCase;

/**
 * The speech jobs through the engines Central finds (the engine stand-in hears typed lines):
 * a grammar's tags for a typed sentence, timed dictation, speaking with Say, and a client of
 * the recognizer's RMI server.
 */
public class SpeechTest extends TestCase
{
    protected void setUp() throws Exception
    {
        // what Install's speech.properties entries do
        Central.registerEngineCentral("com.ibm.speech.recognition.IBMEngineCentral");
        Central.registerEngineCentral("com.ibm.speech.synthesis.IBMEngineCentral");
    }

    public void testTypedSentenceGivesItsTags() throws Exception
    {
        RecGrammar gram = RecGrammar.makeRecGrammar("commands");
        final Vector heard = new Vector();
        TagsListener tagsListener = new TagsListener() {
            public void resultAccepted(Tag tags) {
                synchronized (heard) {
                    heard.addElement(tags);
                    heard.notifyAll();
                }
            }
        };
        gram.addTagsListener(tagsListener);
        // a listener for one tag of the sentence and one for the grammar's results hear it too
        gram.addTagsListener("moves", tagsListener);
        gram.addGrammarListener(new RecSpeechListener() {
            public void resultAccepted(ResultEvent result) {
                synchronized (heard) {
                    heard.addElement(result);
                    heard.notifyAll();
                }
            }
        });
        gram.activate();
        long before = System.currentTimeMillis();
        RecoHost.hear("Push the ball to the right.");
        synchronized (heard) {
            for (int i = 0; i < 100 && heard.size() < 3; i++) heard.wait(100);
        }
        assertEquals(3, heard.size());
        assertSame(heard.get(0), heard.get(1));
        assertTrue(heard.get(2) instanceof ResultEvent);
        Tag tags = (Tag) heard.firstElement();
        assertEquals("push the ball to the right", tags.getText());
        assertTrue(tags.hasTag("moves"));
        assertEquals("ball", tags.getText("direct_object"));
        assertEquals("right", tags.getText("distance"));
        Tag object = tags.getSubTag("direct_object");
        assertTrue(object.getStartTime() >= before - 5000 && object.getStartTime() < object.getEndTime());
        gram.deactivate();
    }

    public void testDictationGivesTimedWords() throws Exception
    {
        final RecListen listen = RecListen.getListen();
        final TimedResult[] result = new TimedResult[1];
        Thread t = new Thread() {
            public void run() {
                result[0] = listen.getTimedDictation();
            }
        };
        t.start();
        for (int i = 0; i < 50 && !listen.dictationGrammar.isEnabled(); i++) Thread.sleep(100);
        Thread.sleep(500);
        long before = System.currentTimeMillis();
        RecoHost.hear("hello there world");
        long after = System.currentTimeMillis();
        t.join(12000);
        assertEquals("hello there world ", result[0].getSpeech());
        // the words end when the typed line was heard
        assertTrue(result[0].getStartTime() > 0 && result[0].getStartTime() < result[0].getEndTime());
        assertTrue(result[0].getEndTime() >= before - 20 && result[0].getEndTime() <= after + 20);
    }

    public void testUnknownGrammarNameLoadsNothing()
    {
        RecGrammar gram = RecGrammar.makeRecGrammar("no.such.grammar");
        assertNull(gram.getRuleGrammar());
        assertNull(RecGrammar.getRecGrammar("no.such.grammar"));
    }

    public void testSaySyncReturnsWhenSpoken() throws Exception
    {
        Thread t = new Thread() {
            public void run() {
                Say.getSay().saySync("Hello, <EMP>world</EMP>.");
            }
        };
        t.start();
        t.join(60000);
        assertFalse(t.isAlive());
    }

    public void testSaySyncRightAfterAnotherIsSpoken() throws Exception
    {
        Thread t = new Thread() {
            public void run() {
                Say say = Say.getSay();
                // held between the two, so the second comes before the looper waits again
                synchronized (say) {
                    say.saySync("One.");
                    say.saySync("Two.");
                }
            }
        };
        t.start();
        t.join(60000);
        assertFalse(t.isAlive());
    }

    public void testSaySyncGoesOnAfterAJsmlError() throws Exception
    {
        Thread t = new Thread() {
            public void run() {
                Say.getSay().saySync("three < four");
                Say.getSay().saySync("Hello again.");
            }
        };
        t.start();
        t.join(60000);
        assertFalse(t.isAlive());
    }

    public void testClientOfTheRecognizerServerHearsItsConsole() throws Exception
    {
        // the registry on the port the engine lookup uses, and the server as the README starts it
        Registry registry = LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
        Process server = new ProcessBuilder("./run.sh", "com.ibm.speech.recognition.FactoryImpl")
            .redirectOutput(new File("target/FactoryImpl.out")).redirectErrorStream(true).start();
        final Recognizer[] client = new Recognizer[1];
        final Vector heard = new Vector();
        try {
            for (int i = 0; i < 100 && registry.list().length == 0; i++) Thread.sleep(100);
            System.setProperty("com.ibm.speech.recognition.host", "127.0.0.1");
            Thread t = new Thread() {
                public void run() {
                    try {
                        // a mode of its own, not the recognizer Central keeps from the other tests
                        Recognizer rec = Central.createRecognizer(
                            (EngineModeDesc) Central.availableRecognizers(null).firstElement());
                        rec.allocate();
                        DictationGrammar dict = rec.getDictationGrammar(null);
                        dict.addResultListener(new ResultAdapter() {
                            public void resultAccepted(ResultEvent e) {
                                synchronized (heard) {
                                    heard.addElement(e.getSource());
                                    heard.notifyAll();
                                }
                            }
                        });
                        dict.setEnabled(true);
                        rec.commitChanges();
                        rec.resume();
                        client[0] = rec;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            t.start();
            t.join(30000);
            assertNotNull(client[0]);
            server.getOutputStream().write("hello there\n".getBytes());
            server.getOutputStream().flush();
            synchronized (heard) {
                if (heard.isEmpty()) heard.wait(10000);
            }
            assertEquals("hello", ((Result) heard.firstElement()).getBestToken(0).getSpokenText());
            client[0].deallocate();
        } finally {
            System.clearProperty("com.ibm.speech.recognition.host");
            server.destroy();
            UnicastRemoteObject.unexportObject(registry, true);
        }
    }
}
