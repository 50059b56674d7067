/*
 * Sends phrase output to the debug window under "System Voice". Phrase input is not supported: it
 * calls Assert.error and returns an empty string.
 */
package rec.speech;

import rec.util.Assert;
import rec.util.DebugWindow;

public class SimplePhraseIO extends PhraseIO
{
   protected void sayInternal( String phrase )
   {
      DebugWindow.addLine( "System Voice", phrase );
   }

   protected String getPhraseInternal()
   {
      Assert.error( "Cannot get phrases from rec.speech.SimplePhraseIO" );
      return "";
   }

}
