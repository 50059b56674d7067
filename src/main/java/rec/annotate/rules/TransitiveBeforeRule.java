/*
 * Chains three Before facts that share endpoints into one Before from the first event to the last.
 */
package rec.annotate.rules;

import java.util.LinkedList;

import rec.annotate.facts.Before;
import rec.sys.Surface;

/**
 * 
 * Context triggers:
 * - Before fact.
 *
 */
public class TransitiveBeforeRule extends AnnotateRule {

    public TransitiveBeforeRule(){}
    
    /**
     * Return a list of the triggers for this rule. Includes three Before facts.
     */
    public LinkedList getTriggers(){
        
        LinkedList triggers = new LinkedList();
        triggers.add("BEFORE");
        triggers.add("BEFORE");
        triggers.add("BEFORE");
        
        return triggers;
 
    }
    
    public boolean match( LinkedList contexts ){
        
        //base case
        if(contexts.size()==1) return true;

        Before b1 = (Before)contexts.get(0);
        Before b2 = (Before)contexts.get(1); 
        if(contexts.size()==2) return b1.getEvent2().sameFact(b2.getEvent1());

        Before b3 = (Before)contexts.get(2);
        return b2.getEvent2().sameFact(b3.getEvent1());
        
    }


    
    public void run( Surface surface, Notebook notebook, LinkedList contexts ){
	    Before b1 = (Before)contexts.get(0);
	    Before b2 = (Before)contexts.get(1);
	    Before b3 = (Before)contexts.get(2);
		Before fact = new Before( b1.getEvent1(), b3.getEvent2() );
		notebook.myassert( fact, "TranisitiveBeforeRule", contexts );
    }
    
}
