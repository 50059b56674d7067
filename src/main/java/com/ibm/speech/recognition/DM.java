package com.ibm.speech.recognition;

import java.io.Serializable;

import javax.speech.recognition.ResultToken;

//---------------------------------------------------------------------------
// DM: dictation mappings
//
// . inputText:     spoken form   (like "cinco milhas")
// . outputText:    written form  (like "5 miles")
// . attachment:    attach-to-previous flags
//                  1 - non-whitespace delimiter before word
//                  2 - non-whitespace delimited after word
//                  4 - hyphen peculiarities (like "EQUATOR hyphen IP")
// . capitalization capitalization attributes (from DM_CASE_*):
//                  10 - as-is
//                  11 - forced initial-cap       (turn "apple" into "Apple")
//                  12 - forced upper-case        (turn "apple" into "APPLE")
//                  13 - forced lower-case        (turn "APPLE" into "apple")

class DM implements Serializable
{
    String inputText;
    String outputText;

    /**
     * Sum of the flag bits, starting at 0: before plus dash gives 1 + 4 = 5.
     */
    int attachment;

    /**
     * Constructor input codes; the stored capitalization is the code plus 10, so DM_CASE_UPPERCASE
     * is stored as 12.
     */
    static final int DM_CASE_NONE      = 0;
    static final int DM_CASE_CAPITAL   = 1;
    static final int DM_CASE_UPPERCASE = 2;
    static final int DM_CASE_LOWERCASE = 3;

    int capitalization;

    DM(String input,String output,boolean before,boolean after,boolean dash,int cap)
    {
	inputText  = input;
	outputText = output;

	// what to do about word before

	if(before)
	{
	    attachment += ResultToken.ATTACH_PREVIOUS;
	}

	// what to do about word after

	if(after)
	{
	    attachment += ResultToken.ATTACH_FOLLOWING;
	}

	if(dash)
	{
	    attachment += ResultToken.ATTACH_GROUP;
	}

	// what to do about case-ing

	if(cap == DM_CASE_NONE)
	{
	    capitalization = ResultToken.CAP_AS_IS;
	}
	else if(cap == DM_CASE_CAPITAL)
	{
	    capitalization = ResultToken.CAP_FIRST;
	}
	else if(cap == DM_CASE_UPPERCASE)
	{
	    capitalization = ResultToken.UPPERCASE;
	}
	else if(cap == DM_CASE_LOWERCASE)
	{
	    capitalization = ResultToken.LOWERCASE;
	}
    }

    public String toString()
    {
	return "DM["+inputText+","+outputText+","+attachment+","+capitalization+"]";
    }

    static void dbg(String str)
    {
	IBMRecognizer.dbg(str);
    }
}

//---------------------------------------------------------------------------
