/*
 * Handles a sentence saying a body rotates: match requires the sentence's subject to name the body
 * and a Grounded or Attachment fact linking that body to the pin joint. run then creates a
 * MotionEvent from the sentence, a RotationEvent for it and a SameEvent equating them, asserting
 * them in that order.
 */
package rec.annotate.rules;

import java.util.LinkedList;

import rec.annotate.facts.Attachment;
import rec.annotate.facts.Body;
import rec.annotate.facts.Grounded;
import rec.annotate.facts.MotionEvent;
import rec.annotate.facts.PinJoint;
import rec.annotate.facts.RotationEvent;
import rec.annotate.facts.SameEvent;
import rec.annotate.facts.Sentence;
import rec.sys.Surface;

/**
 * 
 * Conditioned on: Sentence and Attachment.
 *
 * Creates: 
 * - A new MotionEvent
 * - A new Rotation Event.
 * - An itentity between old leaf event and new Rotation event.
 */
public class RotationUtteranceRule extends AnnotateRule {

    public RotationUtteranceRule(){}
    
    public LinkedList getTriggers(){
        LinkedList l = new LinkedList();
        l.add("SENTENCE");
        l.add("BODY");
        l.add(new String[]{"GROUNDED", "ATTACHMENT"});
        l.add("PIN_JOINT");
        return l;
    }
    
    
    public boolean match( LinkedList contexts ){
        
        Sentence s = (Sentence)contexts.get(0);
        if(!s.isRotatesStatement()) return false;
        // Checks mirror RotationRule except that the first element is a sentence and the body is
        // matched by name; a prefix passing so far returns true.
        if(contexts.size()==1) return true;

        Body body = (Body)contexts.get(1);
        if(!s.getSubject().equals(body.getName())) return false;
        if(contexts.size()==2) return true;

        // Example: for a Grounded fact whose body is B and whose part is joint J, the list
        // [sentence, B, that fact, J] passes.
        if(contexts.get(2) instanceof Grounded){
            
            Grounded g = (Grounded)contexts.get(2);
            if(!g.getBody().equals(body)) return false;
            if(contexts.size()==3) return true;
            PinJoint joint = (PinJoint)contexts.get(3);
            return g.getPart().equals(joint);
            
        }else{
            
            Attachment attachment = (Attachment)contexts.get(2);
            if(!attachment.getBodies().contains(body)) return false;
            if(contexts.size()==3) return true;
            PinJoint joint = (PinJoint)contexts.get(3);
            return attachment.getPart().equals(joint);
        }
        
    }

    


    public void run( Surface surface, Notebook notebook, LinkedList contexts ){
 
        Sentence s = (Sentence)contexts.get(0);
        Body body = (Body)contexts.get(1);
        PinJoint joint = (PinJoint)contexts.get(3);
        
        MotionEvent motion = new MotionEvent( surface, body, s );
        RotationEvent rotation = new RotationEvent( surface, motion, body, joint );
        SameEvent same = new SameEvent( motion, rotation );
        
    	notebook.myassert( motion, "RotationUtteranceRule", contexts );
    	// Each new event is added after its own assert, so the rotation lists the motion as an
    	// antecedent and the SameEvent lists both.
    	contexts.add( motion );
    	notebook.myassert( rotation, "RotationUtteranceRule", contexts );
    	contexts.add( rotation );
        notebook.myassert( same, "RotationRule", contexts );
    }
    
}
