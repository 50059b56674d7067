/*
 * Turns a sentence about a spring releasing a body into a MotionEvent for that body, but only when
 * the spring is anchored and attached to the body and the body itself is not anchored.
 */
package rec.annotate.rules;

import java.util.LinkedList;

import rec.annotate.facts.Body;
import rec.annotate.facts.MotionEvent;
import rec.annotate.facts.Sentence;
import rec.annotate.facts.Spring;
import rec.sys.Surface;

/**
 * 
 *
 * Reason for Motion Event.
 *
 */
public class SpringReleaseUtteranceRule extends AnnotateRule {

    
    public SpringReleaseUtteranceRule(){}
    
    /**
     * Return a list of the triggers for this rule. Includes Sentence, Spring, and Body.
     */
    public LinkedList getTriggers(){
        
        LinkedList triggers = new LinkedList();
        triggers.add("SENTENCE");
        triggers.add("SPRING");
        triggers.add("BODY");
        
        return triggers;
    }
    
    // We match sentences that have form [Spring] [Verb] [Body]
    public boolean match( LinkedList contexts ){

        Sentence s = (Sentence)contexts.get(0);
    	if(!s.isReleasesStatement()){ return false; }
        // Until both spring and body are present only the sentence type is checked, so a
        // two-element prefix passes without looking at the spring.
        if(contexts.size() < 3) return true;
        
    	Spring spring = (Spring) contexts.get(1);
    	Body body = (Body) contexts.get(2);
    	
    	return spring.isAnchored() && spring.isAttachedTo(body) && !body.isAnchored();
    	
    }
    
    
    
    public void run( Surface surface, Notebook notebook, LinkedList contexts ){
 
        Sentence s = (Sentence)contexts.get(0);
        Spring spring = (Spring)contexts.get(1);
    	Body body = (Body) contexts.get(2);
    	
    	// The sentence is the motion's third constructor argument, as in the other utterance
    	// rules; the spring reaches the notebook only through contexts.
    	MotionEvent motion = new MotionEvent( surface, body, s );
    	notebook.myassert( motion, "Spring Release Rule", contexts );
    }
    
}
