/*
 * Recognises a motion of a pinned body: the body must be the moving one and must appear in a
 * Grounded or Attachment fact whose part is the given pin joint. It then builds a RotationEvent
 * about that joint and a SameEvent saying the motion and the rotation are one event.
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
import rec.sys.Surface;

/**
 * 
 * Conditioned on: Attachment.
 *
 * Creates: 
 * - A new Rotation Event.
 * - An itentity between old leaf event and new Rotation event.
 */
public class RotationRule extends AnnotateRule {

    public RotationRule(){}
    
    public LinkedList getTriggers(){
        LinkedList l = new LinkedList();
        l.add("MOTION_EVENT");
        l.add("BODY");
        // This slot lists two names; match tells them apart with instanceof Grounded and casts
        // anything else to Attachment.
        l.add(new String[]{"GROUNDED", "ATTACHMENT"});
        l.add("PIN_JOINT");
        return l;
    }
    
    
    public boolean match( LinkedList contexts ){
        
        //base case
        if(contexts.size()<2) return true;

        MotionEvent event = (MotionEvent)contexts.get(0);
        Body body = (Body)contexts.get(1);
        if(!event.getBody().equals(body)) return false;
        if(contexts.size()==2) return true;

        //grounding case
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
 
        MotionEvent motion = (MotionEvent)contexts.get(0);
        Body body = (Body)contexts.get(1);
        // Index 3 is the joint; index 2, the Grounded or Attachment, is needed only for matching.
        PinJoint joint = (PinJoint)contexts.get(3);
        
        RotationEvent rotation = new RotationEvent( surface, motion, body, joint );
        SameEvent same = new SameEvent( motion, rotation );
        
    	notebook.myassert( rotation, "RotationRule", contexts );
    	// The rotation joins the antecedents of the SameEvent but not its own.
    	contexts.add( rotation );
        notebook.myassert( same, "RotationRule", contexts );
    }
    
}
