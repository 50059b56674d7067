package com.solnoto.jlinker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** One value carried over the link between Java and Lisp: who owns it
 *  ("Self" for the link's own descriptors, "Java" or "Lisp" for
 *  values and references), its type code and its parts.
 */
public class TranStruct {

    /** type codes; 65024 marks a descriptor of the link itself */
    public static final int NULL = 0;
    public static final int INTEGER = 1;
    public static final int REAL = 2;
    public static final int STRING = 3;
    public static final int POINTER = 4;
    public static final int ERROR = 5;
    public static final int SELF = 65024;

    public String home;
    public int type;
    /** integer parts: the value of an INTEGER, the handle of a POINTER */
    public int ints[];
    /** string parts: the text of a STRING, the printed form of a POINTER,
     *  message and detail of an ERROR */
    public String strings[];
    /** real parts: the value of a REAL */
    public double doubles[];

    public TranStruct(String home, int type, int ints[], String strings[],
                      double doubles[])
    {
        this.home = home;
        this.type = type;
        this.ints = ints;
        this.strings = strings;
        this.doubles = doubles;
    }

    /** Returns the length if x is an array of TranStruct, else -1. */
    public static int isArrayLen(Object x)
    {
        return (x instanceof TranStruct[]) ? ((TranStruct[]) x).length : -1;
    }

    /** Returns the length if x is an array holding only TranStructs, else -1. */
    public static int isArrayOfLen(Object x)
    {
        if (!(x instanceof Object[])) return -1;
        Object xs[] = (Object[]) x;
        for (int i=0; i<xs.length; i++)
            if (!(xs[i] instanceof TranStruct)) return -1;
        return xs.length;
    }

    public static TranStruct[] toArray(Object x)
    {
        Object xs[] = (Object[]) x;
        TranStruct rs[] = new TranStruct[xs.length];
        System.arraycopy(xs, 0, rs, 0, xs.length);
        return rs;
    }

    /** Writes one message: the count, then each TranStruct. */
    static void write(DataOutputStream out, TranStruct rs[]) throws IOException
    {
        out.writeInt(rs.length);
        for (int i=0; i<rs.length; i++) {
            TranStruct t = rs[i];
            out.writeUTF(t.home);
            out.writeInt(t.type);
            out.writeInt(t.ints.length);
            for (int j=0; j<t.ints.length; j++) out.writeInt(t.ints[j]);
            out.writeInt(t.strings.length);
            for (int j=0; j<t.strings.length; j++) {
                byte b[] = t.strings[j].getBytes("UTF-8");
                out.writeInt(b.length);
                out.write(b);
            }
            out.writeInt(t.doubles.length);
            for (int j=0; j<t.doubles.length; j++) out.writeDouble(t.doubles[j]);
        }
        out.flush();
    }

    /** Reads one message written by write. */
    static TranStruct[] read(DataInputStream in) throws IOException
    {
        TranStruct rs[] = new TranStruct[in.readInt()];
        for (int i=0; i<rs.length; i++) {
            String home = in.readUTF();
            int type = in.readInt();
            int ints[] = new int[in.readInt()];
            for (int j=0; j<ints.length; j++) ints[j] = in.readInt();
            String strings[] = new String[in.readInt()];
            for (int j=0; j<strings.length; j++) {
                byte b[] = new byte[in.readInt()];
                in.readFully(b);
                strings[j] = new String(b, "UTF-8");
            }
            double doubles[] = new double[in.readInt()];
            for (int j=0; j<doubles.length; j++) doubles[j] = in.readDouble();
            rs[i] = new TranStruct(home, type, ints, strings, doubles);
        }
        return rs;
    }

    public String toString()
    {
        StringBuffer s = new StringBuffer("<TranStruct " + home + " " + type);
        for (int i=0; i<ints.length; i++) s.append(" " + ints[i]);
        for (int i=0; i<strings.length; i++) s.append(" \"" + strings[i] + "\"");
        for (int i=0; i<doubles.length; i++) s.append(" " + doubles[i]);
        return s.append(">").toString();
    }

} // end TranStruct
