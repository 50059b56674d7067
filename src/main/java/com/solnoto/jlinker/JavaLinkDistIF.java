package com.solnoto.jlinker;

public class JavaLinkDistIF {

    /**
     * Tells Lisp which handles to drop, sent one-way. Layout: -1 and 3, then the handles, e.g. ids
     * {5,9} gives {-1,3,5,9}.
     */
    public void discard(int ids[]) {
        int ints[] = new int[2+ids.length];
        ints[0] = -1; ints[1] = 3;
        for (int i=0; i<ids.length; i++) {
            ints[2+i] =  ids[i];
        }

        // Descriptor telling Lisp which handles to discard
        TranStruct delT =
            new TranStruct("Self", TranStruct.SELF, ints, new String [0],
                           new double [0]);
        TranStruct outrs[] = new  TranStruct[1];
        outrs[0] = delT;
        JavaLinkCommon.client_object.invoke(outrs, true);
    }

    public void invokeOneWay(TranStruct fnT, TranStruct argTs[])
    {
        invoke(-1, fnT, argTs);
    }


    public TranStruct[] invoke(int n, TranStruct fnT, TranStruct argTs[]) {
        // Layout sent to Lisp: descriptor carrying {n, 4}, the function, then the arguments, so
        // the length is 2 plus the argument count.
        TranStruct outrs[] = new TranStruct[2+argTs.length];
        // outrs[0] is always descriptor needed on all calls to Lisp
        outrs[0] = new TranStruct("Self", TranStruct.SELF,
                                  new int[] {n, 4},
                                  new String [0], new double [0] );
        outrs[1] = fnT;			// object -- fn being invoked

        for (int i=0; i<argTs.length; i++) {
            outrs[2+i] = argTs[i];
        }

        // n of -1 is one-way and 0 sends without waiting for values; both return an empty array.
        // Any other n waits for Lisp's values.
        switch (n) {
        case -1:
            // invokeOneWay
            JavaLinkCommon.client_object.invoke(outrs, true);
            return new  TranStruct[0];	        // no TranStructs to return
        case 0:
            // send only
            JavaLinkCommon.client_object.invoke(outrs);
            return new  TranStruct[0];	        // no TranStructs to return
        default:
            // return the values from Lisp
            Object res_obj = JavaLinkCommon.client_object.invoke(outrs);
            // An array of TranStruct is returned as is and an array-like value is converted.
            // Anything else becomes one error element; an exception yields the error plus the raw
            // result.
            try {
                if (0 <= TranStruct.isArrayLen(res_obj))
                    return (TranStruct[]) res_obj;
                else if (0 <= TranStruct.isArrayOfLen(res_obj))
                    return TranStruct.toArray(res_obj);
                else {
                    // not an array of values: report as an error
                    TranStruct retvals[] = new TranStruct[1];
                    retvals[0] = JavaLinkDist.newDistErr(res_obj);
                    return retvals;
                }
            }
            catch (Exception e) {
                // Reflects back the actual value,
                // with info on the java exception
                TranStruct retvals[] = new TranStruct[2];
                retvals[0] = JavaLinkDist.newDistErr(e);
                retvals[1] = JavaLinkDist.newDistOb(res_obj);
                return retvals;
            }
        }
    } // end invoke

    public JavaLinkDistIF openDist() { return this; }

} // end JavaLinkDistIF
