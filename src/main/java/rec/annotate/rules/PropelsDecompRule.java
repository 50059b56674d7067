/*
 * Splits a propels event into two motion events, one per body, a Causes fact from the first to the
 * second, and a SubEvent tying both to the original event, handing each to the notebook.
 */
package rec.annotate.rules;

import java.util.LinkedList;

import rec.annotate.facts.Causes;
import rec.annotate.facts.MotionEvent;
import rec.annotate.facts.PropelsEvent;
import rec.annotate.facts.SubEvent;
import rec.sys.Surface;

/**
 * Enabled by:
 * - propels event.
 *
 * 
 */
public class PropelsDecompRule extends AnnotateRule {

    public PropelsDecompRule(){}
    
    public LinkedList getTriggers(){
        LinkedList l = new LinkedList();
        l.add("PROPELS_EVENT");
        return l;
    }
    
    
    public boolean match( LinkedList contexts ){
        // Any propels event qualifies, so no further check is made.
        return true;
    }
    
    

    public void run( Surface surface, Notebook notebook, LinkedList contexts ){
 
        PropelsEvent event = (PropelsEvent)contexts.get(0);
    	MotionEvent e1 = new MotionEvent( surface, event.getBody1(), event );
    	MotionEvent e2 = new MotionEvent( surface, event.getBody2(), event );
    	
	    Causes causes = new Causes( e1, e2 );
	    
	    LinkedList t = new LinkedList();
	    t.add( e1 );
	    t.add( e2 );
	    SubEvent subevent = new SubEvent( event, t );

		notebook.myassert( e1, "PropelsDecompRule", contexts );
		notebook.myassert( e2, "PropelsDecompRule", contexts );
		
		// Adding to the caller's list after the motion events are asserted gives Causes and
		// SubEvent the two motion events as extra antecedents.
		contexts.add( e1 );
		contexts.add( e2 );
		
	    notebook.myassert( causes, "PropelsDecompRule", contexts );
	    notebook.myassert( subevent, "PropelsDecompRule", contexts );
    }
    
}
