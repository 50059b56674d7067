/*
 * Turns parsed JSML element trees into one engine command string: plain text mixed with backslash
 * escapes for reset, voice, pitch, volume, rate, pauses and marker ids, and backquoted emphasis,
 * tone, pause and phonetic codes. The public jsml2nat resets currentParms, emits a start event,
 * walks the tree through the private recursive jsml2nat, and emits an end event. updateParms
 * writes only the settings that differ from currentParms, so that field must match what has
 * already been emitted. The SynthesizerProperties setters change apiParms, which seeds each later
 * conversion. The constructor fills the code maps and loads two longest-match symbol tables from a
 * resource; ipa2nat and nat2ipa use these tables.
 */
package com.ibm.speech.synthesis;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.speech.synthesis.SpeakableEvent;
import javax.speech.synthesis.Synthesizer;
import javax.speech.synthesis.Voice;

class Converter
implements javax.speech.synthesis.SynthesizerProperties
{
    /**
     * Forwards to IBMSynthesizer.dbg.
     */
    static void dbg(String msg) {
        IBMSynthesizer.dbg(msg);
    }

    /**
     * Maps input substrings to output strings and remembers the longest key, which bounds how far
     * convert looks ahead.
     */
    private class Table {
        java.util.Hashtable  table = new java.util.Hashtable();
        int maxLen;
    
        void put(String in, String out) {
            if (in.length() > maxLen) maxLen = in.length();
            table.put(in,out);
        }

        // Greedy longest-match translation; unknown characters are dropped.
        String convert(String in) {
            int i = 0, k;
            String out = "";

            // Example with keys ab->X and a->Y (maxLen 2) on abz: at 0 the two-character ab wins
            // over a, giving X and moving to 2; z matches nothing and is skipped, so the result is
            // X. An empty table (maxLen 0) drops every character and returns an empty string.
            while (i < in.length()) {
                boolean found = false;
                for (int k2 = maxLen; k2 > 0; k2--) {
                    k = k2;
                
                    // Lengths that would run past the end are skipped rather than truncated.
                    if (i+k <= in.length()) {
                        String s = in.substring(i,i+k);
                        String t = (String)table.get(s);
                        if (t != null) {
                            out = out + t;
                            i += k;
                            found = true;
                            break;
                        }
                    }
                }

                if (!found) {
                    i ++; // String to string table doesn't contain this char, just skip it.  
                }
            }
            return out;
        }
    }

    /**
     * ipa2natTable maps the ipa form to the nat form and nat2ipaTable does the reverse; both hold
     * only the rows read before any load failure in the constructor.
     */
    private Table ipa2natTable = new Table();
    private Table nat2ipaTable = new Table();


    /**
     * Converts each whitespace-separated ipa word on its own, wraps it as a backquote-bracket nat
     * word, and joins the words with single spaces.
     */
    private String ipa2nat(String ipa) {
        String nat = "";

        java.util.StringTokenizer t = new java.util.StringTokenizer(ipa);

        while (t.hasMoreElements()) {
            String w = t.nextToken();

            w = ipa2natTable.convert(w);

            // Words whose converted form lacks a leading dot get a .0 lead-in, the same two
            // characters nat2ipa strips.
            if (!w.startsWith("."))
                w = ".0"+w;

            // Example: a converted ka becomes .0ka, has no 1 or 2, and ends as .1ka; the replace
            // turns every 0 in the word into 1, not only the lead-in.
            if (w.indexOf("1") < 0 && w.indexOf("2") < 0) {
                w = w.replace('0' ,'1'); // no stress mark present: turn 0 into 1
            }

            w = "`["+w+"]";

            if (nat.equals(""))
                nat = w;
            else
                nat = nat + " " + w;
        }

        return nat;
    }    

    
    /**
     * Extracts each backquote-bracket group in order, ignores text between groups, and translates
     * each group back through nat2ipaTable; scanning stops at a group with no closing bracket.
     */
    String nat2ipa(String nat) {
        String ipa = "";
        
        int i = 0;
        int j;

        while ((j = nat.indexOf("`[", i)) >= 0) {
            j = j + 2; // skip past lead-in sequence '`['
            int k = nat.indexOf("]", j);
            if (k < 0) break;
            String w = nat.substring(j, k);
            // A lead-in is stripped when the word starts with .0 or contains exactly one dot;
            // words with several dots keep their first two characters, so .1ka becomes ka while
            // .1ka.2ta is translated whole.
            if (!w.startsWith(".0")) {
                int nSyl = 0;
                for(int m = 0; m < w.length(); m++)
                    if (w.charAt(m) == '.') nSyl++;
                if (nSyl == 1)
                    w = w.substring(2); // strip the two-character lead-in of a single-syllable word
            }
            else
                w = w.substring(2); // remove '.0' coding
            w = nat2ipaTable.convert(w);

            if (ipa.equals(""))
                ipa = w;
            else
                ipa = ipa + " " + w;
            i = k+1;
        }

        return ipa;
    }


    
    /**
     * Emphasis levels map to space-padded nat codes. That padding is what separates words when
     * jsml2nat puts these codes before each token.
     */
    Hashtable levelMap = new Hashtable(20);
    Hashtable pauMap;
    Hashtable toneMap;
    Hashtable ageMap1;
    Hashtable ageMap2;
    Hashtable genderMap1;
    Hashtable genderMap2;
    IBMSynthesizer synthesizer;
    /**
     * Event source for the markers of the conversion in progress; set at the start of each public
     * jsml2nat call.
     */
    Object source;
    /**
     * Defaults captured at construction; reset copies them into apiParms, and each conversion
     * copies them into currentParms at its start.
     */
    Parms resetParms;
    Parms apiParms; // parms tracking and setting as per synth api spec.
    Parms currentParms; // parms sent to engine (may substitute PROS or EMP values in place of apiParms values)
    /**
     * Voice chosen by setVoice while the engine is not allocated.
     */
    IBMVoice initialVoice;
    

    /**
     * Registers a marker event with the synthesizer and embeds the id returned by addMark in a
     * \mrk= escape; doEvent does the same for events without text.
     */
    private String doMark(String text, int markerType) {
        SpeakableEvent se = new SpeakableEvent(source, SpeakableEvent.MARKER_REACHED, text, markerType);
        return " \\mrk=" + synthesizer.addMark(se) + "\\";
    }

    private String doEvent(int evt) {
        SpeakableEvent se = new SpeakableEvent(source, evt);
        return " \\mrk=" + synthesizer.addMark(se) + "\\";
    }
    
    /**
     * Emits escapes only for settings that differ from currentParms and records them there, so a
     * repeated call with the same parms adds nothing. A voice change, compared by reference, first
     * emits the speaker and resets currentParms to that voice's defaults, so pitch, volume and
     * rate are then compared against those defaults. Volume is scaled by 65535, so 0.5 is sent as
     * 32767; pitch and rate are truncated to int.
     */
    String updateParms(Parms p) {
        String u = "";
        boolean specifyAll = false;

        if (p.voice != currentParms.voice) {
            u = u + "\\Vce=Speaker=" + p.voice.speaker + "\\";
            currentParms = p.voice.parms.copy();
        }
        if (specifyAll || currentParms.pitch != p.pitch) {
            u += "\\pit="+(int)p.pitch+"\\";
            currentParms.pitch = p.pitch;
        }
        if (specifyAll || currentParms.vol != p.vol) {
            u += "\\vol="+(int)(p.vol*65535)+"\\";
            currentParms.vol = p.vol;
        }
        if (specifyAll || currentParms.rate != p.rate) {
            u += "\\spd="+(int)p.rate+"\\";
            currentParms.rate = p.rate;
        }
        return u;
    }
    
    /**
     * Resolves a numeric attribute relative to currvalue: a missing attribute returns currvalue
     * and reset returns rstvalue. Suffixes are checked before signs, so with currvalue 100, 50%
     * gives 150, -20% gives 80, 12# (twelve semitones) gives 200, +10 gives 110 and 90 gives 90.
     * Text that is not a number throws NumberFormatException.
     */
    float num(JSML jsml, String attr, float currvalue, float rstvalue) {
        String v = jsml.getAttribute(attr);
        if (v == null) return currvalue;
        if (v.equals("reset")) return rstvalue;
        if (v.endsWith("%")) {
            v = v.substring(0, v.length()-1);
            float pct = Float.valueOf(v).floatValue();
            return (float)(1.0+(pct/100.0)) * currvalue;
        }
        if (v.endsWith("#")) {
            v = v.substring(0, v.length()-1);
            float semi = Float.valueOf(v).floatValue();
            return (float)(currvalue * Math.pow(2.0, semi/12.0));
        }
        if (v.startsWith("+") || v.startsWith("-")) {
            return currvalue + Float.valueOf(v).floatValue();
        }
        return Float.valueOf(v).floatValue();
    }
    
    /**
     * Recursively renders one element and its children. parms is copied before any change, so
     * PROS, EMP and IBMVOICE settings apply only inside that element and revert for its siblings.
     * A MARK attribute brackets a non-empty element with open and close markers, or yields one
     * empty-element marker.
     */
    private String jsml2nat(JSML jsml, Parms parms) {
        String nat = "";
        String mark = jsml.getAttribute("MARK");
        if (mark != null) {
            if (!jsml.isEmpty()) // start of elem
                nat += doMark(mark, SpeakableEvent.ELEMENT_OPEN);
            else  // empty elem
                nat += doMark(mark, SpeakableEvent.ELEMENT_EMPTY);
        }

        if (jsml.getName().equals("EMP")) {
            String level = jsml.getAttribute("LEVEL");
            String tone = jsml.getAttribute("IBMTONE");
            // EMP with neither attribute defaults to moderate; values missing from levelMap or
            // toneMap become null and are ignored.
            if (level == null && tone == null)
                level = "moderate";
            if (level != null)
                level = (String)levelMap.get(level);
            if (tone != null)
                tone = (String)toneMap.get(tone);
            // An empty EMP inserts its codes once at this point; a non-empty one stores them as
            // the per-word prefix for its text.
            if (jsml.isEmpty()) {
                if (level != null)
                    nat = nat + level;
                if (tone != null)
                    nat = nat + tone;
            }
            else {
                parms = parms.copy();
                if (level != null)
                    parms.level = level;
                if (tone != null)
                    parms.tone = tone;
            }
        }

        if (jsml.getName().equals("PROS")) {
            parms = parms.copy();
            // Each reset value is the current API setting, not resetParms.
            parms.rate = num(jsml, "RATE", parms.rate, apiParms.rate);
            parms.vol = num(jsml, "VOL", parms.vol, apiParms.vol);
            parms.pitch = num(jsml, "PITCH", parms.pitch, apiParms.pitch);
            parms.range = num(jsml, "RANGE", parms.range, apiParms.range);
        }

        if (jsml.getName().equals("IBMVOICE")) {
            // The requested voice starts from the current voice's age and gender, and only
            // recognised AGE or GENDER values override them.
            Voice v = new Voice();
            v.setAge(parms.voice.getAge());
            v.setGender(parms.voice.getGender());
            float oldRate = parms.rate;
            
            String age = jsml.getAttribute("AGE");
            if (age != null) {
                Integer i = (Integer)ageMap1.get(age);
                if (i != null)
                    v.setAge(i.intValue());
            }
            String gender = jsml.getAttribute("GENDER");
            if (gender != null) {
                Integer i = (Integer)genderMap1.get(gender);
                if (i != null)
                    v.setGender(i.intValue());
            }
            IBMVoice iv = synthesizer.mode.findMatch(v);
            // A match replaces every enclosing setting, including emphasis level and tone, with
            // the voice's defaults; only the speaking rate is carried over.
            if (iv != null)
                parms = iv.parms.copy();
            parms.rate = oldRate;
        }
        
        if (jsml.getName().equals("BREAK")) {
            String msecs = jsml.getAttribute("MSECS");
            // MSECS and SIZE are independent, so both pauses are emitted when both are given; an
            // unknown SIZE is ignored.
            if (msecs != null) {
                nat = nat + "\\pau="+msecs+"\\";
            }
            String size = jsml.getAttribute("SIZE");

            if (size != null)
                size = (String)pauMap.get(size);
        
            if (size != null)
                nat = nat + size;
        }
        
        String perWord = "";
        boolean substituted = false;
        boolean literal = false;
        if (jsml.getName().equals("SAYAS")) {
            String cls = jsml.getAttribute("CLASS");
            if (cls != null && cls.equals("literal"))
                literal = true;

                    
            String ipa = jsml.getAttribute("PHON");
            // PHON or SUB text replaces the element's content, and its children are then not
            // rendered; if both are present, both are appended.
            if (ipa != null) {
                nat = nat + ipa2nat(ipa);
                substituted = true;
            }

            String sub = jsml.getAttribute("SUB");
            if (sub != null) {
                nat = nat + sub;
                substituted = true;
            }
        }
        
        // Each text child gets updateParms output first, so a setting changed by an enclosing
        // element is emitted just before the text it affects.
        if (!substituted && !jsml.isEmpty()) {
            if (parms.tone != null)
                perWord = perWord + parms.tone;
            if (parms.level != null)
                perWord = perWord + parms.level;

            Enumeration e = jsml.elements();
            while (e.hasMoreElements()) {
                Object o = e.nextElement();
                
                if (o instanceof String) {
                    nat = nat + updateParms(parms);
                    if (literal) {
                        // Literal text is spelled in upper case, with each character followed by a
                        // period and space and preceded by the per-word prefix, so hi with no
                        // prefix becomes H. I. and a trailing space.
                        String s = ((String)o).toUpperCase();
                        String ss = "";
                        for(int i = 0; i < s.length(); i++)
                            ss = ss+perWord+s.charAt(i) + ". ";
                        nat = nat + ss;
                    }
                    else if (perWord.equals(""))
                        nat += (String)o;
                    else {
                        // The prefix goes before each token; tokens get no other separator and
                        // rely on the spaces that pad the prefix codes.
                        java.util.StringTokenizer t = new java.util.StringTokenizer((String)o); // tokenize on whitespace
                        while (t.hasMoreTokens()) {
                            String s = t.nextToken();
                            nat = nat + perWord + s;
                        }
                    }
                }
                else if (o instanceof JSML) {
                    nat += jsml2nat((JSML)o, parms);
                }
            }
        }

        // A sentence is trimmed and closed with a period when it ends in a letter or digit: Hello
        // becomes Hello. plus a space, while Hello! only gains the space.
        if (jsml.getName().equals("SENT")) {
            nat = nat.trim();
            if (nat.length() > 0) {
                char lastCh = nat.charAt(nat.length()-1);
                if (Character.isLetterOrDigit(lastCh))
                    nat = nat + ". ";
                else
                    nat = nat + " ";
            }
        }

        // A paragraph ends with the `/. code: a final period is replaced by it and a final letter
        // or digit is followed by it, so end. and end both become end `/. and a space; other
        // endings only gain a space.
        if (jsml.getName().equals("PARA")) {
            nat = nat.trim();
            if (nat.length() > 0) {
                char lastCh = nat.charAt(nat.length()-1);
                if (lastCh == '.')
                    nat = nat.substring(0,nat.length()-1) + " `/. ";
                else if (Character.isLetterOrDigit(lastCh))
                    nat = nat + " `/. ";
                else nat = nat + " ";
            }
        }
        
        // The close marker is added after the SENT and PARA trimming, so it stays at the very end.
        if (mark != null && !jsml.isEmpty()) // end of elem
            nat += doMark(mark, SpeakableEvent.ELEMENT_CLOSE);

        return nat;
    }
    

    
    /**
     * Text starting with an XML declaration is parsed as is; anything else is wrapped in a jsml
     * root element so a fragment parses as one document.
     */
    private String wrap(String text) {
        if (text.startsWith("<?xml") || text.startsWith("<?XML"))
            return text;
        else
            return "<jsml>" + text + "</jsml>";
    }
    
    /**
     * Builds the full command string for one speakable: a reset escape, a start marker, the
     * content and an end marker. currentParms is reset to resetParms to match the reset escape, so
     * updateParms emits every API setting that differs from the defaults. An InputStream source is
     * parsed from the stream and the jsml string is ignored; with mismatch set, the string is sent
     * unparsed after the API settings.
     */
    String jsml2nat(Object source, String jsml, boolean mismatch) {
        this.source = source;
        String nat = "\\rst\\ ";

        currentParms = resetParms.copy();
        nat += doEvent(SpeakableEvent.SPEAKABLE_STARTED);
            
        if (source instanceof InputStream)
            nat = nat + jsml2nat(JSML.parseJSML((InputStream)source), apiParms);
        else if (!mismatch) {
            nat += jsml2nat(JSML.parseJSML(wrap(jsml)), apiParms);
        }
        else {
            nat = nat + updateParms(apiParms) + jsml;
        }
        
        nat += doEvent(SpeakableEvent.SPEAKABLE_ENDED);
        return nat;
    }
    

    /**
     * Restores the API settings to the construction defaults; like the setters below, this changes
     * only apiParms and affects only later conversions.
     */
    public void reset() {
        apiParms = resetParms.copy();
    }

    public float getPitch() {
        return apiParms.pitch;
    }
    public void setPitch(float pitch) {
        apiParms.pitch = pitch;
    }
    public float getPitchRange() {
        return apiParms.range;
    }
    public void setPitchRange(float range) {
        apiParms.range = range;
    }
    public float getSpeakingRate() {
        return apiParms.rate;
    }
    public void setSpeakingRate(float rate) {
        apiParms.rate = rate;
    }
    public float getVolume() {
        return apiParms.vol;
    }
    public void setVolume(float volume) {
        apiParms.vol = volume;
    }

    public Voice getVoice() {
        return apiParms.voice;
    }
    
    /**
     * Unmatched voices are ignored. When the engine is allocated, the matched voice's defaults
     * replace all API settings and discard earlier pitch, rate and volume changes; otherwise the
     * voice is kept for allocation.
     */
    public void setVoice(Voice v) {
        IBMVoice iv = synthesizer.mode.findMatch(v);
        if (iv != null) {
            if (synthesizer.testEngineState(Synthesizer.ALLOCATED))
                apiParms = iv.parms.copy();
            else
                initialVoice = iv; // use this to allocate instead
        }
    }
 
    public Component getControlComponent() {
        return null;
    }

    /**
     * Listeners are accepted but never notified.
     */
    public void addPropertyChangeListener(PropertyChangeListener x) {
    }

    public void removePropertyChangeListener(PropertyChangeListener x) {
    }


    /**
     * Returns the text of the next token, or null at end of input.
     */
    private String nextWord(StreamTokenizer t)
    throws java.io.IOException
    {
        if (t.nextToken() == StreamTokenizer.TT_EOF)
            return null;
        else
            return t.sval;
    }
    
    /**
     * Fills the code maps, then loads the symbol tables from the table.utf8 resource next to this
     * class.
     */
    Converter(IBMSynthesizer synthesizer, IBMVoice initialVoice) {

        // speech synthesizer emphasis -> nat

        levelMap.put("strong", " `4 ");
        levelMap.put("moderate", " `2 ");
        levelMap.put("none", " `0 ");
        levelMap.put("reduced", " `00 ");
        levelMap.put("00", " `00 ");
        levelMap.put("0", " `0 ");
        levelMap.put("1", " `1 ");
        levelMap.put("2", " `2 ");
        levelMap.put("3", " `3 ");
        levelMap.put("4", " `4 ");


        // speech sythesizer pause -> nat

        pauMap = new Hashtable(20);
        pauMap.put("none", " `#0 ");
        pauMap.put("small", " `#3 ");
        pauMap.put("medium", " `#6 ");
        pauMap.put("large", " `#9 ");


        // IBMTone -> nat

        toneMap = new Hashtable(20);
        toneMap.put("low", " `al ");
        toneMap.put("high", " `ah ");
        toneMap.put("falling", " `af ");
        toneMap.put("rising", " `ar ");
        toneMap.put("scooped", " `as ");
        toneMap.put("downstepped", " `ad ");


        // jsml -> internal age code

        ageMap1 = new Hashtable(20);
        ageMap1.put("CHILD", new Integer(Voice.AGE_CHILD));
        ageMap1.put("TEENAGER", new Integer(Voice.AGE_TEENAGER));
        ageMap1.put("YOUNGER_ADULT", new Integer(Voice.AGE_YOUNGER_ADULT));
        ageMap1.put("MIDDLE_ADULT", new Integer(Voice.AGE_MIDDLE_ADULT));
        ageMap1.put("OLDER_ADULT", new Integer(Voice.AGE_OLDER_ADULT));
        ageMap1.put("DONT_CARE", new Integer(Voice.AGE_DONT_CARE));
        ageMap1.put("NEUTRAL", new Integer(Voice.AGE_NEUTRAL));
        

        // internal code -> text voice prop

        ageMap2 = new Hashtable(20);
        ageMap2.put(new Integer(Voice.AGE_CHILD), "Child");
        ageMap2.put(new Integer(Voice.AGE_TEENAGER), "Adolescent");
        ageMap2.put(new Integer(Voice.AGE_YOUNGER_ADULT), "Adult");
        // YOUNGER_ADULT and MIDDLE_ADULT both map to "Adult".
        ageMap2.put(new Integer(Voice.AGE_MIDDLE_ADULT), "Adult");
        ageMap2.put(new Integer(Voice.AGE_OLDER_ADULT), "Elderly");


        // jsml -> internal gender code

        genderMap1 = new Hashtable(20);
        genderMap1.put("DONT_CARE", new Integer(Voice.GENDER_DONT_CARE));
        genderMap1.put("FEMALE", new Integer(Voice.GENDER_FEMALE));
        genderMap1.put("MALE", new Integer(Voice.GENDER_MALE));
        genderMap1.put("NEUTRAL", new Integer(Voice.GENDER_NEUTRAL));


        // internal gender code -> text gender prop

        genderMap2 = new Hashtable(20);
        genderMap2.put(new Integer(Voice.GENDER_MALE), "Male");
        genderMap2.put(new Integer(Voice.GENDER_FEMALE), "Female");
        genderMap2.put(new Integer(Voice.GENDER_NEUTRAL), "Neutral");


        resetParms = new Parms();

        this.synthesizer = synthesizer;
        this.initialVoice = initialVoice;
        
        // initialize symbol translation tables
        InputStream s = null;
        try {
            s = getClass().getResourceAsStream("table.utf8");
            Reader r = new InputStreamReader(s, "UTF8");
            StreamTokenizer t = new StreamTokenizer(r);
            // Rows are read as three tokens: a selector, the ipa form and the nat form. ipa2nat
            // and nat2ipa rows fill only that direction, and any other selector fills both;
            // reading stops when a row's first token is null.
            while (true) {
            String word = nextWord(t);
            String ipa = nextWord(t);
            String nat = nextWord(t);

            if (word == null)
                break;
            if (word.equals("<skip>"))
                continue;
            if (word.equals("ipa2nat")) {
                ipa2natTable.put(ipa, nat);
            }
            else if (word.equals("nat2ipa")) {
                nat2ipaTable.put(nat, ipa);
            }
            else {
                ipa2natTable.put(ipa, nat);
                nat2ipaTable.put(nat, ipa);
            }
            }
        }

        catch (Exception e) {
            // A failed load is printed and not rethrown, so construction still succeeds with
            // whatever rows were read.
            e.printStackTrace();
        }
        finally {
            // When the resource is missing, s is null; the reader constructor then throws, the
            // catch above handles it, and there is nothing to close.
            if (s != null) {
                try {
                    s.close();
                }
                catch (java.io.IOException e) {
                }
            }
        }
    }
}
