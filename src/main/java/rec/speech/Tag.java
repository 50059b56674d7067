package rec.speech;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import javax.speech.recognition.RuleGrammar;

import rec.util.Assert;

/**
 * After a result is accepted, the grammars output a recursive tree-like
 * set of Tags.  A tag is composed of the text heard, a Set of output
 * Strings, the start of the time slice when the tag was heard, the end
 * of the time slice, and a LinkedList of subTags -- tags that were part
 * of the spoken text used to make up this tag.
 *
 * For instance, in the grammar for "put that there" the "put" rule
 * returns "#put", the "that" rule returns "#it", and the "there" rule
 * returns "#there".  The resulting tag would have an output text of
 * "put that there" the set of ["#put", "#it", "#there"] and a list of
 * subTags of ["#put"->"put", "#it"->"that", "#there"->"there"].
 *
 * Tags can be created with the public constructors and can be
 * added to another tag.
 */
public class Tag {

    /**
     * Shared by every Tag and filled only by gatherAllTagsFromAllGrammars, which never clears it.
     * The unknown-tag assertions in hasTag, getTag and getSubTag consult it, so until gathering
     * runs they fail for any tag.
     */
    private static HashSet m_allTags = new HashSet();

    private HashSet m_tags;
    private String m_text;
    private LinkedList m_subTags;
    private long m_start;
    private long m_end;

    /**
     * A copy constructor.
     */
    public Tag(Tag tag) {
        // The tag set is shared with the source, not copied, so addTag or addTags on either Tag
        // changes both. Only the subtag list is a new list, and its Tag elements are still shared.
        m_tags = tag.m_tags;
        m_text = tag.m_text;
        m_subTags = new LinkedList(tag.m_subTags);
        m_start = tag.m_start;
        m_end = tag.m_end;
    }

    /**
     * Simple constructor that simply sets the tags attribute and
     * the text.
     */
    public Tag(String tag, String text, long start, long end) {
        m_tags = new HashSet();
        m_tags.add(tag);
        m_text = text;
        m_subTags = new LinkedList();
        m_start = start;
        m_end = end;
    }

    /**
     * A littl more complex: this sets up the tags and adds the
     * subtags.
     */
    public Tag(String tag, String text, LinkedList subTags, long start, long
               end) { 
        m_tags = new HashSet();
        m_tags.add(tag);
        m_text = text;
        m_subTags = new LinkedList();
        m_start = start;
        m_end = end;
        // Subtags go through addSubTag so that one with the same text as this tag is merged into
        // it rather than nested.
        addSubTags(subTags);
    }

    /**
     * Adds one tag to the set of tags.
     */
    public void addTag(String tag) {
        m_tags.add(tag);
    }

    /**
     * addTags() adds new tags to the set of output tags.
     */
    public void addTags(Collection tags) {
        m_tags.addAll(tags);
    }

    /**
     * addSubTag() adds a new subTag.  
     * 
     * ..., rule
     *   gets a tag 'x', with text "xtext"
     *   adds subtag with tag "#x" and text "xtext"
     * rule2
     *   gets tag 'x', with text "xtext"
     *   adds subtag with tag "#2x" and text "xtext"
     * rule3
     *   adds tag '3'
     *   adds subtag with tag "x" and text "xtext"
     *
     * The result should be a tag with 3 in it, ... and 2 subtags, each
     * with the tag x, rather than 1 subtag with "x" and subtags
     * "#x" and "#2x".
     *
     * So if the newly added subTag has the same text as this tag, then
     * they're actually the same tag, so they're combined and the
     * subSubTags are added as well (generally leading to a depth that's
     * less than 3).
     */
    public void addSubTag(Tag tag) {
        // Same text means the subtag covers the same words: its tags join this set and its own
        // subtags are added one level up, applying this rule again. The added tag's text must not
        // be null.
        if (tag.getText().equals(getText())) {
            addTags(tag.getTags());
            addSubTags(tag.getSubTags());
        } else {
            // Distinct subtags keep the order in which they were added.
            m_subTags.addLast(tag);
        }
    }

    /**
     * addSubTags adds a bunch of subtags at once and just uses
     * addSubTag() for each one.
     */
    public void addSubTags(LinkedList subTags) {
        Iterator subs = subTags.iterator();
        while (subs.hasNext()) {
            Tag sub = (Tag)subs.next();
            addSubTag(sub);
        }
    }

    /**
     * isTag() returns true if the tag is one of this tag's tags
     * (rather than the subTags).
     */
    public boolean isTag(String tag) {
        return m_tags.contains(tag);
    }

    /**
     * hasTag() returns true if this tag or any of the subTags have
     * this tag.
     */
    public boolean hasTag(String tag) {
        // The tag must be known to some grammar even when it would be found, so gathering must
        // have run first.
        Assert.check(getAllTagsFromAllGrammars().contains(tag),
                     "No Grammars return tag: " + tag);
        if (m_tags.contains(tag))
            return true;

        // Depth-first search that stops at the first match.
        Iterator subs = m_subTags.iterator();
        while (subs.hasNext()) {
            Tag sub = (Tag)subs.next();
            if (sub.hasTag(tag))
                return true;
        }

        return false;
    }

    /**
     * Returns the starting time
     */
    public long getStartTime() {
        return m_start;
    }

    /**
     * Returns the ending time
     */
    public long getEndTime() {
        return m_end;
    }

    /**
     * Returns the utterance's text.
     */
    public String getText() {
        return m_text;
    }

    /**
     * getText(tagName) returns the text of the tag that represents
     * tag.  It assumes that there's only one representative.
     */
    public String getText(String tag) {
        return getText(tag, true);
    }

    /**
     * getText(tagName, unique) returns the text of a tag that represents
     * tag.  If unique is false, there can be multiple representatives and
     * any one found is accepted.
     */
    
    public String getText(String tag, boolean unique) {

        Tag t = getTag(tag, unique);
        if (t == null)
            return null;
        else {
            return t.getText();
        }
    }
    
    /**
     * getTag(tag) returns the (assumed to be unique) (sub)tag that
     * represents the tag.
     */
    public Tag getTag(String tag) {
        return getTag(tag, true);
    }

    /**
     * getTag(String tag, boolean unique) returns the Tag (this or a
     * subtag) that has tag tag.  If unique is indicated, multiple
     * matches fail an assertion.
     */
    public Tag getTag(String tag, boolean unique) {
        // Searches this tag and every subtree. With unique, a second match anywhere fails the
        // assertion. Without it, the last match in subtag order wins, even over this tag itself.
        Tag found = null;
        
        if (m_tags.contains(tag))
            found = this;
        
        Iterator subs = m_subTags.iterator();
        while (subs.hasNext()) {
            Tag sub = (Tag)(subs.next());
            Tag subFound = sub.getTag(tag, unique);
            if (subFound != null) {
                Assert.check((found == null) || !unique,
                             "Requesting tag that has multiple bindings");
                found = subFound;
            }
        }
        
        // Unknown tags are asserted only when nothing matched.
        if (found == null)
            Assert.check(getAllTagsFromAllGrammars().contains(tag),
                         "No Grammars return tag: " + tag);

        return found;
    }

    /**
     * getTags() returns the tags for this tag.
     */
    public Collection getTags() {
        // Returns the live set, so changes to it change this tag.
        return m_tags;
    }

    /**
     * getAllTags() returns a Set of all tags (the union of the current tags
     * and the tags for all subtags).
     */
    public Set getAllTags() {
        // Builds a fresh set, so callers can modify it freely.
        HashSet tags = new HashSet(m_tags);
        
        Iterator subs = m_subTags.iterator();
        while (subs.hasNext()) {
            Tag sub = (Tag)subs.next();
            tags.addAll(sub.getAllTags());
        }

        return tags;
    }
    
    /**
     * getSubTags() return the subtags.
     */
    public LinkedList getSubTags() {
        // Returns the live list; adding to it bypasses the merge rule in addSubTag.
        return m_subTags;
    }

    /**
     * getSubTag(tagName) returns the (assumed to be unique) subTag
     * that has the requested tagName in its tag set.
     */
    public Tag getSubTag(String tag) {
        // Checks direct children only, not deeper levels. Returns the first match with no
        // uniqueness check.
        Iterator subs = m_subTags.iterator();
        while (subs.hasNext()) {
            Tag sub = (Tag)subs.next();
            if (sub.m_tags.contains(tag))
                return sub;
        }

        Assert.check(getAllTagsFromAllGrammars().contains(tag),
                     "No Grammars return tag: " + tag);
        return null;
    }

    /**
     * Returns a reasonable string representation of this tag.
     */
    public String toString() {
        return toString("");
    }

    /**
     * Returns a reasonable string representation of this tag with an
     * indent (for nicer printing).
     */
    public String toString(String indent) {
        StringBuffer result = new StringBuffer();

        result.append(indent + "TAG: " + m_tags + "\n");
        indent += "  ";
        result.append(indent + "Text: " + m_text + "\n");
        result.append(indent + "Time: (" + m_start + ", " + m_end + ")\n");
        Iterator subs = m_subTags.iterator();
        while (subs.hasNext()) {
            Tag sub = (Tag)subs.next();
            result.append(sub.toString(indent));
        }
        return result.toString();
    }

    /**
     * getAllTagsFromAllGrammars() returns the set of tags that may
     * be returned by the grammars.  Only valid if gatherAllTagsFromAllGrammars
     * has been called.
     */
    public static Set getAllTagsFromAllGrammars() {
        return m_allTags;
    }

    /**
     * gatherAllTagsFromAllGrammars() is a function to be used once all
     * the grammars are loaded.  It looks through all of the grammars for
     * all tags and stores them in a static variable.  The
     * getAllTagsFromAllGrammars() method can then be used to check that
     * never un-gathered tags are used.
     */
    public static void gatherAllTagsFromAllGrammars() {
        // Requires the recognizer to have its grammars loaded. Repeated calls only add tags.
        RuleGrammar[] grammars = RecListen.getListen()
            .m_recognizer.listRuleGrammars();
        for(int i=0; i<grammars.length; i++) {
            String[] rules = grammars[i].listRuleNames();
            for(int j=0; j<rules.length; j++) {
                String ruleText = grammars[i].getRule(rules[j]).toString();
                extractTagsFromString(ruleText);
            }
        }
    }

    /**
     * Collects every {...} group in the rule text. The words inside are concatenated with no
     * separator, so "{a b}" gives "ab". Any non-word token inside the braces fails the assertion.
     */
    private static void extractTagsFromString(String text) {
        StringReader reader = new StringReader(text);
        StreamTokenizer parser = new StreamTokenizer(reader);
        parser.slashSlashComments(true);
        parser.slashStarComments(true);
        // Underscore and hyphen count as word characters, so they stay part of a name.
        parser.wordChars('_', '_');
        parser.wordChars('-', '-');

        try {
            int token;
            while ( (token = parser.nextToken()) != StreamTokenizer.TT_EOF) {
                if (token == '{') {
                    String tag = "";
                    // An unclosed brace reaches end of input, which is not a word token, so the
                    // assertion fails.
                    while ( (token = parser.nextToken()) != '}') {
                        Assert.check(parser.ttype == StreamTokenizer.TT_WORD,
                               "Bad parse of grammar file in RecGrammar.getAllTags");
                        tag += parser.sval;
                    }
                    m_allTags.add(tag);
                }
            }
        } catch (IOException ioe) {
        }
    }
} // Tag
