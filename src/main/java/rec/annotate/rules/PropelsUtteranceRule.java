/*
 * Reads a subject-verb-object sentence about propelling plus the two bodies it names, then builds
 * a PropelsEvent, one MotionEvent per body, a Causes fact from the subject's motion to the
 * object's and a SubEvent grouping both motions, passing each to the notebook with the growing
 * context list as antecedents.
 */
package rec.annotate.rules;

import java.util.LinkedList;

import rec.annotate.facts.Body;
import rec.annotate.facts.Causes;
import rec.annotate.facts.MotionEvent;
import rec.annotate.facts.PropelsEvent;
import rec.annotate.facts.Sentence;
import rec.annotate.facts.SubEvent;
import rec.sys.Surface;

/**
 * 
 * Reasons for events.
 *
 */
public class PropelsUtteranceRule extends AnnotateRule {

    
    public PropelsUtteranceRule(){}
    
    /**
     * Return a list of the triggers for this rule. Includes Sentence, Body, and Body.
     */
    public LinkedList getTriggers(){
        
        LinkedList triggers = new LinkedList();
        triggers.add("SENTENCE");
        triggers.add("BODY");
        triggers.add("BODY");
        
        return triggers;
    }
    
    // We match sentences that have form [Body] [Verb] [DirObj]
    public boolean match( LinkedList contexts ){

        Sentence s = (Sentence)contexts.get(0);
    	if(!s.isPropelsStatement()){ return false; }
        if(contexts.size() < 2) return true;
        
    	Body b1 = (Body)contexts.get(1);
    	// Example: for a sentence with subject "bat" and object "ball", the second element must be
    	// the body named "bat" and the third a different body named "ball"; shorter prefixes that
    	// pass return true.
    	if(!s.getSubject().equals(b1.getName())){ return false; }
        if(contexts.size() < 3) return true;
        
    	Body b2 = (Body)contexts.get(2);
    	if(b2.equals(b1)){ return false;  }
    	return s.getDirectObject().equals(b2.getName());
    }


    
    
    public void run( Surface surface, Notebook notebook, LinkedList contexts ){
 
    	Sentence s = (Sentence)contexts.get(0);
	    Body b1 = (Body)contexts.get(1);
		Body b2 = (Body)contexts.get(2);
			
    	PropelsEvent event = new PropelsEvent( surface, s, b1, b2 );
		notebook.myassert( event, "PropelsUtteranceRule", contexts );
    	
    	MotionEvent e1 = new MotionEvent( surface, b1, event );
    	MotionEvent e2 = new MotionEvent( surface, b2, event );
    	
	    Causes causes = new Causes( e1, e2 );
	    
	    LinkedList t = new LinkedList();
	    t.add( e1 );
	    t.add( e2 );
	    SubEvent subevent = new SubEvent( event, t );

	    // The event is added only after its own assert, so it lists just the sentence and bodies,
	    // while later facts also list the event and then both motions.
	    contexts.add( event );
		notebook.myassert( e1, "PropelsUtteranceRule", contexts );
		notebook.myassert( e2, "PropelsUtteranceRule", contexts );
		
		contexts.add( e1 );
		contexts.add( e2 );
		
	    notebook.myassert( causes, "PropelsUtteranceRule", contexts );
	    notebook.myassert( subevent, "PropelsUtteranceRule", contexts );
    }
    
}
