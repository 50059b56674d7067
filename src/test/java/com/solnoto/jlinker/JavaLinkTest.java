package com.solnoto.jlinker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.ServerSocket;

import junit.framework.TestCase;

/**
 * The link's error path (no Lisp answering within the polling time), and Lisp starting Java:
 * JavaLinkCommon connecting with -lhost/-lport, Lisp pinging Java's server, and Lisp's
 * shutdown (activate 99) ending it.
 */
public class JavaLinkTest extends TestCase
{
    public void testNoLispAnsweringWithinPollingTime() throws Exception
    {
        File file = File.createTempFile("magic", ".trp");
        file.delete();
        assertFalse(JavaLinkDist.connect(file.getPath(), "localhost", 0, 10, 3));

        // an advertisement left by a Lisp that is gone
        ServerSocket gone = new ServerSocket(0);
        FileWriter w = new FileWriter(file);
        w.write("127.0.0.1\n" + gone.getLocalPort() + "\n");
        w.close();
        gone.close();
        assertFalse(JavaLinkDist.connect(file.getPath(), "localhost", 0, 10, 3));
        file.delete();

        assertFalse(JavaLinkDist.query(true));
        TranStruct r[] = JavaLinkDist.invokeInLisp(2, "read-eval");
        assertEquals(1, r.length);
        assertTrue(JavaLinkDist.errorP(r[0]));
    }

    public void testLispStartsJava() throws Exception
    {
        File file = File.createTempFile("magic", ".trp");
        file.delete();
        Process lisp = Runtime.getRuntime().exec(new String[] {
            System.getProperty("lisp-exe"),
            "-e", "(defvar *jlinker-magic-file* \"" + file.getPath() + "\")",
            "-e", "(start-jlinker)" });
        try {
            for (int i = 0; i < 200 && !file.exists(); i++) Thread.sleep(50);
            BufferedReader r = new BufferedReader(new FileReader(file));
            String host = r.readLine(), port = r.readLine();
            r.close();

            JavaLinkCommon link = new JavaLinkCommon(new String[] {"-lhost", host, "-lport", port});
            JavaLinkRoot server = JavaLinkCommon.server_object;
            assertTrue(server.isAlive());
            // Lisp connects to the announced server and pings it; Java answers with a notice.
            for (int i = 0; i < 200 && link.notify_seq < 1; i++) Thread.sleep(50);
            assertEquals(1, link.notify_seq);

            lisp.destroy();
            server.join(10000);
            assertFalse(server.isAlive());
            assertFalse(JavaLinkDist.query());
        } finally {
            lisp.destroy();
            JavaLinkDist.disconnect();
        }
    }
}
