package rec.speech;

/**
 * A TagsListener is notified of tags from the grammar.  Every time a
 * result is accepted, the tags that it produces are sent to all
 * tagsListeners.  It is installed by addTagsListener() in RecGrammar.
 */
public interface TagsListener {

    /**
     * Called once per accepted result, with the root of that result's tag tree.
     */
    void resultAccepted(Tag tag);
    
}
