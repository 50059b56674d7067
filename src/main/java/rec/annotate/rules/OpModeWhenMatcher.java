/*
 * Turns a two-clause when/if/while sentence plus two events into a LeadsTo fact: match requires
 * the first event to be based on clause 1 and the second on clause 2, and run hands LeadsTo(cause,
 * effect) to the notebook.
 */
package rec.annotate.rules;

import java.util.LinkedList;

import rec.annotate.facts.Event;
import rec.annotate.facts.LeadsTo;
import rec.annotate.facts.Sentence;
import rec.sys.Surface;

/**
 * 
 *
 * Reasons for events.
 *
 */
public class OpModeWhenMatcher extends AnnotateRule {

    
    public OpModeWhenMatcher(){}
    
    /**
     * Return a list of the triggers for this rule. Includes Event and Sentence.
     */
    public LinkedList getTriggers(){
        
        LinkedList triggers = new LinkedList();
        triggers.add("SENTENCE");
        // Type.EVENT is an array of type names, as Notebook.getEvents iterates it, so each event
        // slot holds the whole array.
        triggers.add(Type.EVENT);
        triggers.add(Type.EVENT);
        
        return triggers;
 
    }
    
    // We match {if, when, while} sentences that match up with this event.
    public boolean match( LinkedList contexts ){

        Sentence s = (Sentence)contexts.get(0);
        if(!(s.isWhenStatement() && s.getClause2() != null)){ return false; }
        // A shorter prefix that passes its checks so far returns true.
        if(contexts.size() < 2) return true;
        
        Event e1 = (Event)contexts.get(1);
        if( !e1.isBasedOn( s.getClause1() ))
            return false;
    	    
        if(contexts.size() < 3) return true;
        
        Event e2 = (Event)contexts.get(2);
        if(!e2.isBasedOn( s.getClause2() ))
            return false;
        
    	return true;
    }


    
    
    public void run( Surface surface, Notebook notebook, LinkedList contexts ){

	    Event cause = (Event)contexts.get(1);
		Event effect = (Event)contexts.get(2);
	    LeadsTo fact = new LeadsTo( cause, effect );
		
		// A copy is passed, so the caller's list is left unchanged.
		notebook.myassert( fact, "WhenUtteranceRule", new LinkedList(contexts) );
    }
    
}
