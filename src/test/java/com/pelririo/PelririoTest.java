package com.pelririo;

import java.io.File;

import junit.framework.TestCase;

/**
 * The pure-Java paths of the bridge's classes: a print job record read field by field, and a class
 * defined from its file with the name read out of the class bytes.
 */
public class PelririoTest extends TestCase
{
    private static void put(byte[] b, int at, int value)
    {
	for (int i = 0; i < 4; i++)
	    b[at + i] = (byte)(value >> (8 * i));
    }

    public void testPrintJobInfoDecodesRecordAtOffset()
    {
	int offset = 8;
	byte[] context = new byte[offset + 0x4C];
	put(context, offset + 0x00, 0x01020304);
	put(context, offset + 0x34, PrintJobInfo.JOB_STATUS_PRINTING | PrintJobInfo.JOB_STATUS_PAPEROUT);
	put(context, offset + 0x38, 1);
	put(context, offset + 0x3C, 2);
	put(context, offset + 0x48, 300);
	PrintJobInfo job = new PrintJobInfo(context, offset);
	assertEquals(0x01020304, job.JobId());
	assertEquals(80, job.JobStatus());
	assertEquals(300, job.JobTotalPages());
	assertNull(job.PrinterName());
	assertTrue(job.isInError());
	assertEquals("PrintJobInfo{id=16909060/2 printer=null status=(80) null pages=300", job.toString());
    }

    public void testClassFactoryTakesNameFromClassFile() throws Exception
    {
	String file = new File(rec.util.Id.class.getResource("Id.class").toURI()).getPath();
	CoroutineClassFactory factory = new CoroutineClassFactory();
	Class c = factory.createClass(file);
	assertEquals("rec.util.Id", c.getName());
	assertNotSame(rec.util.Id.class, c);
	assertSame(c, factory.findClass("rec.util.Id"));
    }
}
