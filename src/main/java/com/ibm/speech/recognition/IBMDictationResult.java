/*
 * Supplies alternative wordings for a span of finalized dictation tokens by sending the span's
 * token tags to the recognizer's engine and returning them together with the best tokens for that
 * span.
 */
package com.ibm.speech.recognition;

import java.rmi.RemoteException;

import javax.speech.recognition.FinalDictationResult;
import javax.speech.recognition.ResultToken;

class IBMDictationResult extends IBMResult implements FinalDictationResult {

    public ResultToken[][] getAlternativeTokens(ResultToken first,
					       ResultToken last,
					       int n) {
	try {
	    ResultToken ts[][];
	    int firstInx = ((IBMResultToken) first).inx;
	    int lastInx = ((IBMResultToken) last).inx;

	    if (n > 0) {
		int tags[] = new int[lastInx-firstInx+1];
		for (int i = firstInx; i <= lastInx; i++) {
		    IBMResultToken result = (IBMResultToken)
			finalizedTokens.elementAt(i);
		    tags[i-firstInx] = result.tag;
		}

		IBMRecognizer r = this.grammar.getIBMRecognizer();
		IBMResultToken alts[] = r.reco.queryAlternates(tags);

		// n is capped at one row of best tokens plus one row per alternate the engine returned;
		// e.g. n=5 with 2 alternates gives 3 rows. Each alternate row holds a single token given
		// the first token's tag and index.
		if (alts.length+1 < n) n = alts.length + 1;
		ts = new ResultToken[n][];

		// ts[0] holds the best tokens; alternatives follow.
		for (int i = 1; i < n; i++) {
		    ts[i] = new ResultToken[1];
		    IBMResultToken t = alts[i-1];
		    t.setTag(((IBMResultToken) first).tag);
		    t.setResult(this,firstInx);
		    ts[i][0] = t;
		}
	    }
	    else {
		ts = new ResultToken[1][];
	    }

	    // Row 0 is filled in both branches, so when n <= 0 the result holds only the best tokens.
	    ts[0] = new ResultToken[lastInx-firstInx+1];

	    for (int i = firstInx; i <= lastInx; i++) {
		ts[0][i-firstInx] = getBestToken(i);
	    }

	    return ts;
	} catch (RemoteException e) {
	    e.printStackTrace();
	    return null;
	}
    }

}
