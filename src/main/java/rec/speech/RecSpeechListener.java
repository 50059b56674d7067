package rec.speech;

import javax.speech.recognition.ResultEvent;

/**
 * Single-method callback for an accepted recognition result event.
 */
public interface RecSpeechListener
{
   /** Process the result object */
   public void resultAccepted( ResultEvent result );
}
