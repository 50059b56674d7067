/*
 * Speaks phrases through the static Say.say, which returns at once, and reads phrases as dictation
 * from the shared RecListen, waiting up to 10 seconds.
 */
package rec.speech;

public class SpeechPhraseIO extends PhraseIO
{
   private RecListen m_listen;

   /**
    * Initializing this field starts Say's looper thread and synthesizer before the constructor
    * creates the recognizer.
    */
   private Say m_say = Say.getSay();

   public SpeechPhraseIO()
   {
      m_listen = RecListen.getListen();
   }

   protected String getPhraseInternal()
   {
      // Returns an empty string when no dictation was accepted in time.
      return m_listen.getDictation();
   }

   protected void sayInternal( String phrase )
   {
      Say.say( phrase );
   }

}
