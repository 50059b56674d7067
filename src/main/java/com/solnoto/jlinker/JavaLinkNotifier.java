package com.solnoto.jlinker;

/** Sends notifications to Lisp, one-way: the Lisp function lisp_fn is
 *  called with the object handle, the sequence number, then the strings
 *  and the integers.
 */
public class JavaLinkNotifier {

    public void notifyLispShort(String lisp_fn, int ob_id, int seq, String id_str)
    {
        notifyLispBoth(lisp_fn, ob_id, seq, new String[] {id_str}, new int[0]);
    }

    public void notifyLispLongs(String lisp_fn, int ob_id, int seq, String id_str,
                                int ints[])
    {
        notifyLispBoth(lisp_fn, ob_id, seq, new String[] {id_str}, ints);
    }

    public void notifyLispStrings(String lisp_fn, int ob_id, int seq, String ids[])
    {
        notifyLispBoth(lisp_fn, ob_id, seq, ids, new int[0]);
    }

    public void notifyLispBoth(String lisp_fn, int ob_id, int seq, String ids[],
                               int ints[])
    {
        TranStruct outrs[] = new TranStruct[4 + ids.length + ints.length];
        outrs[0] = new TranStruct("Self", TranStruct.SELF, new int[] {-1, 4},
                                  new String[0], new double[0]);
        outrs[1] = JavaLinkDist.newDistOb(lisp_fn);
        outrs[2] = JavaLinkDist.newDistOb(ob_id);
        outrs[3] = JavaLinkDist.newDistOb(seq);
        for (int i=0; i<ids.length; i++)
            outrs[4+i] = JavaLinkDist.newDistOb(ids[i]);
        for (int i=0; i<ints.length; i++)
            outrs[4+ids.length+i] = JavaLinkDist.newDistOb(ints[i]);
        // Sent on the same connection as the calls, so Lisp reads them in order.
        JavaLinkCommon.client_object.invoke(outrs, true);
    }

} // end JavaLinkNotifier
