// Stand-in for com.pelririo.Coroutine, a vendored Windows JNI library for calling native code.
// Only the members the project calls: getDWORDAtOffset is plain Java; the functions that read
// native memory through a pointer fail as they would without the native library.
package com.pelririo;

public class Coroutine
{
    /**
     * The 32-bit little-endian value at offset of bytes.
     */
    public static int getDWORDAtOffset(byte[] bytes, int offset)
    {
	return (bytes[offset] & 0xFF)
	    | (bytes[offset+1] & 0xFF) << 8
	    | (bytes[offset+2] & 0xFF) << 16
	    | (bytes[offset+3] & 0xFF) << 24;
    }

    public static String StringFromPtr(int pointer)
    {
	throw new UnsatisfiedLinkError("com.pelririo.Coroutine.StringFromPtr: no native library");
    }

    public static byte[] byteArrayFromPtr(int pointer, int size)
    {
	throw new UnsatisfiedLinkError("com.pelririo.Coroutine.byteArrayFromPtr: no native library");
    }
}
