package rec.annotate.answers;

import rec.annotate.facts.Sentence;
import rec.annotate.lisp.LispObj;
import rec.annotate.lisp.LispTMS;
import rec.annotate.rules.Notebook;
import rec.speech.Say;
import rec.sys.WUtterance;

public class Answer
{
  private Notebook m_notes;

  public Answer( Notebook notes )
  {
    m_notes = notes;
  }

  public void answer( WUtterance wu )
  {
    // The noun is passed to the Lisp function. A null result string (or a Lisp error) makes it
    // speak the apology instead.
    String noun = Sentence.getNoun( wu.getTag( "subject" ) );
    LispTMS tms = m_notes.getTMS();
    LispObj em = tms.readEval( "(talk-about-causality " + lispString( noun ) + ")" );
    String answer = em == null ? null : em.getStringValue();

    if ( answer != null )
      Say.say( answer );
    else
      Say.say( "I'm sorry I don't understand constraints like " + noun +
               ".  I only talk about bodies." );
  }

  /** Writes the text as a Lisp string literal, escaping quotes and backslashes */
  private static String lispString( String text )
  {
    // String.valueOf turns null into "null". The input a"b becomes "a\"b".
    String str = String.valueOf( text );
    StringBuffer sb = new StringBuffer( "\"" );
    for ( int i = 0; i < str.length(); i++ )
    {
      char c = str.charAt( i );
      if ( c == '\\' || c == '"' )
        sb.append( '\\' );
      sb.append( c );
    }
    sb.append( '"' );
    return sb.toString();
  }
}
