/*
 * Wraps a tagged speech parse and its sentence widget as an annotation fact, timed by the tag's
 * start and end. Grammar queries such as subject, verb or preposition, and sentence-shape queries
 * such as causal, conditional or simple forms, all come down to lookups on the tag tree by fixed
 * names. Child parts such as a cause, effect, clause or prepositional phrase come back as new
 * Sentence objects over the child tag. Each child shares this sentence's surface and widget.
 */
package rec.annotate.facts;

import rec.annotate.widgets.WSentence;
import rec.speech.Tag;
import rec.sys.Surface;
import rec.tms.Fact;

public class Sentence extends Annotation
{
    // ==========================================
    // Private Data

    private Tag m_tags;
    private WSentence m_sentence;
    private Surface m_surface;

    // ==========================================
    // Constructors

    public Sentence(Surface surface, Tag tags, WSentence sentence)
    {
        // The span comes from the tag, so a sub-sentence built by getSentence gets its child tag's
        // times rather than its parent's.
        super(tags.getStartTime(), tags.getEndTime());

        m_surface = surface;
        m_tags = tags;
        m_sentence = sentence;
    }

    // ==========================================
    // Public Methods

    //======================================
    // Helpers from an English grammar point of view
    
    public static String getNoun(Tag tag)
    {
        // Accepts null so callers can pass the result of getTag straight in when a part is absent.
        if (tag == null)
        {
            return null;
        }

        return tag.getText("noun");
    }
    
    public boolean isSubjectExternal()
    {
        return getTag("subject").hasTag("external_actor");
    }

    public String getSubject()
    {
        return getNoun(getTag("subject"));
    }

    public boolean hasDirectObject()
    {
        // This is true only when a direct object tag exists and it carries noun text.
        return getDirectObject() != null;
    }
    
    public String getDirectObject()
    {
        return getNoun(getTag("direct_object"));
    }

    public String getVerb()
    {
        return getTextForTag("verb");
    }

    public String getPreposition()
    {
        return getTextForTag("preposition");
    }

    public boolean hasPrepositionalPhrase()
    {
        return getPrepositionalPhrase() != null;
    }
    
    public boolean isPrepositionRotational()
    {
        Tag prepPhrase = getTag("prep_phrase");
        // An absent prepositional phrase yields false instead of a null dereference.
        return prepPhrase != null && prepPhrase.hasTag("rotational_prep");
    }

    public Sentence getPrepositionalPhrase()
    {
        return getSentence("prep_phrase");
    }
    
    public String getObjectOfPreposition()
    {
        return getTextForTag("object_of_prep");
    }

    //======================================
    // Helpers from a sentence point of view

    public boolean isCausal()
    {
        return isTag("causal_sentence");
    }

    public Sentence getCause()
    {
        return getSentence("cause");
    }

    public Sentence getEffect()
    {
        return getSentence("effect");
    }

    public boolean isWhenStatement()
    {
        return isTag("conditional_phrase");
    }

    public boolean isWhenContinuation()
    {
        return isTag("continued_conditional");
    }

    public Sentence getClause1()
    {
        return getSentence("clause1");
    }

    public Sentence getClause2()
    {
        return getSentence("clause2");
    }

    public boolean isMovesStatement()
    {
        return isSimpleSentence("moves");
    }
    
    public boolean isRotatesStatement()
    {
        return isSimpleSentence("rotates");
    }

    public boolean isPropelsStatement()
    {
        return isSimpleSentence("propels");
    }
    
    public boolean isReleasesStatement()
    {
        return isSimpleSentence("releases");
    }
    
    public boolean isDistanceStatement()
    {
        return isTag("distance");
    }

    public boolean isSimpleSentence()
    {
        return isTag("simple_sentence");
    }

    public boolean isSimpleSentence(String tag)
    {
        // Requires this node to be a simple_sentence and to report hasTag for the given name. A
        // moves tag on a sentence that is not simple therefore gives false.
        return isSimpleSentence() && hasTag(tag);
    }

    //======================================
    // Generic Helpers

    public Tag getTag(String tag)
    {
        return m_tags.getTag(tag);
    }
    
    public Sentence getSentence(String tag)
    {
        Tag t = getTag(tag);
        // Returns null rather than an empty wrapper when no child tag has that name;
        // hasPrepositionalPhrase relies on this.
        if (t != null)
        {
            // The child shares the same widget, so sameFact can tell children apart only through
            // their tags.
            return new Sentence(m_surface, t, m_sentence);
        }
        return null;
    }

    public boolean isTag(String tag)
    {
        return m_tags.isTag(tag);
    }

    public boolean hasTag(String tag)
    {
        return m_tags.hasTag(tag);
    }

    public String getTextForTag(String tag)
    {
        return m_tags.getText(tag);
    }

    // ==========================================
    // Fact Stuff

    public String getFactType()
    {
        return "SENTENCE";
    }

    public boolean sameFact(Fact fact)
    {
        // Both the widget and the tag must be equal, so two sentences from one widget differ when
        // they wrap different tags.
        return fact instanceof Sentence &&
            m_sentence.equals(((Sentence)fact).m_sentence) &&
            m_tags.equals(((Sentence)fact).m_tags);
    }

    // ==========================================
    // Accessor Methods

    public WSentence getSentence()
    {
        return m_sentence;
    }

    public Tag getTags()
    {
        return m_tags;
    }

    public String toEnglish()
    {
        return m_tags.getText();
    }

    public String toString()
    {
        return "<Sentence: " + m_tags.getText() + "(" + m_tags.getStartTime() + ", " +
            m_tags.getEndTime() + ")>";
    }
}
