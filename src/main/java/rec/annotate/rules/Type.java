/*
 * String constants name the kinds of facts and parts the annotation rules work with, and each
 * one's value is its own name spelled out. Two arrays group some of them: PART_CONSTRAINT holds
 * part kinds and EVENT holds event kinds. In the rules shown, SENTENCE and EVENT serve as trigger
 * entries that tell which kinds of facts a rule takes as its parameters.
 */
package rec.annotate.rules;

public class Type  {


   /**
    * These constants are used by the graphical rules.
    */
   public final static String ARROW = "ARROW";
   public final static String POINT = "POINT";
   public final static String MEASUREMENT = "MEASUREMENT";



   /**
    * The following are lisp identifiers.
    */
   public final static String BODY = "BODY";
   public final static String SPRING = "SPRING";
   public final static String DAMPER = "DAMPER";
   public final static String ROD = "ROD";
   public final static String PIN_JOINT = "PIN_JOINT";
   public final static String LEVER = "LEVER";
   public final static String PULLEY = "PULLEY";
   public final static String SPRINGDAMPER = "SPRINGDAMPER";

   /**
    * Groups the part kinds that connect bodies; BODY and LEVER are not in this group.
    */
   public final static String[] PART_CONSTRAINT =
   {SPRING, DAMPER, SPRINGDAMPER, ROD, PIN_JOINT, PULLEY};




   public final static String ATTACHMENT = "ATTACHMENT";
   public final static String GROUNDED = "GROUNDED";
   public final static String GRAVITY = "GRAVITY";
   public final static String FORCE = "FORCE";



   public final static String SENTENCE = "SENTENCE";

   /**
    * These constants are used for parsing sentences.
    */
   public final static String MOTION_EVENT = "MOTION_EVENT";
   public final static String ROTATION_EVENT = "ROTATION_EVENT";

   public final static String PROPELS_EVENT = "PROPELS_EVENT";
   public final static String BALANCES = "BALANCES";
   public final static String EXTERNAL_ACTION = "EXTERNAL_ACTION";

   /**
    * The trailing comma adds no element, so the array holds three event kinds, and BALANCES and
    * EXTERNAL_ACTION stay out. WhenUtteranceRule adds this whole array as one trigger entry for
    * each of its two event parameters.
    */
   public final static String[] EVENT =
      {MOTION_EVENT, ROTATION_EVENT, PROPELS_EVENT,};


   public final static String LEADS_TO = "LEADS_TO";
   public final static String CAUSES = "CAUSES";
   public static final String SAME_EVENT = "SAME_EVENT";
   public static final String SUB_EVENT = "SUB_EVENT";
   public static final String DESCRIBES = "DESCRIBES";
   public static final String BEFORE = "BEFORE";

}
